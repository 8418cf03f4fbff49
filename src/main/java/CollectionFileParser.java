/*
 * Reads a collection file with SAX and copies the text of known elements into the given
 * Collection. startElement records the current tag name. characters converts that tag's text and
 * either stores it in a numeric field or appends it to a list. endElement then clears the tag.
 */
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * Analyseur des informations sur la collection<br>
 * Fichier : CollectionFileParser.java <br>
 * <br>
 * Utilisation de SAX pour lire les informations de la collection <br>
 * à partir d'un fichier de collection<br>
 * 
 */

public class CollectionFileParser extends HandlerBase	
{
	private String actualTag;
	/**
	 * The caller's Collection object receives every update directly.
	 */
	private Collection actualCollection;
	
	public CollectionFileParser(Collection collection)  throws SAXException
	{
		actualCollection=collection;
	}
	
	public void startDocument() throws SAXException
	{
	}
	
	public void endDocument() throws SAXException
	{
	}
	
	public void startElement(String name, AttributeList atts) throws SAXException
	{
		actualTag=name;
		if (actualTag.equals("nbBooks"))
		{
		}
		if (actualTag.equals("Page"))
		{
		}
		if (actualTag.equals("TextLine"))
		{
		}
	}
	
	public void endElement(String name) throws SAXException
	{
		// Clearing the tag stops whitespace between elements from being taken as the last tag's
		// value, which would make Integer.parseInt throw.
		actualTag="";
	}
	
	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		String tmp=new String(buf,offset,len);
		tmp=FileUtilities.readTextContent(tmp);
		// Numeric tags overwrite their field, and text that is not an integer throws
		// NumberFormatException out of the parse.
		if (actualTag.equals("nbBooks"))
		{
			actualCollection.nbBooks=Integer.parseInt(tmp);
		}
		if (actualTag.equals("nbPages"))
		{
			actualCollection.nbPages=Integer.parseInt(tmp);
		}
		if (actualTag.equals("nbLines"))
		{
			actualCollection.nbLines=Integer.parseInt(tmp);
		}
		if (actualTag.equals("minFontSize"))
		{
			actualCollection.minFontSize=Integer.parseInt(tmp);
		}
		if (actualTag.equals("maxFontSize"))
		{
			actualCollection.maxFontSize=Integer.parseInt(tmp);
		}
		if (actualTag.equals("minEditionDate"))
		{
			actualCollection.minEditionDate=Integer.parseInt(tmp);
		}
		if (actualTag.equals("maxEditionDate"))
		{
			actualCollection.maxEditionDate=Integer.parseInt(tmp);
		}
		// List tags append, so repeated elements give repeated entries in document order.
		if (actualTag.equals("OCRName"))
		{
			actualCollection.ocrNamesVector.add(tmp);
		}
		if (actualTag.equals("DocumentSupport"))
		{
			actualCollection.documentSupportListVector.add(tmp);
		}
		if (actualTag.equals("FontName"))
		{
			actualCollection.fontListVector.add(tmp);
		}
		if (actualTag.equals("BookID"))
		{
			actualCollection.bookIDVector.add(tmp);
		}
		if (actualTag.equals("EditionDate"))
		{
			actualCollection.bookEditionDatesVector.add(tmp);
		}
		if (actualTag.equals("NbPages"))
		{
			actualCollection.bookNbPagesVector.add(tmp);
		}
	}
}
