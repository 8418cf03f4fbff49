import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * In this class we define static methods common to several classes.
 */		

public class FileUtilities {

	/*=============================================================
	 ******************* M E T H O D S **************************
	 =============================================================*/

	/**
	 * This method returns a vector with the names of the directories or the files
	 * with the given suffix contained by specified directory.
	 */
	public static Vector dirList(final String[] args){
		String dirName = args[0];
		File dir = new File(dirName);
		
		Vector list = new Vector();
		
		String[] children = dir.list();
		
		// children is null when the directory does not exist: a missing directory holds no
		// directories.
		if(args[1].equals("directories") && children != null){
			for (int i = 0; i < children.length; i++) {
				String fileName = children[i];
				File tmp = new File(dirName+java.io.File.separator+fileName);
				if(tmp.isDirectory()){
					list.addElement(tmp.getPath());
				}
			}
		}
		if(args[1].equals("files")){
			 final String suffix= args[2];
			 FilenameFilter filter = new FilenameFilter() {//keeps only the files ending with the suffix
					public boolean accept(File dir, String name) {
						   return name.endsWith(suffix);
					}
				};
			children = dir.list(filter);
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					String fileName = children[i];
					File tmp = new File(dirName+java.io.File.separator+fileName);
					list.addElement(tmp.getPath());
				}
			}
			else {
			  System.out.println("Specified directory does not exist or is not a directory.");
			  // Exits the whole JVM with status 0 when the directory is missing.
			  System.exit(0);
			}
		}
		return list;
	}
	
	
	/**
	 * Read the collection file (a xml file) to set the description of the corpus for a
	 * given ground truth. 
	 */
	public static void readCollectionFile(String collectionFile, Collection actualCollection){
		if (new File(collectionFile).exists()) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// External general and parameter entities are switched off so the collection file
				// cannot pull in outside files or URLs.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser = factory.newSAXParser();				
				CollectionFileParser collectionParser= new CollectionFileParser(actualCollection);
				InputSource is = new InputSource(new FileInputStream(collectionFile));//load the collection file				
				saxParser.parse(is, collectionParser);			
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
		}		
	}
	
	/**
	 * Read the value of a word or a char count  in a OCRtk stat file.
	 */
	public static double readValInOCRTKfile(String f, String lineBegin){
		String line= new String();
		String tmp1= new String();
		String tmp2= new String();
		float val;
		int wordCount=0;
		try
		{
			File tmpFile = new File(f);
			// A missing file yields 0 rather than an error.
			if (!tmpFile.exists()) return 0;
			BufferedReader textFile = new BufferedReader(new FileReader(new File(f)));
			if(textFile == null) throw new FileNotFoundException ("File not found : " + f);
			
			while(true)
			{
				line = textFile.readLine();
				if(line == null)break;
				
				// For "accuracy", the first line ending in lowercase "accuracy" is used; removing
				// the word and "%" leaves the number, as in "  97.53%  Accuracy" giving "  97.53
				// ".
				if(lineBegin.toLowerCase().equals("accuracy")&&(line.toLowerCase().endsWith("accuracy"))){
					tmp1 =line.replace("accuracy","");
					tmp2 =tmp1.replace("Accuracy","");
					tmp1 =tmp2.replace("%","");
					break;
				}
				
				// The second line ending in "   total" is used; its last seven characters hold the
				// number, so "   1234   12.34   total" gives "  12.34".
				if(lineBegin.toLowerCase().equals("   total")&&(line.toLowerCase().endsWith("   total"))){
					wordCount++;
					if (wordCount==2){
						tmp1=line.replace("   total","");
						tmp2 =tmp1.replace("   Total","");
						// A value wider than seven characters is cut from the left; a line shorter
						// than seven characters throws StringIndexOutOfBoundsException, which is
						// not caught.
						tmp1=tmp2.substring(tmp2.length()-7,tmp2.length());
						break;
					}
				}
			}
			
			textFile.close();
			textFile = null;
			
		}catch(FileNotFoundException e)
			{System.out.println(e.getMessage());
		}catch(IOException e)
			{System.out.println(e.getMessage());
		}
		
		// No result found? Then the value is 0.0
		if(tmp1.startsWith("-")||tmp2.equals(""))
			 val=0.0F;
		else
			val=Float.parseFloat(tmp1);

		return val;
	}
	
	
	/**
	 * Read the value that follows the pattern given in the second parameter.
	 */
	public static float readValInRDIFFfile(String f, String lineBegin){
		String line= new String();
		String tmp1= new String();
		String tmp2= new String();
		float val;
		try
		{
			BufferedReader textFile = new BufferedReader(new FileReader(new File(f)));
			if(textFile == null) throw new FileNotFoundException ("File not found : " + f);
			
			do{
				line = textFile.readLine();
				// When the prefix is never found the line becomes "0", so the result is 0.
				if(line == null){line = "0";break;}
			}while(line==null||!(line.startsWith(lineBegin)));//found the right line
			
			textFile.close();
			textFile = null;
			
		}catch(FileNotFoundException e)
			{System.out.println(e.getMessage());
			 return 0.0F;
		}catch(IOException e)
			{System.out.println(e.getMessage());
			 return 0.0F;
		}
		
			tmp1 =line.replace(lineBegin,"");
			tmp2 =tmp1.replace("%","");
			// Spaces are removed so Float.parseFloat accepts the value; any other leftover text
			// throws NumberFormatException to the caller.
			tmp1 =tmp2.replaceAll(" ","");
			// Parse the number extracted from the file.
			val=Float.parseFloat(tmp1);

		return val;
	}
	
	
	public static void copyfile(String srFile, String dtFile) throws IOException{
		  FileChannel inChannel = new FileInputStream(srFile).getChannel();
		  FileChannel outChannel = null;
		  try
		  {
			  outChannel = new FileOutputStream(dtFile).getChannel();
			  // A single transferTo call may copy fewer bytes than requested, so it is repeated
			  // until the whole file is copied.
			  for (long position = 0; position < inChannel.size(); )
				  position += inChannel.transferTo(position, inChannel.size() - position, outChannel);
		  }
		  catch(IOException e)
		  {
			  throw e;
		  }
		  finally
		  {
			  if(inChannel != null)inChannel.close();
			  if(outChannel != null)outChannel.close();
		  }
	}
	
	public static void copyToUTF8(final String pstrSrcFile) {
	    try {
	        // We read and process the file via its byte contents:
	        final File inputFile = new File(pstrSrcFile);
	        // The converted copy goes to a temporary file deleted when the JVM exits; the source
	        // file stays as it was.
	        final File outputFile = File.createTempFile("osef","tmp");
	        outputFile.deleteOnExit();
	        final byte[] contents;
	        try (final FileInputStream fis = new FileInputStream(inputFile)) {
	        	// available() is only an estimate of the readable bytes, and the result of read is
	        	// ignored, so the whole file is not guaranteed to be loaded.
	        	contents = new byte[fis.available()];
	        	fis.read(contents, 0, contents.length);
	        }
	        // As we know our input-text´s encoding, we can interpret this
	        // byte-array correctly:
	        final String asString = new String(contents, "ISO8859_1");
	        // We write the String with the according UTF-8 encoding
	        // used to transform it into the resulting byte array:
	        final byte[] newBytes = asString.getBytes("UTF8");
	        try (final FileOutputStream fos = new FileOutputStream(outputFile)) {
	        	fos.write(newBytes);
	        }
	        // At this point you would ´swap´ the output-file with the input-file.
	    } catch (final Exception e) {
	        e.printStackTrace();
	    }
	} 
	
	public static void UTF8toISO(String source) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		// Conversion writes to a sibling file and then replaces the source, so the source must be
		// in a writable directory.
		String destination = source + "_tmp";
		boolean converted = false;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF8"));
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destination), "8859_1"));
	
			String line;
			while ((line = br.readLine()) != null) {
				// characters that ISO-8859-1 cannot represent are written as '?'
				bw.write(line);
				// Line endings are normalised to "\n", and a final newline is always added.
				bw.write("\n");
			}
			converted = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the first stream failed to open, bw is still null; the NullPointerException
				// is swallowed.
				bw.close();
			} catch (Throwable e) {
			}
			try {
				br.close();
			} catch (Throwable e) {
			}
	
			try {
				// delete source file
				File src = new File(source);
				File dest = new File(destination);
				// After a failed conversion the partial file is removed instead, and the source
				// stays.
				if (converted)
					src.delete();
				else
					dest.delete();
				// rename destination file 
				dest.renameTo(new File(source));
			} catch (Throwable e) {
			}
	
		}
	}
	
	
	/**
	 * This method reads all lines contained by a file (parameter 'fileName')
	 * for each line, we apply a regular expression (parameter 'oldPattern') that
	 * is replaced by another (parameter 'replPattern').
	 * @param fileName
	 * @param oldPattern
	 * @param replPattern
	 * @return true if no exception occur
	 */
	public static boolean readReplace(String fileName, String oldPattern, String replPattern){
	    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
	         BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName+".tmp"), "UTF8"))) {
	      String line = null;
	      
	      while ( (line = reader.readLine()) != null ) {
	    	  	// oldPattern is a regular expression and replPattern a replacement string, so "$"
	    	  	// and "\" in it refer to groups and escapes.
	    	  	line=line.replaceAll(oldPattern, replPattern);
				out.write(line+"\n");
	      }
	      reader.close();
		  out.close();
	      deleteFile(fileName);//we delete the original file
	      File f = new File(fileName+".tmp");
		  // A failed rename is not reported, and true is still returned.
		  f.renameTo(new File(fileName));
	    }
	    catch (Exception e) {
	      return false;
	    }
	    return true;
	  }
	
	/**
	 * Remove from a file every line whose trimmed content equals the given line.
	 */
	public static void removeLineFromFile(String file, String lineToRemove) {
		try {
			File inFile = new File(file);
	    	if (!inFile.isFile()) {
		        System.out.println("File does not exist");
		        return;
	      	}
			  //Construct the new file that will later be renamed to the original filename. 
			File tempFile = new File(inFile.getAbsolutePath() + ".tmp");
			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));
		    String line = null;
		    
			//Read from the original file and write to the new unless content matches data to be removed.
			while ((line = br.readLine()) != null)
				if (!line.trim().equals(lineToRemove)) {
					pw.println(line);
					pw.flush();
				}
			pw.close();
		    br.close();			
		    //Delete the original file
		    if (!inFile.delete()) {
		    	System.out.println("Could not delete file");
		        // If the delete fails the temporary file remains next to the original.
		        return;
		    }
			//Rename the new file to the filename the original file had.
		    if (!tempFile.renameTo(inFile))
		        System.out.println("Could not rename file");
		}catch (FileNotFoundException ex) {
	      ex.printStackTrace();
	    }
	    catch (IOException ex) {
	      ex.printStackTrace();
	    }
	}
	
	/**
	 * Delete a given directory containing files and directories.
	 */
	public static boolean deleteDirectory(String pathName) throws SAXException {
	
	  boolean resultat = true;
	  
	  File path = new File(pathName);
	  if( path.isDirectory() )
		  {
	    File[] files = path.listFiles();
	    for(int i=0; i<files.length; i++)
	    {
	       if(files[i].isDirectory()) {
	         try{
	        	 // Results are ANDed, so one failed deletion anywhere makes the whole call return
	        	 // false while the remaining entries are still attempted.
	        	 resultat &= FileUtilities.deleteDirectory(files[i].getCanonicalPath());
	         }catch(IOException e)
	         {
	        	 throw new SAXException("I/O error", e);
	         }
	       }
	       else {
	         resultat &= files[i].delete();
	        }
	      }
	  }
	  
	 // Also runs when the path does not exist, so a missing directory returns false; a plain file is
	 // deleted.
	 resultat &= path.delete();
	 return( resultat );
	}
	
	/**Delete a file**/
	public static void deleteFile(String filename){
		File f= new File(filename);
		f.delete();

	}
	
	/**
	 * Check if a file contains a string pattern given as a parameter.
	 */
	public static boolean fileContainsString(String fName, String stringToFind) throws SAXException {
		int i;
		boolean containString=false;
		String line= new String();
		try
	    {
			BufferedReader br = new BufferedReader(new FileReader(new File(fName)));
			i=0;
			while ( (line = br.readLine()) != null) {
				i++; 
				// Matches plain substrings, not patterns, and stops at the first matching line.
				containString=(line.indexOf(stringToFind)!= -1);
				if(containString){
				break;}
			}
			br.close();
		}catch(IOException e)
				{
				throw new SAXException("I/O error", e);
				}
		return containString;
	}
	
	
	/**
	 * Read the content of a file and return it  as a String.
	 * @param f
	 * @return content of the file as a String
	 */
	public static String loadFile(String f) {
		String line= new String();
		String fileContent= new String();
		try
		{
			BufferedReader textFile = new BufferedReader(new FileReader(new File(f)));
			if(textFile == null) throw new FileNotFoundException ("File not found : " + f);

			while(true) {
				line = textFile.readLine();
				if (line == null) break;
				// Each line gains "\n", so a file without a final newline still ends with one; on
				// error the text read so far is returned.
				fileContent += line+"\n";
			}
			textFile.close();
			textFile = null;
		}catch(FileNotFoundException e) {
			System.out.println(e.getMessage());
		}catch(IOException e) {
			System.out.println(e.getMessage());
		}
		return fileContent;
	}
	
	/**
	 * This method appends a string s to the file fName using the specified encoding (parameter 'encoding').
	 */
	public static void appendText(String s, String fName, String encoding) throws SAXException {
		try {
	    	// The second argument true opens in append mode; the file is created if absent.
	    	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fName,true), encoding)); 
	    	writer.write(s);
	    	writer.flush();
	    	writer.close();
	    	writer = null;            
		}catch(IOException e)
			{
			throw new SAXException("I/O error", e);
			}
	}
	
	
	
	/**
	 * This method writes a string s in the file fName using the specified encoding (parameter 'encoding').
	 */
	public static void writeText(String s, String fName, String encoding) throws SAXException {
		try {
	    	// Truncates any existing file before writing.
	    	BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fName), encoding)); 
	    	writer.write(s);
	    	writer.flush();
	    	writer.close();
	    	writer = null;            
		}catch(IOException e)
			{
			throw new SAXException("I/O error", e);
			}
	}
	
	
	
	/**
	 * This method counts the number of lines of a text file.
	 */
	public static int countLinesInFile(String fileName){
		BufferedReader br;
		int c=0;
		try {			
				br = new BufferedReader(new FileReader(fileName));
				while(br.readLine() != null) c++;
				br.close();				
		}
		catch (IOException ex) {
		  ex.printStackTrace();
		}
		return c;
	} 

	
	
	/**
	 * This procedure clean up the string representing a date
	 */
	public static String readDate(String s){
		String tmp=new String();
		if(s!=null){
			try{
				tmp=s.replaceAll("[^0-9]", "");
				// Keeps the first four digits as the year, so "12/05/1987" gives "1205"; fewer
				// than four digits gives "1900".
				if(tmp.length()>=4)
					s= tmp.substring(0,4);
				else
					s="1900";
			}
			catch ( Throwable t ) {
				t.printStackTrace();
			}
		}
		else s="1900";
		return s;
    }
	
	
	/**
	 * This procedure copy a String content in a character array (of fixed length).
	 */
	public static void copyStringInCharArray(String s, char[] target){
    	for(int x=0;x<s.length();++x){
    		// target must be at least as long as s, or ArrayIndexOutOfBoundsException is thrown;
    		// trailing slots are left untouched.
    		target[x]=s.charAt(x);
    	}
    }
    
    
    
	/**
	 * This procedure copy a given number of bytes of a character array in another character array (of fixed length).
	 */
	public static void copyCharArray(char[] s, char[] target, int nBytes){
    	for(int x=0;x<nBytes;++x) {
    		// Both arrays must hold at least nBytes chars; nBytes counts chars, not bytes.
    		target[x]=s[x];
    	}
    }
    
   
    /**
     * Convert XML character entities back to plain characters
     */
    public static String readTextContent(String s){
    	//Remove All newlines 
	  	String tmp1=s.replace("\n","");
	  	String tmp2=tmp1.replace("&quot;","\"");	
	  	tmp1=tmp2.replace("&lt;","<");
	  	tmp2=tmp1.replace("&gt;",">");
	  	tmp1=tmp2.replace("&apos;","'");
		// These three chars are what UTF-8 bytes of a dash become when decoded as ISO-8859-1.
		tmp2=tmp1.replace("\u00e2\u20ac\u201d" ,"_");//Undefined encoding token
		tmp1=tmp2.replace("&#59;",";");
	  	// "&amp;" is decoded last, so "&amp;lt;" becomes the literal text "&lt;".
		s=tmp1.replace("&amp;","&");
    	return s;
    }
    
    
    /**
     * Map special characters in character entities
     */
    public static String replaceForbiddenCharacters(String s){
    	//Remove All newlines
	  	String tmp1=s.replace("\n","");
	  	// "&" must be escaped first, or the ampersands of the entities added below would be
	  	// escaped again.
	  	String tmp2=tmp1.replace("&","&amp;");
	  	tmp1=tmp2.replace("\"","&quot;");	
	  	tmp2=tmp1.replace("<","&lt;");
	  	tmp1=tmp2.replace(">","&gt;");
	  	//Remove All tabulations
	  	tmp2=tmp1.replace("\t","");
		tmp1=tmp2.replace("\u00e2\u20ac\u201d" ,"_");//Undefined encoding token
		s=tmp1.replace("'","&apos;");
		return s;
    }
   
}
