import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * In this class we develop a handler to write lines in text files
 * respecting the distribution of words in lines of the ALTO file.
 */
public class ExtractTextFromAlto extends HandlerBase {	
	private BufferedWriter out;
	private String textFileName;
	protected int MAX_HIERARCHY_LEVELS = 50;
	private String actualTagHierarchy[];
	private int actualHierarchyLevel;
	private String actualTag;
	
	
	/**
	 * Opens and truncates the text file as soon as the handler is built, before any parsing
	 * starts.
	 */
	public ExtractTextFromAlto(String textFile) throws SAXException {
		super();
		textFileName = textFile;
		actualTagHierarchy = new String[MAX_HIERARCHY_LEVELS];
		try {
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(textFileName), "UTF8"));
		} catch (IOException e) {
			throw new SAXException("I/O error", e);
		}
	}
	
	
	public void startDocument() throws SAXException {
		// Level 0 is the virtual parent of the root element, so index 0 of the hierarchy array is
		// never written by startElement.
		actualHierarchyLevel=0;
    }
	  

	public void endDocument() throws SAXException {
		try {
			out.close();
			// The writer must be closed first so every buffered UTF-8 byte is on disk before the
			// file is re-encoded in place.
			FileUtilities.UTF8toISO(textFileName);
		} catch (IOException e) {
			throw new SAXException("I/O error", e);
		}
	}
		    
    
	
    public void startElement(String name, AttributeList atts) throws SAXException {
    	// The level rises before storing, so slot level-1 always holds the parent name, which the
    	// SP and String checks below rely on.
    	actualHierarchyLevel++;
    	// Nesting deeper than MAX_HIERARCHY_LEVELS minus one throws
    	// ArrayIndexOutOfBoundsException.
    	actualTagHierarchy[actualHierarchyLevel]=name;
    	
    	//a space element inside a line becomes a space
    	if(actualTagHierarchy[actualHierarchyLevel].equals("SP")&&actualTagHierarchy[actualHierarchyLevel-1].equals("TextLine")){
    		try {
				out.write(" ");
			} catch (IOException e) {
				throw new SAXException("I/O error", e);
			}
			
    	}
    	
    	// Only String elements that are direct children of TextLine are written; a line's words
    	// are joined only by its SP elements.
    	if(actualTagHierarchy[actualHierarchyLevel].equals("String")&&actualTagHierarchy[actualHierarchyLevel-1].equals("TextLine")) {
	    	for (int i = 0; i < atts.getLength(); i++) {
	    		String attributeName = atts.getName(i);
	    		if (attributeName.equals("CONTENT")){
	    			String value=atts.getValue(i);
					value=replaceForbiddenCharacters(value);
					try {
						out.write(value); // write the String; the line is ended when the closing TextLine tag is found
					} catch (IOException e) {
						throw new SAXException("I/O error", e);
					}
	    		}
    		}
    	}
    }


	public void endElement(String name) throws SAXException {
		if(name.equals("TextLine")){
			try {
				out.write("\n");
			} catch (IOException e) {
				throw new SAXException("I/O error", e);
			}
		}
		// The slot is cleared so a later sibling never sees this name as its parent.
		actualTagHierarchy[actualHierarchyLevel]="";
		actualHierarchyLevel--;
	}
	
	
	
	public void characters(char[] buf, int offset, int len) throws SAXException {
	}
	
	
	
	private String replaceForbiddenCharacters(String s){
		// Remove All newlines 
	  	String tmp1=s.replace("\n","");
	  	// replace the em dash (the parser has already decoded its entity)
	  	String tmp2=tmp1.replace("\u2014","__");
	  	s=tmp2;
		return s;
	}	
	  
}
