import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Entry point for the three operations (indexation, evaluation, nettoyage). All state is static,
 * so only one instance should run at a time; a new instance replaces the shared parameters and
 * interface.
 */
public class EvalOCR implements Runnable{
	protected static String pathOCRTk;
	protected static String pathCluzo;
	protected static String imageFileExtension=".tif";
	protected static String XMLfileExtension=".xml";
	protected static String rdiffExtension=".rdiff";
	public static Collection actualCollection;
	public static String parentDir;
	public static String rootDirectory;
	public static String indexDirectory;
	public static String resultFilesDirectory;
	public static String OCRsystem;
	public static String operationType;
	public static String evaluationMode;
	public static String evaluationLevel;
	//name of the current ground truth index file
	public static String gtIndexFile;
	//  name of the OCR index file for the current GT index
	public static String ocrIndexFile;
	public static String collectionFile;
	private static File[] listOfDirectories;
	private static File[] listOfFiles;
	private static int dateMin;
	private static int dateMax;
	private static int minFontSize;
	private static int maxFontSize;
	private static ArrayList<String> fontName;
	private static ArrayList<String> originSupport;
	private static ParamEvaluation params;
	private static EvalInterface evalInterface;

	/**
	 * Stores the parameters and interface in static fields that every static helper reads, so the
	 * last constructed instance wins.
	 */
	public EvalOCR(ParamEvaluation param, EvalInterface ei) {
		evalInterface = ei;
		params = param;
	}
	/**
	 * Paths are resolved relative to the parent of the working directory, so the program must be
	 * started from a sibling of the exe, donnees, Index and Resultats directories.
	 */
	public void run(){
		try{
			// find current directory
			String actualPath=new File(".").getCanonicalPath();
			File dir=new File(actualPath);
			parentDir=dir.getParent();
			//path towards RDIFF_TK and cluzo
			pathOCRTk=parentDir+File.separator+"exe"+File.separator+"OCRTk";
			pathCluzo=parentDir+File.separator+"exe"+File.separator+"cluzo";
			//root directory
			rootDirectory=parentDir+File.separator+"donnees";
			// operationType can be "indexation" or "evaluation" or "nettoyage"
			operationType=params.getTypeOperation();
			// operationType is compared with exact, case-sensitive strings below; any other value
			// skips every branch and only reports the end of the operation.
			System.out.println("OPERATION ACTUELLE: "+operationType);
			//file that will contain the general collection info
			collectionFile=rootDirectory+File.separator+"Index_collection.xml";
			indexDirectory=parentDir+File.separator+"Index";
			resultFilesDirectory=parentDir+File.separator+"Resultats";
			//structure that will serve as the basis for linking the diff. info of XML files		  
			//reading if exist the global file of indexes
			actualCollection=new Collection();
			//indexation
			if(operationType.equals("indexation"))
			{
				File tmpFile = new File(indexDirectory);
				tmpFile.mkdirs();
				// The existing collection file is loaded first so that books and OCR names already
				// indexed keep their positions and are not added twice.
				FileUtilities.readCollectionFile(collectionFile , actualCollection);
				//indexing tasks
				run_indexation();
				// The collection file is rewritten only after every selected book has been
				// indexed, so an exception during indexing leaves the previous file in place.
				writeCollectionFile();
				EvalInterface.updateCollectionInfo();
			}
			//evaluation
			if(operationType.equals("evaluation"))
			{
				//create result directory if needed
				File tmpFile = new File(indexDirectory);
				// Both output directories are created before reading the collection, because the
				// list files and combined results are written into them.
				tmpFile.mkdirs();
				tmpFile = new File(resultFilesDirectory);
				tmpFile.mkdirs();
				// read Collection file
				FileUtilities.readCollectionFile(collectionFile,actualCollection);			
				//evaluation tasks
				OCRevaluation();
			}
			//cleaning
			if(operationType.equals("nettoyage"))
			{
				// The collection object stays empty here; clean deletes files and never reads the
				// index.
				clean();
			}
			System.out.println("FIN DE L'OPERATION");
		}
		catch ( InterruptedException ex ) {
			// An interrupted run returns without re-enabling the interface, unlike every other
			// exception, which falls through to enableAll.
			ex.printStackTrace();
			return;
		}
		catch(Exception except) {except.printStackTrace();} 
		// Runs after success and after any non-interrupt exception, so the controls come back even
		// when an operation fails.
		EvalInterface.enableAll();
		EvalInterface.setAllValues();
	}
	//function for indexation
	private static void run_indexation() throws Exception{
		int nBook, nOCR, k;
		Vector listOfOCRs;
		boolean ocrInList;
		String bookDirectory, bID;
		String[] dirListArgs;
		fileSelection("directories");
		// A cancelled selection leaves listOfDirectories null, which ends indexation with nothing
		// done.
		if (listOfDirectories==null) return;
		//main loop
		for(nBook=0;nBook<listOfDirectories.length;nBook++) {
			//creation of the ouvrages' index files
			bookDirectory = listOfDirectories[nBook].getAbsolutePath();
			// The directory name is the book identifier; it names the index files as
			// <bookID>_<OCR>.index and <bookID>_VT.index.
			bID = (new File(bookDirectory)).getName();
			System.out.println("	Identifiant ouvrage: "+bID);
			dirListArgs = new String[2];
			dirListArgs[0]=bookDirectory+File.separator+"OCR";
			dirListArgs[1]="directories";
			listOfOCRs=FileUtilities.dirList(dirListArgs);
			for(nOCR=0;nOCR<listOfOCRs.size();nOCR++) {
				OCRsystem=(new File((String)listOfOCRs.elementAt(nOCR))).getName();
				if(OCRsystem != null) {
					ocrIndexFile=indexDirectory+File.separator+bID+"_"+OCRsystem+".index";
					ocrInList=false;
					// Linear search so that an OCR name seen in an earlier book or in the loaded
					// collection is recorded only once.
					for(k=0; k<actualCollection.ocrNamesVector.size();k++){
						if(actualCollection.ocrNamesVector.elementAt(k).equals(OCRsystem)){
							ocrInList=true;
						}
					}
					if(!ocrInList){
						actualCollection.ocrNamesVector.add(OCRsystem);
					}
					// indexing the OCR file 
					System.out.println("		Indexation des fichiers OCR: "+OCRsystem);
					indexation(bookDirectory, ocrIndexFile, OCRsystem);
				}
			}//OCR
			//indexing the ground truth index file
			System.out.println("		Indexation de la verite-terrain");
			// Ground truth is indexed after the OCR systems, and under the fixed name "GT", which
			// indexation treats as a special type.
			gtIndexFile=indexDirectory+File.separator+bID+"_VT.index";
			indexation(bookDirectory, gtIndexFile, "GT");
		}//book				
		return;
	}

	/**
	 * Evaluates every book in the collection, at page or line level, then combines the per-file
	 * results for each OCR system.
	 */
	private static void OCRevaluation() throws SAXException, IOException {
		//temporary variables
		String OCRtextDirectory, resultsDirectory , OCRdirectory,
		imageNb, imageName, bookID, bookDirectory, rdiffOCRdirectory;
		String imagesDirectory, GTdirectory, GTtext, OCRtext, 
		resFileName, OCRfileName, GTfileName, AltoOCRfileName,
		GTtextDirectory, rdiffGTdirectory;
		int nbPages, nImage,  i;
		int nBook, nOCR, lineFontSize, gtLineNb, ocrLineNb;
		boolean correctSegmentation, supportInList, correctFontSize, fontInList;
		double samplePercentage;
		Vector listOfOCRs;
		String[] dirListArgs;
		Vector listOfExistingOCRs;
		OCRresults ocrRes;  // structure permettant d'ecrire textuellement les resultats de recoursis
		File tmpFile;
		String listOfResFilesPrefix, lineGTtextFile, lineOCRtextFile, lineOCRresFile;
		MislabelingPercentageCalculation findMislabelingPercentage;
		int lineNumber, xRes, yRes, xMax, yMax, xMargin, yMargin;
		Page gtPage=new Page();
		Page ocrPage=new Page();
		Vector ocrLines, gtLines, vectorListOCRresFilesCarLine, vectorListOCRresFilesMotLine,
		vectorListOCRresFilesCarPage, vectorListOCRresFilesMotPage, vectorOCRres;
		TextLine gtLine, ocrLine;
		String listOfResFilesCar, listOfResFilesMot, totalResFile;
		BufferedWriter fileListOfResFilesCar, fileListOfResFilesMot;
		RunEvaluation runEvaluation;
		SAXParserFactory factory;
		listOfExistingOCRs = new Vector();
		vectorListOCRresFilesCarLine = new Vector();
		vectorListOCRresFilesMotLine = new Vector();
		vectorListOCRresFilesCarPage = new Vector();
		vectorListOCRresFilesMotPage = new Vector();
		vectorOCRres = new Vector();
		// All list files share this prefix in the index directory, for example
		// Index/FichiersResultat_ABBYY_car.list.
		listOfResFilesPrefix=indexDirectory+File.separator+"FichiersResultat";
		ocrRes= new OCRresults();
		factory = SAXParserFactory.newInstance();
		evaluationLevel = params.getNiveauEvalutation();
		// setting evaluation parameters.
		dateMin = params.getDateDebut();
		dateMax = params.getDateFin();
		minFontSize = params.getFonteMin();
		maxFontSize = params.getFonteMax();
		fontName = params.getTypeFonte();
		originSupport = params.getSupport();				

		// main loop: books
		dirListArgs = new String[2];
		// The book ID, edition date and page count vectors are parallel; index nBook must refer to
		// the same book in all three.
		for (nBook=0;nBook<actualCollection.bookIDVector.size();nBook++){
			// name and edition date of the book
			bookID=(String)actualCollection.bookIDVector.elementAt(nBook);
			//edition date
			int bookEditionDate = Integer.parseInt((String)actualCollection.bookEditionDatesVector.elementAt(nBook));
			// books directory
			bookDirectory=rootDirectory+File.separator+bookID;
			System.out.println("	Identifiant ouvrage: "+bookID);
			// GT file
			gtIndexFile=indexDirectory+File.separator+bookID+"_VT.index";
			// GT directory
			imagesDirectory=bookDirectory+File.separator+"T"; //T for images
			GTdirectory=bookDirectory+File.separator+"X";
			GTtextDirectory=GTdirectory+File.separator+"Texte";
			rdiffGTdirectory=GTdirectory+File.separator+"Rdiff";
			//création des répertoires Texte et Rdiff du livre dans le repertoire Texte et Rdiff de la verité-terrain
			tmpFile = new File(GTtextDirectory);
			tmpFile.mkdirs();
			tmpFile = new File(rdiffGTdirectory);
			tmpFile.mkdirs();
			// booleans
			supportInList=false;
			fontInList=false;	
			correctFontSize=false;

			// Books outside the inclusive date range [dateMin, dateMax] are skipped entirely at
			// page level.
			if(evaluationLevel.equals("page") &&  bookEditionDate>= dateMin && bookEditionDate<= dateMax ){
				// find the list of ocr systems that are available for this book
				dirListArgs = new String[2];
				dirListArgs[0]=bookDirectory+File.separator+"OCR";
				dirListArgs[1]="directories"; // specify that the function to collect directories
				listOfOCRs=FileUtilities.dirList(dirListArgs);
				// loop for each ocr system
				for(nOCR=0;nOCR<listOfOCRs.size();nOCR++) {
					OCRsystem=(new File((String)listOfOCRs.elementAt(nOCR))).getName();			
					//name of the running ocr index-file
					ocrIndexFile=indexDirectory+File.separator+bookID+"_"+OCRsystem+".index";
					// find the position of the current ocr in the list of ocr that have already been calculated
					boolean ocrExists = false;
					int position = 0;
					// position is 1-based so that 0 can mean "not found"; every access to the
					// parallel vectors below uses position-1.
					for(i=0; i<listOfExistingOCRs.size();i++){
						if( listOfExistingOCRs.elementAt(i).equals(OCRsystem) ){
							position = i+1;
							ocrExists = true;
							break;
						}
					}
					// The first book evaluated for an OCR truncates its list files; later books
					// reopen them in append mode so that results from all books end up in one
					// list.
					if(!ocrExists){  // l'ocr n'est pas encore dans la table
						listOfExistingOCRs.add(OCRsystem);  // ajouter l'ocr en question dans la table
						listOfResFilesCar = listOfResFilesPrefix+"_"+OCRsystem+"_car.list";
						listOfResFilesMot = listOfResFilesPrefix+"_"+OCRsystem+"_mot.list";
						fileListOfResFilesCar = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesCar, false),"UTF8"));
						fileListOfResFilesMot = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesMot, false),"UTF8"));					
					}
					else{
						// The page vectors hold list-file names in the same order as
						// listOfExistingOCRs, so position-1 indexes all of them consistently.
						listOfResFilesCar = (String)vectorListOCRresFilesCarPage.elementAt(position-1);
						listOfResFilesMot = (String)vectorListOCRresFilesMotPage.elementAt(position-1);
						fileListOfResFilesCar = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesCar, true),"UTF8"));
						fileListOfResFilesMot = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesMot, true),"UTF8"));
					}
					//directories where the OCR files should be
					OCRdirectory=bookDirectory+File.separator+"OCR"+File.separator+OCRsystem;
					resultsDirectory=OCRdirectory+File.separator+"Resultats";
					OCRtextDirectory=OCRdirectory+File.separator+"Texte";
					rdiffOCRdirectory=OCRdirectory+File.separator+"Rdiff";
					//creating the directories if they do not exist
					tmpFile = new File(OCRdirectory);
					tmpFile.mkdirs();
					tmpFile = new File(resultsDirectory);
					tmpFile.mkdirs();
					tmpFile = new File(OCRtextDirectory);
					tmpFile.mkdirs();
					tmpFile = new File(rdiffOCRdirectory);
					tmpFile.mkdirs();
					//extract images, classify, compare
					factory = SAXParserFactory.newInstance();
					// The page count recorded during indexation bounds the loop; page numbers
					// passed to the parsers are 1-based (nImage+1).
					nbPages = Integer.parseInt((String)actualCollection.bookNbPagesVector.elementAt(nBook));
					//loop for each page
					for(nImage=0;nImage<nbPages;nImage++) {
						FileInputStream fis = null;
						InputSource is = null;
						//read page information (GT XML files as temporary indexing-files for the page info)
						gtPage = new Page();
						try {
							SAXParser saxParser = factory.newSAXParser();
							// The parser is expected to stop early by throwing
							// DoneParsingException once the requested page has been read, so that
							// exception is the normal success path.
							XMLindexParser indexParser = new XMLindexParser(gtPage, "GT" , nImage+1 , null);
							fis = new FileInputStream(gtIndexFile);
							is = new InputSource(fis);
							saxParser.parse(is, indexParser);
							// fis.close() is reached only on normal completion or
							// DoneParsingException; a SAXException or other failure leaves the
							// stream open.
							fis.close();
							is = null;
						} catch(DoneParsingException e){
							fis.close();
							is = null;
						} catch (SAXException e) {
							// A ground truth that cannot be read leaves nothing to compare with.
							e.printStackTrace();
							continue;
						}
						catch(Throwable t){t.printStackTrace();}
						//read the OCR info
						ocrPage = new Page();
						try{		    	
							SAXParser saxParser = factory.newSAXParser();
							// The OCR page is looked up by the ground-truth original page number,
							// so the GT parse above must run first.
							XMLindexParser indexParser = new XMLindexParser(ocrPage, OCRsystem , nImage+1 , gtPage.pageNumberOrig);
							fis = new FileInputStream(ocrIndexFile);
							is = new InputSource(fis);
							saxParser.parse(is, indexParser);
							fis.close();
							is = null;			    
						} catch  (DoneParsingException e) { 
							fis.close();
							is = null;
						} catch (SAXException e) {
						}
						catch(Throwable t){
							t.printStackTrace();
						}
						// A null pageNumberOrig means the OCR index has no entry for this page,
						// and the page is skipped without any output.
						if(ocrPage.pageNumberOrig!=null)
						{ // the page has already been indexed by the ocr OCRsystem
							//check whether the support of the page is in the list specified by the user
							supportInList=false;
							for(i=0; i< originSupport.size();i++){
								// The comparison is exact, so a page whose support is null or
								// spelled differently from every user choice is never evaluated.
								if(originSupport.get(i).equals(gtPage.origSupport)){
									supportInList = true;
								}
							}
							//evaluate only the pages that have been marked by the good support 	    
							if(supportInList){
								// find the image and text file names
								imageNb=gtPage.pageNumberOrig;
								//image original
								imageName=imagesDirectory+File.separator+"T"+imageNb+imageFileExtension;
								//page text
								GTtext=GTtextDirectory+File.separator+"VT"+imageNb;
								OCRtext=OCRtextDirectory+File.separator+"OCR"+imageNb;
								//results, rdiff and XML file names 
								resFileName=resultsDirectory+File.separator+"Res"+imageNb;
								GTfileName=GTdirectory+File.separator+"X"+imageNb+XMLfileExtension;
								OCRfileName=OCRdirectory+File.separator+"X"+imageNb+XMLfileExtension;
								AltoOCRfileName=OCRdirectory+File.separator+"ALTO"+imageNb+XMLfileExtension; 
								// write the result-files' names into temporary file lists
								fileListOfResFilesCar.write(resFileName+"_car"+"\n");
								fileListOfResFilesMot.write(resFileName+"_mot"+"\n");
								// extract the text from each page 
								extractTextFromPage(gtPage,GTtext);
								extractTextFromPage(ocrPage,OCRtext);
								//the evaluation function
								runEvaluation = new RunEvaluation(GTtext, OCRtext, resFileName, "Eval");
								runEvaluation.run(pathOCRTk);
							}// if supportInList
						}//ocr page										
					}// page
					// Closed once per OCR system per book so that the next book can reopen them in
					// append mode.
					fileListOfResFilesCar.close();
					fileListOfResFilesMot.close();
					if(!ocrExists)
					{
						// New OCR systems are appended in the same order as listOfExistingOCRs,
						// which keeps the vectors parallel.
						vectorListOCRresFilesCarPage.add(DeepCopy.copy(listOfResFilesCar));
						vectorListOCRresFilesMotPage.add(DeepCopy.copy(listOfResFilesMot));
					}
					else
					{
						vectorListOCRresFilesCarPage.set(position-1, listOfResFilesCar);
						vectorListOCRresFilesMotPage.set(position-1, listOfResFilesMot);
					}
				}//ocrsystem
			}// niveau = page
			// Line level compares GT and OCR line boxes and accumulates segmentation statistics in
			// one OCRresults object per OCR system.
			if(evaluationLevel.equals("ligne")){
				try{
					if( bookEditionDate>= dateMin && bookEditionDate<= dateMax ){
						// find the list of OCR systems that are available for this book
						dirListArgs = new String[2];
						dirListArgs[0]=bookDirectory+File.separator+"OCR";
						dirListArgs[1]="directories"; // specify that the function to collect directories
						listOfOCRs=FileUtilities.dirList(dirListArgs);
						// loop for each ocr system
						for(nOCR=0;nOCR<listOfOCRs.size();nOCR++) {
							OCRsystem=(new File((String)listOfOCRs.elementAt(nOCR))).getName();			
							//nom du fichier d'indexation du nouveau systeme OCR de reconnaissance
							ocrIndexFile=indexDirectory+File.separator+bookID+"_"+OCRsystem+".index";
							// find the position of the current ocr in the list of ocr that have already been calculated
							boolean ocrExists = false;
							int position = 0;
							for(i=0; i< listOfExistingOCRs.size();i++){
								if( listOfExistingOCRs.elementAt(i).equals(OCRsystem) ){
									position = i+1;
									ocrExists = true;
									break;
								}
							}
							if(!ocrExists){  // l'ocr n'est pas encore dans la table
								listOfExistingOCRs.add(OCRsystem);  // ajouter l'ocr en question dans la table
								listOfResFilesCar = listOfResFilesPrefix+"_"+OCRsystem+"_car.list";
								listOfResFilesMot = listOfResFilesPrefix+"_"+OCRsystem+"_mot.list";
								fileListOfResFilesCar = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesCar, false),"UTF8"));
								fileListOfResFilesMot = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesMot, false),"UTF8"));
								// A fresh accumulator is created only for a new OCR system; a
								// known one resumes its stored object so totals span all books.
								ocrRes = new OCRresults();
							}
							else{
								listOfResFilesCar = (String)vectorListOCRresFilesCarLine.elementAt(position-1);
								listOfResFilesMot = (String)vectorListOCRresFilesMotLine.elementAt(position-1);
								fileListOfResFilesCar = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesCar, true),"UTF8"));
								fileListOfResFilesMot = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listOfResFilesMot, true),"UTF8"));
								// This is the stored instance, not a copy, so updates go straight
								// into vectorOCRres.
								ocrRes = (OCRresults)vectorOCRres.elementAt(position-1);					  
							}		
							//OCR directories
							OCRdirectory=bookDirectory+File.separator+"OCR"+File.separator+OCRsystem;
							resultsDirectory=OCRdirectory+File.separator+"Resultats";
							OCRtextDirectory=OCRdirectory+File.separator+"Texte";
							rdiffOCRdirectory=OCRdirectory+File.separator+"Rdiff";
							//read files, division, classification, comparison
							nbPages=Integer.parseInt((String)actualCollection.bookNbPagesVector.elementAt(nBook));
							// Labelled so that a page with an unselected support skips to the next
							// page.
							pagesLoop:			     	
								for(nImage=0;nImage<nbPages;nImage++) {
									//read, from the GT XML indexing-file, the page's info
									gtPage = new Page();
									ocrPage = new Page();
									try {
										SAXParser saxParser = factory.newSAXParser();
										XMLindexParser indexParser = new XMLindexParser(gtPage, "GT" , nImage+1 , null);
										// These streams are never closed, so each page leaves two
										// input streams open until they are garbage-collected.
										InputSource is = new InputSource(new FileInputStream(gtIndexFile));
										saxParser.parse(is, indexParser);
									} catch(DoneParsingException e){
									} catch(SAXException e){
										e.printStackTrace();
										continue pagesLoop;
									} catch(Throwable t){t.printStackTrace();}
									//read the OCR info
									try {		    	
										SAXParser saxParser = factory.newSAXParser();
										XMLindexParser indexParser = new XMLindexParser(ocrPage, OCRsystem , nImage+1 , gtPage.pageNumberOrig);
										InputSource is = new InputSource(new FileInputStream(ocrIndexFile));
										saxParser.parse(is, indexParser);
									} catch  (DoneParsingException e) { 
									} catch (SAXException e) {
									} catch(Throwable t){t.printStackTrace();}				   	  
									if(ocrPage.pageNumberOrig!=null) {
										// the page has already been indexed by the ocr OCRsystem
										ocrLines=ocrPage.linesVector;
										gtLines=gtPage.linesVector;
										//check whether the support of the page is in the list specified by the user
										supportInList=false;
										for(i=0; i< originSupport.size();i++){
											if(originSupport.get(i).equals(gtPage.origSupport)){
												supportInList = true;
											}
										}
										//evaluate only the pages that have been marked by the good support 	    
										if(supportInList){
											// initialize error values
											ocrRes.initPage();
											for(gtLineNb=0;gtLineNb<gtLines.size();gtLineNb++) {
												gtLine=(TextLine)gtLines.elementAt(gtLineNb);
												imageNb=gtPage.pageNumberOrig;	
												imageName=imagesDirectory+File.separator+"T"+imageNb+imageFileExtension;
												correctSegmentation=false;
												fontInList=false;
												correctFontSize=false;
												// verification eventuelle que la taille de la fonte est dans l'intervalle établi
												// The font size bounds are inclusive on both ends; a
												// missing or non-numeric size is outside them.
												try{
													lineFontSize = Integer.parseInt(gtLine.textLineStyleRef.FONTSIZE);
													if(lineFontSize <= maxFontSize && lineFontSize >= minFontSize){
														correctFontSize=true;
													}
												} catch(NumberFormatException e){}											
												// check whether the type of the font  is in the list specified by the user 
												for(i=0; i< fontName.size();i++){
													if(fontName.get(i).equals(gtLine.textLineStyleRef.FONTFAMILY)){
														fontInList = true;
													}
												}
												lineNumber = gtLineNb+1;

												//	MislabelingPercentage of the current line
												String rdiffPageOCRfileName=rdiffOCRdirectory+File.separator+"OCR"+imageNb+rdiffExtension;
												String rdiffPrefixLine=rdiffGTdirectory+File.separator+imageNb;			

												String rdiffLineFileName = rdiffPrefixLine+"_ligne"+lineNumber+rdiffExtension;
												//calculate the line's error
												findMislabelingPercentage = new MislabelingPercentageCalculation();
												// The computed value is not used below; only the
												// call itself runs.
												double pageMislabelingPercentage = findMislabelingPercentage.run(rdiffPageOCRfileName, rdiffLineFileName);
												for(ocrLineNb=0;ocrLineNb<ocrLines.size();ocrLineNb++) {
													ocrLine=(TextLine)ocrLines.elementAt(ocrLineNb);
													// Only lines whose font family and size were both
													// selected can be matched; other GT lines contribute
													// nothing to the totals.
													if(fontInList && correctFontSize) {
														// The resolution string is "x,y"; x gives the
														// horizontal margin, y the vertical one.
														String[] tmpS=gtPage.resolution.split(",");
														xRes = Integer.parseInt(tmpS[0]);
														yRes = Integer.parseInt(tmpS[1]);
														lineFontSize =  Integer.parseInt(gtLine.textLineStyleRef.FONTSIZE);
														// The tolerance grows with resolution and font size;
														// for example xRes and yRes 300 and font size 10 give
														// xMargin 12 and yMargin 6 pixels (integer division).
														xMargin=xRes*lineFontSize/250;
														yMargin=yRes*lineFontSize/500;
														// The largest absolute offset of either edge must be
														// below the margin, so both left and right (or top
														// and bottom) have to be close.
														xMax=findAbsMax(ocrLine.left-gtLine.left,ocrLine.right-gtLine.right);
														yMax=findAbsMax(ocrLine.top-gtLine.top,ocrLine.bottom-gtLine.bottom);
														// the OCR line matches the GT line within the margins: correct segmentation
														if(xMax<xMargin && yMax<yMargin )
														{
															// Uses the MislabelingPercentage already stored on
															// the line, weighted by its character count.
															ocrRes.totalMisSegmentationPercentage += (double) gtLine.MislabelingPercentage * gtLine.nbCharacters;
															correctSegmentation=true;
															ocrRes.nbLinesCorrectlySegmented++;
															ocrRes.nbCharactersInCorrectlySegmentedLines += gtLine.nbCharacters;
															ocrRes.totalNbCharactersInPage += gtLine.nbCharacters;

															//write the line texts,  line results, and add references to the list files
															lineGTtextFile=GTtextDirectory+File.separator+"VT"+"_"+gtPage.pageNumberOrig+"_"+gtLine.lineID;
															lineOCRtextFile=OCRtextDirectory+File.separator+"OCR"+"_"+gtPage.pageNumberOrig+"_"+gtLine.lineID;	
															lineOCRresFile=resultsDirectory+File.separator+"Res"+"_"+gtPage.pageNumberOrig+"_"+gtLine.lineID;													
															// write references into the car and mot list files
															fileListOfResFilesCar.write(lineOCRresFile+"_car"+"\n");
															fileListOfResFilesMot.write(lineOCRresFile+"_mot"+"\n");		
															//Write the actual texts
															FileUtilities.writeText(gtLine.textContent, lineGTtextFile, "8859_1");
															FileUtilities.writeText(ocrLine.textContent, lineOCRtextFile, "8859_1");
															// the evaluation function
															runEvaluation = new RunEvaluation(lineGTtextFile, lineOCRtextFile,lineOCRresFile, "Eval");
															runEvaluation.run(pathOCRTk);
															// Only the first OCR line that matches is counted
															// and evaluated.
															break;
														}// correct segmentation
													}// if type and taille de fonte dans la liste floue
												}// ocrLine
												// no OCR line matches this GT line: measure its mislabeling
												if(fontInList && correctFontSize && !correctSegmentation)
												{
													// The line number passed is 0-based;
													// calcMislabelingPercentage converts it to the
													// 1-based _ligneN file suffix.
													gtLine.MislabelingPercentage = calcMislabelingPercentage(imageName, rdiffGTdirectory, rdiffOCRdirectory, gtLineNb, imageNb);
													ocrRes.totalMisSegmentationPercentage += (double) gtLine.MislabelingPercentage * gtLine.nbCharacters;
													ocrRes.nbCharactersInBadSegmentedLines += gtLine.nbCharacters;
													// The share of the line that was not mislabeled; for
													// example 40 characters at 0.25 mislabeling add 30
													// weighted characters.
													float goodSegPercent = 1 - gtLine.MislabelingPercentage;
													ocrRes.weightedNbCharactersInBadSegmentedLines += gtLine.nbCharacters * goodSegPercent;
													ocrRes.totalNbCharactersInPage += gtLine.nbCharacters;
												}
											}//gtLine	
											//now determining the segmentation quality of the processed page
											if (ocrRes.nbLinesCorrectlySegmented== 0 )
												ocrRes.emptyPage();
											else
											{
												// This is the fraction of characters in the page's
												// counted lines that lie in correctly segmented
												// lines; the page is good only above 20%.
												samplePercentage = ocrRes.nbCharactersInCorrectlySegmentedLines/ocrRes.totalNbCharactersInPage;
												if (samplePercentage > 0.20)
													ocrRes.goodPage();
												else
													ocrRes.emptyPage();
											}
											// Called once for each evaluated page, whether the
											// page was classified as good or empty.
											ocrRes.endPage();									
										}// if supportInList
										else
										{
											// A page whose support is not selected is skipped.
											continue pagesLoop;
										}
									}// if OCR file has been indexed				    
								}// page
							fileListOfResFilesCar.close();
							fileListOfResFilesMot.close();
							if(!ocrExists)
							{
								vectorListOCRresFilesCarLine.add(listOfResFilesCar);
								vectorListOCRresFilesMotLine.add(listOfResFilesMot);
								// A copy is stored for a new OCR system, but the next book
								// retrieves that stored object and keeps updating it directly.
								vectorOCRres.add(DeepCopy.copy(ocrRes));
							}
							else
							{
								vectorListOCRresFilesCarLine.set(position-1, listOfResFilesCar);
								vectorListOCRresFilesMotLine.set(position-1, listOfResFilesMot);
								vectorOCRres.set(position-1, ocrRes);
							}					
						}//nOCR
					}
				}
				catch(Throwable t){t.printStackTrace();}
			}
		}			
		// listOfExistingOCRs and the per-level vectors have the same order, so index i selects the
		// matching list files and accumulator.
		for(i=0; i< listOfExistingOCRs.size();i++)
		{
			OCRsystem=(String)listOfExistingOCRs.elementAt(i);
			if(evaluationLevel.equals("ligne"))
			{
				listOfResFilesCar = (String)vectorListOCRresFilesCarLine.elementAt(i);
				listOfResFilesMot = (String)vectorListOCRresFilesMotLine.elementAt(i);					
				//total lines results file
				totalResFile=resultFilesDirectory+File.separator+OCRsystem+"_Resultats_combines_ligne";
				//combine the line results
				runEvaluation = new RunEvaluation(listOfResFilesCar,listOfResFilesMot,totalResFile,"Combine");
				// The combined report is written as <totalResFile>_car.res and _mot.res; those are
				// the files read and displayed below.
				runEvaluation.combine(pathOCRTk);
				ocrRes = (OCRresults)vectorOCRres.elementAt(i);
				//reading the total accuracy and recognition-rate scores
				ocrRes.accuracyInCollection=FileUtilities.readValInOCRTKfile(totalResFile+"_car.res","Accuracy");
				// The leading spaces are part of the label matched in the OCRTk output file.
				ocrRes.recognitionRateInCollection=FileUtilities.readValInOCRTKfile(totalResFile+"_car.res","   Total");
				ocrRes.endCollection();
				//display the results
				displayResult(totalResFile, "Resultats d'evaluation (niveau ligne) du systeme d'OCR \""+OCRsystem+"\"", ocrRes.toString());
			}
			if(evaluationLevel.equals("page"))
			{
				listOfResFilesCar = (String)vectorListOCRresFilesCarPage.elementAt(i);
				listOfResFilesMot = (String)vectorListOCRresFilesMotPage.elementAt(i);	
				//Total page results file
				totalResFile=resultFilesDirectory+File.separator+OCRsystem+"_Resultats_combines_Page";		
				//combine the page results
				runEvaluation = new RunEvaluation(listOfResFilesCar,listOfResFilesMot,totalResFile,"Combine");
				runEvaluation.combine(pathOCRTk);
				//display the results
				displayResult(totalResFile, "Resultats d'evaluation (niveau page) du systeme d'OCR \""+OCRsystem+"\"", "");
			}	   
		}
	}
	// indexation fonction
	private static void indexation(String bookDirectory, String indexFile, String typeIndexation) throws SAXException{
		String bID, imagesDirectory, OCRdirectory, GTdirectory,
		GTtextDirectory, OCRtextDirectory, resultsDirectory, rdiffOCRdirectory, rdiffGTdirectory,
		bookXMLFileName, rdiffPageGTfileName, rdiffPageOCRfileName, rdiffPrefixLineFileName, 
		nPages, resFileName, xmlFilename, textFilename;
		Vector listOfXMLFiles, listOfImages;
		SAXParserFactory factory;
		String imageName, imageNb, imageNameWithoutExtension, GTfileName,
		OCRfileName, GTtext, OCRtext, AltoOCRfileName, imagePath;
		String[] dirListArgs;
		dirListArgs = new String[3];
		String[] tmp;    
		PageXMLFileIndexation pageXMLFileIndexation;
		boolean alreadyInCollection;
		int nB,nImage;
		File tmpFile;
		bID=(new File(bookDirectory)).getName();
		// check whether the books directory exists
		if( !(new File(bookDirectory+File.separator+"X")).exists()){
			System.out.println("	Repertoire incorrect");
			return;
		}
		// An OCR system without its directory is skipped silently; "GT" has no OCR directory and
		// is exempt from this check.
		if( !(new File(bookDirectory+File.separator+"OCR"+File.separator+typeIndexation)).exists() && !typeIndexation.equals("GT") ){
			return;
		}
		if( !(new File(bookDirectory)).exists()){
			System.out.println("	Repertoire inexistant");
			return;
		}
		// An existing index file is never rebuilt; the clean operation has to delete it first.
		if((new File(indexFile)).exists()){
			if(typeIndexation.equals("GT"))
				System.out.println("			L'ouvrage : "+bID+" est deja indexe en verite-terrain");    	
			if(!typeIndexation.equals("GT"))
				System.out.println("			L'ouvrage : "+bID+" est deja indexe pour le systeme OCR : "+OCRsystem);
			return;
		}
		alreadyInCollection=false;
		for(nB=0;nB<actualCollection.bookIDVector.size();nB++){
			if(bID.equals(actualCollection.bookIDVector.elementAt(nB))){
				alreadyInCollection=true;
			}
		}
		// A book is added only once, so a second OCR system or the GT pass reuses the same entry
		// in the parallel vectors.
		if(!alreadyInCollection){
			actualCollection.bookIDVector.add(bID);
		}
		// image directory
		imagesDirectory=bookDirectory+File.separator+"T"; 
		GTdirectory=bookDirectory+File.separator+"X";
		GTtextDirectory=GTdirectory+File.separator+"Texte";
		rdiffGTdirectory=GTdirectory+File.separator+"Rdiff";	
		//create Texte and Rdiff sub-directories
		tmpFile = new File(GTtextDirectory);
		tmpFile.mkdirs();
		tmpFile = new File(rdiffGTdirectory);
		tmpFile.mkdirs();
		//building the index files
		FileUtilities.writeText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", indexFile, "UTF8");
		// OCRsystem is the static field set by the caller; for "GT" these paths belong to the last
		// OCR system processed and are used only for file names.
		OCRdirectory=bookDirectory+File.separator+"OCR"+File.separator+OCRsystem;
		resultsDirectory=OCRdirectory+File.separator+"Resultats";
		OCRtextDirectory=OCRdirectory+File.separator+"Texte";
		rdiffOCRdirectory=OCRdirectory+File.separator+"Rdiff";
		//creating OCR directories
		if(!typeIndexation.equals("GT"))
		{			
			tmpFile = new File(OCRdirectory);
			tmpFile.mkdirs();
			tmpFile = new File(resultsDirectory);
			tmpFile.mkdirs();
			tmpFile = new File(OCRtextDirectory);			
			tmpFile.mkdirs();		
			tmpFile = new File(rdiffOCRdirectory);
			tmpFile.mkdirs();
		}
		//parameters for parsing the XML files	
		factory = SAXParserFactory.newInstance();	
		//book XML file		     
		dirListArgs = new String[3];
		dirListArgs[0]=bookDirectory;
		dirListArgs[1]="files";  // indicate that the directory parsing is about files
		dirListArgs[2]=XMLfileExtension;
		listOfXMLFiles=FileUtilities.dirList(dirListArgs);
		// The first .xml file in the book directory is taken as the book description; an empty
		// listing throws here.
		bookXMLFileName = (String) listOfXMLFiles.elementAt(0);
		if((new File(bookXMLFileName)).exists()){
			//book indexing
			try {
				SAXParser saxParser = factory.newSAXParser();
				BookXMLFileIndexation bookXMLFileIndexation = new BookXMLFileIndexation(indexFile , actualCollection , alreadyInCollection);
				saxParser.parse(new File(bookXMLFileName), bookXMLFileIndexation);		
			}	  	  
			catch(Throwable t){t.printStackTrace();}
			//list of images
			dirListArgs[0]=imagesDirectory;
			dirListArgs[1]="files";  // indicate that the directory parsing is about files
			dirListArgs[2]=imageFileExtension;
			listOfImages=FileUtilities.dirList(dirListArgs);
			// add the number of pages to the Collection
			if(!alreadyInCollection) {
				nPages=String.valueOf(listOfImages.size());
				actualCollection.bookNbPagesVector.add(nPages);
			}
			//loop for each image
			for(nImage=0;nImage<listOfImages.size();nImage++) {
				//current image
				imageName=(String)listOfImages.elementAt(nImage);
				imagePath=imageName;
				imageName=fileComponent(imageName);
				// Takes the part before the last dot and then the part after the last "T"; for
				// example T0012.tif gives imageNb "0012".
				tmp=imageName.split("\\.");
				imageNameWithoutExtension=tmp[tmp.length-2];
				tmp=imageNameWithoutExtension.split("T");
				imageNb=tmp[tmp.length-1];
				//files
				GTtext=GTtextDirectory+File.separator+"VT"+imageNb;
				OCRtext=OCRtextDirectory+File.separator+"OCR"+imageNb;
				resFileName=resultsDirectory+File.separator+"Res"+imageNb;
				GTfileName=GTdirectory+File.separator+"X"+imageNb+XMLfileExtension;
				OCRfileName=OCRdirectory+File.separator+"X"+imageNb+XMLfileExtension;
				AltoOCRfileName=OCRdirectory+File.separator+"ALTO"+imageNb+XMLfileExtension;
				rdiffPageGTfileName=rdiffGTdirectory+File.separator+"VT"+imageNb+rdiffExtension;
				rdiffPageOCRfileName=rdiffOCRdirectory+File.separator+"OCR"+imageNb+rdiffExtension;
				rdiffPrefixLineFileName=rdiffGTdirectory+File.separator+imageNb;
				// determining which file to parse
				xmlFilename=new String();
				textFilename=new String();	     
				// OCR systems other than ABBYY are read from X<nb>.xml in their own directory.
				if(!typeIndexation.equals("ABBYY")&&!typeIndexation.equals("GT")) {
					xmlFilename=OCRfileName;
					textFilename=OCRtext;
				}
				if(typeIndexation.equals("GT")) {
					xmlFilename=GTfileName;
					textFilename=GTtext;
				}
				if(typeIndexation.equals("ABBYY")) {
					//ABBYY to Alto
					if(new File(OCRfileName).exists()) {
						AltoOCRfileName=convert2Alto(OCRfileName, AltoOCRfileName);
					}
					xmlFilename=AltoOCRfileName;
					textFilename=OCRtext;
				}
				// Pages without an XML file for this type are left out of the index.
				if((new File(xmlFilename)).exists()){
					//page information indexing		    
					try {
						SAXParser saxParser = factory.newSAXParser();
						if(typeIndexation.equals("GT"))
							pageXMLFileIndexation = new PageXMLFileIndexation(indexFile , imageNameWithoutExtension , nImage+1 , imageNb , resFileName, "GT", actualCollection);	     
						else
							pageXMLFileIndexation = new PageXMLFileIndexation(indexFile , imageNameWithoutExtension , nImage+1 , imageNb , resFileName, OCRsystem, actualCollection);	     
						// Page information comes from the book XML, not from the page file; the
						// handler selects the page by its parameters.
						saxParser.parse(new File(bookXMLFileName), pageXMLFileIndexation);		
					}
					catch(Throwable t){t.printStackTrace();}    
					//line information indexing
					try {
						SAXParser saxParser = factory.newSAXParser();
						// The line pass needs the image path and the cluzo path, and its rdiff
						// output is what line-level evaluation reads later.
						LineXMLFileIndexation lineXMLFileIndexation = new LineXMLFileIndexation(indexFile , rdiffPageGTfileName, rdiffPageOCRfileName, rdiffPrefixLineFileName, typeIndexation, imagePath, pathCluzo, actualCollection);
						saxParser.parse(new File(xmlFilename), lineXMLFileIndexation);
					}
					catch(Throwable t){t.printStackTrace();}
				}//xml file
			}//images
			// Written only when the book XML exists; otherwise the index file contains only the
			// XML declaration.
			FileUtilities.appendText("</Book>", indexFile, "UTF8");
		}//book xml file 
	}
	// cleaning function
	private static void clean() throws SAXException {
		String[] fileListArgs, dirListArgs;
		Vector listOfFiles, listOfDirs, listOfOCRs, listOfXMLFiles;
		int nFile, nBook, nXmlFile, nOCR;
		String fileToDelete, bookDirectory, ocrFile, textDirectory, resultsDirectory;
		String OCRdirectory , rdiffDirectory;
		boolean resultat;
		//Delete Collection file
		FileUtilities.deleteFile(collectionFile);
		// clean results files
		fileListArgs = new String[3];
		fileListArgs[0]=resultFilesDirectory;
		fileListArgs[1]="files";  // indicate that the directory parsing is about files
		fileListArgs[2]="res";
		if((new File(resultFilesDirectory)).exists()){
			listOfFiles=FileUtilities.dirList(fileListArgs);
			for(nFile=0;nFile<listOfFiles.size();nFile++) {
				fileToDelete=(String) listOfFiles.elementAt(nFile);
				FileUtilities.deleteFile(fileToDelete);
			}
		}
		//clean indexation files
		fileListArgs = new String[3];
		fileListArgs[0]=indexDirectory;
		fileListArgs[1]="files";  // indicate that the directory parsing is about files
		fileListArgs[2]="index";
		if((new File(indexDirectory)).exists()){
			listOfFiles=FileUtilities.dirList(fileListArgs);
			for(nFile=0;nFile<listOfFiles.size();nFile++) {
				fileToDelete=(String) listOfFiles.elementAt(nFile);
				FileUtilities.deleteFile(fileToDelete);
			}
		}
		//clean lists files
		fileListArgs = new String[3];
		fileListArgs[0]=indexDirectory;
		fileListArgs[1]="files";  // indicate that the directory parsing is about files
		fileListArgs[2]="list";
		if((new File(indexDirectory)).exists()){
			listOfFiles=FileUtilities.dirList(fileListArgs);
			for(nFile=0;nFile<listOfFiles.size();nFile++) {
				fileToDelete=(String) listOfFiles.elementAt(nFile);
				FileUtilities.deleteFile(fileToDelete);
			}
		}		   
		//main loop
		dirListArgs = new String[2];
		dirListArgs[0]=rootDirectory;
		dirListArgs[1]="directories";  // specify that the function to collect directories
		listOfDirs=FileUtilities.dirList(dirListArgs);		       
		for(nBook=0;nBook<listOfDirs.size();nBook++) {
			// clean Texte and Rdiff directories of Verite-Terrain
			bookDirectory=(String)listOfDirs.elementAt(nBook);
			System.out.println("	Repertoire: "+bookDirectory);
			textDirectory=bookDirectory+File.separator+"X"+File.separator+"Texte";
			rdiffDirectory=bookDirectory+File.separator+"X"+File.separator+"Rdiff";
			resultat = FileUtilities.deleteDirectory(textDirectory); 
			resultat = FileUtilities.deleteDirectory(rdiffDirectory); 

			//liste des systèmes OCR
			dirListArgs = new String[2];
			dirListArgs[0]=bookDirectory+File.separator+"OCR";
			dirListArgs[1]="directories"; // specify that the function to collect directories
			listOfOCRs=FileUtilities.dirList(dirListArgs);
			//loop for each OCR system
			for(nOCR=0;nOCR<listOfOCRs.size();nOCR++) {
				// clean ocr result XML files
				OCRsystem=(new File((String)listOfOCRs.elementAt(nOCR))).getName();
				// This name lives in the root directory and differs from the .index files that
				// indexation creates.
				ocrIndexFile=rootDirectory+File.separator+"Index_"+OCRsystem+".xml";
				FileUtilities.deleteFile(ocrIndexFile);
				//find ocr directory
				OCRdirectory=bookDirectory+File.separator+"OCR"+File.separator+OCRsystem;
				//directories of an OCR system
				resultsDirectory=OCRdirectory+File.separator+"Resultats";
				textDirectory=OCRdirectory+File.separator+"Texte";
				rdiffDirectory=OCRdirectory+File.separator+"Rdiff";
				//deleting
				resultat = FileUtilities.deleteDirectory(resultsDirectory); 
				resultat = FileUtilities.deleteDirectory(textDirectory); 
				resultat = FileUtilities.deleteDirectory(rdiffDirectory); 
				//clean extra ABBYY alto files 
				dirListArgs = new String[3];
				dirListArgs[0]=OCRdirectory;
				dirListArgs[1]="files";  // indicate that the directory parsing is about files
				dirListArgs[2]="xml";
				listOfXMLFiles=FileUtilities.dirList(dirListArgs);
				for(nXmlFile=0;nXmlFile<listOfXMLFiles.size();nXmlFile++) {
					ocrFile=(String) listOfXMLFiles.elementAt(nXmlFile);
					File tmpFile = new File(ocrFile);
					// Only converted ALTO files are removed; the original OCR XML files in the
					// same directory are kept.
					if(tmpFile.getName().startsWith("ALTO")){
						tmpFile.delete();
					}
				}	
			}//nOCR
		}//books
	}
	// fonction d'extraction de la VT
	public static void extractTextFromPage(Page page, String textFileName) throws SAXException{
		int p;
		String textInLine;
		TextLine actualLine;
		// deleting and creating
		try {
			File tmpFile = new File(textFileName);
			// Any older file is deleted because the lines below are appended; the append call is
			// expected to recreate it.
			if (tmpFile.exists() ){
				tmpFile.delete();
			}
			else{
				tmpFile.createNewFile();
			}	
		} catch(IOException e){
			// I/O errors are rethrown as SAXException so that callers declaring SAX exceptions can
			// propagate them.
			throw new SAXException("I/O error", e);
		}
		for(p=0; p< page.linesVector.size(); p++){	    		
			actualLine =  (TextLine)page.linesVector.elementAt(p);
			textInLine = actualLine.textContent;
			FileUtilities.appendText(textInLine,textFileName,"8859_1");
			FileUtilities.appendText("\n",textFileName,"8859_1");
		}
	}
	// fonction d'extraction de la VT pour les fichiers xml ALTO
	public static void altoTextExtraction(String AltoFileName, String textFileName) throws SAXException{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try{ 			   			     		     		     
			SAXParser saxParser = factory.newSAXParser();
			ExtractTextFromAlto extractText = new ExtractTextFromAlto(textFileName);
			saxParser.parse(new File(AltoFileName), extractText);
		}
		catch(Throwable t){
			t.printStackTrace();
		}
	}
	// fonction de conversion pour les fichiers Abbyy
	public static String convert2Alto(String OCRfileName, String AltoOCRfileName) throws SAXException{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// This depends on the static OCRsystem, not on the file passed in.
		if (!OCRsystem.equals("ABBYY")){
			return OCRfileName;
		}
		else{
			// This repeats the condition of the else branch and is always true here.
			if (OCRsystem.equals("ABBYY")){
				try {
					SAXParser saxParser = factory.newSAXParser();			    
					InputSource is = new InputSource(new FileInputStream(OCRfileName));
					Abby2Alto abby2Alto = new Abby2Alto(AltoOCRfileName);
					saxParser.parse(is, abby2Alto);
				}
				catch(Throwable t){
					t.printStackTrace();
				}				
			}			
		}
		// The ALTO path is returned even when the conversion failed and only printed a stack
		// trace.
		return AltoOCRfileName;
	}
	/**
	 * Returns the larger absolute offset; for example (-7, 3) gives 7.
	 */
	private static int findAbsMax(int a, int b){		 
		return(Math.max(Math.abs(a), Math.abs(b)));
	}
	// find the filename remove the path: C:/abc/def.tiff => def.tiff
	public static String fileComponent(String filename) {
		int i = filename.lastIndexOf(File.separator);
		return (i > -1) ? filename.substring(i + 1) : filename;
	}
	/**
	 * Rewrites the whole collection file from memory; the per-book elements are written in the
	 * order of the parallel vectors.
	 */
	public static void writeCollectionFile(){
		try {
			// Names are written without XML escaping, so a name containing '<' or '&' would
			// produce a malformed file.
			BufferedWriter collectionWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(collectionFile, false),"UTF8"));
			int i;
			String name;
			collectionWriter.write("<Collection>");
			collectionWriter.write("<nbBooks>"+actualCollection.nbBooks+"</nbBooks>");
			collectionWriter.write("<nbPages>"+actualCollection.nbPages+"</nbPages>");
			collectionWriter.write("<nbLines>"+actualCollection.nbLines+"</nbLines>");
			collectionWriter.write("<minFontSize>"+actualCollection.minFontSize+"</minFontSize>");
			collectionWriter.write("<maxFontSize>"+actualCollection.maxFontSize+"</maxFontSize>");
			collectionWriter.write("<minEditionDate>"+actualCollection.minEditionDate+"</minEditionDate>");
			collectionWriter.write("<maxEditionDate>"+actualCollection.maxEditionDate+"</maxEditionDate>");
			for(i=0; i<actualCollection.ocrNamesVector.size();i++){
				name = (String)actualCollection.ocrNamesVector.elementAt(i);
				collectionWriter.write("<OCRName>"+name+"</OCRName>");
			}
			for(i=0; i<actualCollection.fontListVector.size();i++){
				name = (String)actualCollection.fontListVector.elementAt(i);
				collectionWriter.write("<FontName>"+name+"</FontName>");
			}
			for(i=0; i<actualCollection.documentSupportListVector.size();i++){
				name = (String)actualCollection.documentSupportListVector.elementAt(i);
				collectionWriter.write("<DocumentSupport>"+name+"</DocumentSupport>");
			}
			for(i=0; i<actualCollection.bookIDVector.size();i++){
				name = (String)actualCollection.bookIDVector.elementAt(i);
				collectionWriter.write("<BookID>"+name+"</BookID>");
				collectionWriter.write("<EditionDate>"+actualCollection.bookEditionDatesVector.elementAt(i)+"</EditionDate>");
				name = (String)actualCollection.bookNbPagesVector.elementAt(i);
				collectionWriter.write("<NbPages>"+name+"</NbPages>");
			}
			collectionWriter.write("</Collection>");
			collectionWriter.close();  
		} catch(Throwable t){t.printStackTrace();}
	}
	/**
	 * Opens two windows: word results with no summary, then character results with the summary.
	 */
	public static void displayResult(String totalResFile, String title, String summary)
	{
		String newTotalResFile= totalResFile+"_mot.res";
		String newTitle = title+"(Taux de reco mot)";
		TextFileDisplay textFileDisplay = new TextFileDisplay(newTotalResFile, newTitle, "");
		newTotalResFile= totalResFile+"_car.res" ;
		newTitle = title+"(Taux de reco caractere)";
		textFileDisplay = new TextFileDisplay(newTotalResFile, newTitle, summary);
	}
	/**
	 * Returns the mislabeled fraction of one GT line, using cluzo on Linux and the Java
	 * calculation elsewhere.
	 */
	public static float calcMislabelingPercentage(String imageFileName, String rdiffGTdirectory, String rdiffOCRdirectory, int gtLineNb, String pageNumberOrig) throws IOException
	{
		float MislabelingPercentage;
		float TextRecognizedAsImage, TextRecognizedAsNoise;
		String cmd;
		// Converted to 1-based to match the _ligneN.rdiff names written during indexation.
		gtLineNb = gtLineNb + 1;
		String rdiffPageOCRfileName=rdiffOCRdirectory+File.separator+"OCR"+pageNumberOrig+rdiffExtension;
		String rdiffPrefixLine=rdiffGTdirectory+File.separator+pageNumberOrig;
		String rdiffLineFileName = rdiffPrefixLine+"_ligne"+gtLineNb+rdiffExtension;
		String cluzoInitFileName = rdiffPrefixLine+"_ligne"+gtLineNb+".err";
		String rdiffLineCluzoFileName = rdiffPrefixLine+"_ligne"+gtLineNb+".clz";
				
		// filtrage de l'os utilise : Linux : 	OSname.toLowerCase().startsWith("linux")
		//							Windows : 	OSname.toLowerCase().startsWith("windows")
		String OSname = System.getProperty("os.name");
		// Anything other than Linux, including Windows and macOS, takes the Java branch.
		if(OSname.toLowerCase().startsWith("linux")) {
			// cluzo runs from its own directory on copies of the rdiff and image files
			String rdiffFilesTmpDir = pathCluzo+File.separator+"RdiffFiles";
			// The fixed temporary names are overwritten on every call, so concurrent calls would
			// clash.
			new File(rdiffFilesTmpDir).mkdirs();
			String rdiffPageOCRfileNameTmp= rdiffFilesTmpDir+File.separator+"page.rdiff";
			String rdiffLineFileNameTmp = rdiffFilesTmpDir+File.separator+"line.rdiff";
			String imageFileNameTmp = rdiffFilesTmpDir+File.separator+"image.tif";			
			FileUtilities.copyfile(rdiffPageOCRfileName, rdiffPageOCRfileNameTmp);
			FileUtilities.copyfile(rdiffLineFileName, rdiffLineFileNameTmp);
			FileUtilities.copyfile(imageFileName, imageFileNameTmp);
			// Relative paths are valid only because the command runs with pathCluzo as its working
			// directory.
			cmd=pathCluzo+File.separator+"cluzo -g "+"RdiffFiles"+File.separator+"line.rdiff"+" -s "+"RdiffFiles"+File.separator+"page.rdiff"+" -i "+"RdiffFiles"+File.separator+"image.tif"+" -c cluzo-init -e "+"RdiffFiles"+File.separator+"line.err";
			ExecuteCommand executeCommand = new ExecuteCommand(rdiffLineCluzoFileName);
			executeCommand.run(cmd,rdiffLineCluzoFileName, new File(pathCluzo));
			TextRecognizedAsImage = FileUtilities.readValInRDIFFfile(rdiffLineCluzoFileName, "Text recognized as image \t =    ");
			TextRecognizedAsNoise = FileUtilities.readValInRDIFFfile(rdiffLineCluzoFileName, "Text recognized as noise \t =    ");
			// The two rates are summed, so the value can exceed 1 if cluzo reports overlapping
			// percentages.
			MislabelingPercentage = TextRecognizedAsImage+TextRecognizedAsNoise;
		}
		else
		{
			MislabelingPercentageCalculation findMislabelingPercentage = new MislabelingPercentageCalculation();
			MislabelingPercentage = findMislabelingPercentage.run(rdiffPageOCRfileName, rdiffLineFileName);
		}		
		return MislabelingPercentage;
	}
	/**
	 * Shows a modal multi-select chooser starting in the root directory and leaves the choice in
	 * listOfDirectories.
	 */
	public static void fileSelection(String mode){
		SelectFiles selectFiles = new SelectFiles();
		// Only "directories" and "files" change the mode; any other value keeps the chooser's
		// default.
		if(mode.equals("directories"))
			selectFiles.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	
		if(mode.equals("files"))
			selectFiles.setFileSelectionMode(JFileChooser.FILES_ONLY);	
		selectFiles.setCurrentDirectory(new File(rootDirectory));
		selectFiles.setMultiSelectionEnabled(true);
		JDialog dialog = selectFiles.createDialog(null);  
		selectFiles.addActionListener(new AbstractAction() {
			public void actionPerformed (ActionEvent evt) {
				JFileChooser selectFiles = (JFileChooser)evt.getSource ();
				if ("ApproveSelection".equals(evt.getActionCommand())) {
					listOfDirectories = selectFiles.getSelectedFiles();
					dialog.setVisible(false);
				}
				else if ("CancelSelection".equals(evt.getActionCommand())) {
					listOfDirectories = null;
					dialog.setVisible(false);
				}
			}
		});
		dialog.addWindowListener(new WindowAdapter() {
			// Closing the window is a cancel.
			public void windowClosing(WindowEvent e) {
				listOfDirectories = null;
				dialog.setVisible(false);
			}
		});
		// Blocks until the dialog is hidden, which happens on approve, cancel or window close.
		dialog.setVisible(true);
	}
}
