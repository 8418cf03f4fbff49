import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class XMLindexParser extends HandlerBase {
    /** Current handled tag */
    private String actualTag = new String();
    /** Line currently being read */
    private TextLine textLine;
    /** Book page to store the read information into */
    public Page page;
    /** The book to which this page belongs */
    private Book book;
    /** Page number */
    private int nPage;
    // Edition date of the book
    private int editionDate;
    // Temporary page number
    private int n;
    // OCR or Ground Truth ?
    String OCRorGT;
    // To check if we deal with the right book
    String booktoCopyID;
    // Support of the original book
    String origSupport;
    // Resolution of the page
    String resolution;
    // Do I need to copy this page?
    boolean pageCopy;
    // Flag for stopping the parser when all the page is copied
    boolean pageFound;
    // pageNumberOriginal
    String pgNbOrig;
    /** Content of the line being read */
    String tmpTextLine;
    /** Text of the current element, gathered over the characters calls */
    private StringBuffer elementText = new StringBuffer();

    /** Constructor of the class */
    public XMLindexParser(Page pageIn, String ocrORgt, int pageNumber, String pageNumberOrig) throws SAXException {
        // The parsed lines are added to pageIn.linesVector, so that vector must already exist.
        page=pageIn;
        OCRorGT=ocrORgt;
        nPage=pageNumber;
        pgNbOrig=pageNumberOrig;
    }

	/** Document to parse started */
    public void startDocument() throws SAXException {
    	// Resetting these flags at the start of each document lets one handler instance parse
    	// several files.
    	pageCopy=false;
    	pageFound=false;
    }
    
    /** Document to parse ended */
    public void endDocument() throws SAXException {}

	/** New tag opened */
	public void startElement(String name, AttributeList atts) throws SAXException {
		handleElementText();
    	// We parse if the page is not completely copied
    	if (!pageFound) {
    		// We store the actual tag
    	    actualTag=name;
	    	// If we have reached a new TextLine, we create it
	    	if (pageCopy && actualTag.equals("TextLine")) {
	    		// A TextLine element starts a fresh buffer and line, so no content carries over
	    		// from the previous line.
	    		tmpTextLine=new String();
	        	textLine=new TextLine();
	    	}
    	}
    }

	// End of an element
    public void endElement(String name) throws SAXException {
    	handleElementText();
    	// We parse if the page is not completely copied
    	if (!pageFound) {
    		// We reset the actual tag
    	    actualTag = "";
    	    // If we have passed all the page, we stop the parsing
    	    if (pageCopy) {
    	    	if (name.equals("Page")) {
    	    		pageFound=true;
    	    		// Throwing aborts the SAX parse once the chosen page has closed; the caller
    	    		// has to catch DoneParsingException.
    	    		throw new DoneParsingException();
    	    	}
    	    	// If we have finished the line, we register it in the page
		       	else if (name.equals("TextLine")) {
			       	// The line is deep-copied before it is stored, so later changes to textLine do
			       	// not alter lines already in the page.
			       	textLine.textContent=(String)DeepCopy.copy(tmpTextLine);
			       	page.linesVector.add(DeepCopy.copy(textLine));
		       	}
    	    }
    	}
    }    

	// When characters are found
    public void characters(char[] buf, int offset, int len)
    throws SAXException {
	    // SAX may deliver one element's text in several chunks, around entity references for
	    // example; they are gathered and handled whole when the next tag starts or ends.
	    elementText.append(FileUtilities.readTextContent(new String(buf, offset, len)));
    }

    private void handleElementText() throws SAXException {
    	if (elementText.length()==0) return;
    	String tmp = elementText.toString();
    	elementText.setLength(0);
    	// We parse if the page is not completely copied
    	if (!pageFound) {
		    // We store the resolution and origSupport without verifying if we deal with the correct book number
		    if (actualTag.equals("resolution"))
			    resolution=tmp;
		    // These values are kept from whatever came last before pageNumber, so they must come
		    // before it in the file to reach the page.
		    if (actualTag.equals("supportOrigine"))
			    origSupport=tmp;
		    // NOTE: "pageNumber" MUST BE BEFORE other fields in bookindex xml file
		    // We check the page number
		    if (actualTag.equals("pageNumber")) {
		    	// A non-numeric pageNumber throws NumberFormatException and ends the parse.
		    	n=Integer.parseInt(tmp);
		    	// When pgNbOrig is null, the page is chosen by its numeric page number.
		    	if (pgNbOrig==null && n==nPage) {// OCR mode with pageNumber field
		    		pageCopy=true;
					page.pageNumber=n;
		    		page.resolution=resolution;
		    		page.origSupport=origSupport;
		    	}
		    }
		       // We check the original page number
	       	if (actualTag.equals("pageNumberOrig")) {
	       		// After a match by number, the next pageNumberOrig is stored only as a label.
	       		if (pgNbOrig==null && pageCopy)// OCR mode with pageNumber field
	       			page.pageNumberOrig=tmp;
	        	// When pgNbOrig is given, the page is chosen by its original page label, and n is
	        	// the last pageNumber read before it.
	        	if (pgNbOrig!=null && tmp.equals(pgNbOrig)) {// GT mode with pageNumberOrig field
	        		page.pageNumberOrig=tmp;
	        		pageCopy=true;
	    			page.pageNumber=n;
		    		page.resolution=resolution;
		    		page.origSupport=origSupport;
	        	}
	       	}
		    // textLine is null until the first TextLine opens, so a line field that comes before
		    // it throws NullPointerException.
		    if (pageCopy) {
		       	// Copy the line attributes
		       	if (actualTag.equals("TextLineID")) { 
		        	textLine.lineID=tmp;
		       	}
		       	if (actualTag.equals("TextLineFontFamily"))
		        	textLine.textLineStyleRef.FONTFAMILY=tmp;
		       	if (actualTag.equals("TextLineFontSize"))
		        	textLine.textLineStyleRef.FONTSIZE=tmp;
		       	if (actualTag.equals("TextLineLeft")) {
		        	textLine.left=Integer.parseInt(tmp);
		       	}
		       	if (actualTag.equals("TextLineRight")) {
		        	textLine.right=Integer.parseInt(tmp);
		       	}
		       	if (actualTag.equals("TextLineTop")) {
		        	textLine.top=Integer.parseInt(tmp);
		       	}
		       	if (actualTag.equals("TextLineBottom")) {
		        	textLine.bottom=Integer.parseInt(tmp);
		       	}
		       	if (actualTag.equals("TextLineContent")) {
		        	// Content is appended to the line's buffer; String.valueOf turns a null
		        	// buffer into "null".
		        	tmpTextLine=new StringBuilder(String.valueOf(tmpTextLine)).append(tmp).toString();
		       	}
		       	if (actualTag.equals("TextLineNbCharacters"))
		        	textLine.nbCharacters=Integer.parseInt(tmp);
		       	// The mislabeling percentage is read for every mode except "GT"; OCRorGT must not
		       	// be null.
		       	if (!OCRorGT.equals("GT")) {
		       		if (actualTag.equals("TextLineMislabelingPercentage"))
			        	textLine.MislabelingPercentage=Float.parseFloat(tmp);
		       	}
		    }
    	}
    }
}
