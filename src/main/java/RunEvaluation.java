import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RunEvaluation
{
	private String accuracyCmd;
	private String wordAccuracyCmd;
	private String accsumCmd ;
	private String wordaccsumCmd ;
	
	private String texteVT;
	private String texteOCR;
	private String nomFichierResultats;
	
	
	private String listeFichiersResultatsMot;
	private String listeFichiersResultatsCar;
	
	/**
	 * 
	 * @param p_texteVt	: le chemin vers le texte de la verite terrain a analyser
	 * @param p_texteOCR : le chemin vers le texte d'OCR a analyser
	 * @param p_nomFichierResultats : le nom du fichier resultat final
	 * @param mode : indique si c'est une evaluation "Eval" ou une combianison de resultats "Combine"
	 */
	public RunEvaluation(String p_texteVt, String p_texteOCR, String p_nomFichierResultats, String mode)
	{
		
		// Only names starting with "linux", ignoring case, use the bare tool names; every other
		// system gets the .exe names.
		String OSname = System.getProperty("os.name");
		if (OSname.toLowerCase().startsWith( "linux" ) )
		{
			accuracyCmd = "accuracy";
			wordAccuracyCmd = "wordacc";
			accsumCmd = "accsum";
			wordaccsumCmd = "wordaccsum";
		}
		else
		{
			accuracyCmd = "accuracy.exe";
			wordAccuracyCmd = "wordacc.exe";
			accsumCmd = "accsum.exe";
			wordaccsumCmd = "wordaccsum.exe";
		}
		
		// Any mode other than "Eval" or "Combine" leaves the paths null. In "Combine" the first
		// two arguments are list files of character and word results.
		if (mode.equals("Eval"))
		{	
			texteVT = p_texteVt;
			texteOCR = p_texteOCR;
			nomFichierResultats = p_nomFichierResultats;
		}
		if (mode.equals("Combine"))
		{
			listeFichiersResultatsCar = p_texteVt;
			listeFichiersResultatsMot = p_texteOCR;
			nomFichierResultats = p_nomFichierResultats;
		}	
	}
	
	
	/**
	 * demande l'execution d'un evaluation du resultat d'OCR pour une page
	 * @param pathOCRTk : repertoire ocrtk
	 */
	public void run(String pathOCRTk)
	{
		
		// The two result files share a base name and differ by the _car and _mot suffix read back
		// during indexation.
		String nomFichierResultatsChar = nomFichierResultats + "_car";
		String nomFichierResultatsWord = nomFichierResultats + "_mot";
		
		ExecuteCommand executeCommand = new  ExecuteCommand();
		String cmd = pathOCRTk+File.separator+accuracyCmd+" "+texteVT+" "+texteOCR+" "+nomFichierResultatsChar;
		// Tools run with pathOCRTk as working directory.
		executeCommand.run(cmd, new File(pathOCRTk));
		
		executeCommand = new  ExecuteCommand();
		// mots_vides.txt is a relative name, so it is looked up in pathOCRTk, the working
		// directory.
		cmd = pathOCRTk+File.separator+wordAccuracyCmd+" -S "+"mots_vides.txt "+texteVT+" "+texteOCR+" "+nomFichierResultatsWord;
		executeCommand.run(cmd, new File(pathOCRTk));
		
	}
	
	
	/**
	 * effectue la combinaison des resultats calcule
	 * @param pathOCRTk : repertoire ocrtk
	 * @throws IOException 
	 */
	public void combine(String pathOCRTk) throws IOException
	{
		
		String nomFichierResultatsChar = nomFichierResultats + "_car.res";
		iterative_fusion(pathOCRTk, nomFichierResultatsChar, listeFichiersResultatsCar, pathOCRTk+File.separator+accsumCmd);
	
		String nomFichierResultatsWord = nomFichierResultats + "_mot.res";
		iterative_fusion(pathOCRTk, nomFichierResultatsWord, listeFichiersResultatsMot, pathOCRTk+File.separator+wordaccsumCmd);
	}
	
	/**
	 *  ******************************************************************************
	 *	Fonction dediee a l'assurer la combinasion de resultats par plusieur
	 *	applicaton sequentielle de accsum et wordaccsum
	 *  *****************************************************************************
	 */
	public void iterative_fusion(String pathOCRTk, String nomFichierResultats, String listeFichiersResultats, String command) throws IOException
	{
		ExecuteCommand executeCommand = new  ExecuteCommand();
		StringBuffer tmpList= new StringBuffer();
		// Results are fused at most 40 files per tool call.
		double groupSize=40; 
		
		int nbOfFilesInteger = FileUtilities.countLinesInFile(listeFichiersResultats) ;
		// An empty list yields a result file holding only a message, and no tool runs.
		if (nbOfFilesInteger == 0)
		{
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(nomFichierResultats,false),"UTF8"));
			out.write("Aucun document ne correspond a la selection");
			out.close();
			return ;
		}
		
		double nbOfFiles = nbOfFilesInteger;
		
		int nbIterations = (int) Math.floor(nbOfFiles/groupSize);
		// IEEEremainder rounds the quotient to the nearest integer, so it can be negative; the
		// branch below turns it back into a positive remainder, floor() having already counted the
		// full groups. Example: 70 files give 1 full group and remain 30.
		int remain = (int) Math.IEEEremainder(nbOfFiles,groupSize);
		if (remain < 0)
		{
			remain = remain + (int)groupSize;
		}
		
		int i,j, index=0;
		String cmd;
		
		String resFile;
		BufferedReader br = new BufferedReader( new FileReader(listeFichiersResultats) );
		String nomFichierResultatsTmp = new StringBuilder(nomFichierResultats).append("tmp").toString();
		
		for (i=0;i<nbIterations;i++)
		{
			 tmpList= new StringBuffer();
			 
			 for (j=0;j<groupSize;j++)
			 {
				resFile = br.readLine();
				tmpList.append(resFile);
				tmpList.append(" ");
				index ++;
			 }
			 // From the second group on, the previous fused result is added as an input, so each
			 // call folds in all files read so far.
			 if (i!=0)
			 {
				tmpList.append(nomFichierResultatsTmp);
			 }
			 	executeCommand = new  ExecuteCommand(nomFichierResultats);
			 	cmd = command+" "+tmpList;
				executeCommand.run(cmd, nomFichierResultats, new File(pathOCRTk));
				// The running result is kept in the tmp file because the next call overwrites
				// nomFichierResultats.
				FileUtilities.copyfile(nomFichierResultats, nomFichierResultatsTmp);
				
		}
		if (remain!= 0)
		{
			 tmpList= new StringBuffer();
			 
			 for (j=0;j<remain;j++)
			 {
				resFile = br.readLine();
				tmpList.append(resFile);
				tmpList.append(" ");
				index ++;
			 }
			 // After the loop i equals the number of full groups, so the earlier result is
			 // included only when at least one full group ran.
			 if (i!=0)
			 {
				 tmpList.append(nomFichierResultatsTmp);
			 }
			   executeCommand = new  ExecuteCommand(nomFichierResultats);
			   cmd = command+" "+tmpList;
				executeCommand.run(cmd, nomFichierResultats, new File(pathOCRTk));
				FileUtilities.copyfile(nomFichierResultats, nomFichierResultatsTmp);
		}

		// The final result is copied back from tmp before tmp is deleted.
		FileUtilities.copyfile(nomFichierResultatsTmp, nomFichierResultats);
		br.close();
		FileUtilities.deleteFile(nomFichierResultatsTmp);
		
	}
}
