import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * Analyseur des fichiers dans la collection<br>
 * Fichier : BookXMLFileIndexation.java <br>
 * <br>
 * Utilisation de SAX pour faire un traitement d'indexation des caractéristiques livre <br>
 * à partir des fichiers d'entrée<br>
 * 
 */

public class BookXMLFileIndexation extends HandlerBase	
{
	private BufferedWriter out;
	private String[] listOfBookTags={"genre","dateEdition","agentOperation"};
	private String[] listOfBookTagsTmp;
	private String actualTag;
	private Collection actualCollection;
	private boolean alreadyInCollection;
	private StringBuffer elementText=new StringBuffer();
	
	public BookXMLFileIndexation(String indexFileName, Collection col, boolean inCollection)  throws SAXException
	{
		actualCollection=col;
		alreadyInCollection=inCollection;
		actualTag=new String();
		listOfBookTagsTmp=new String[listOfBookTags.length];
		for (int i=0;i<listOfBookTags.length;i++)
		{
			listOfBookTagsTmp[i]=listOfBookTags[i];
		}
		try
		{
			// The file is opened in append mode, so each parsed book adds a Book fragment to the
			// shared index file.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFileName,true),"UTF8"));
		}
		catch (IOException e)
		{
		      throw new SAXException("I/O error", e);
		}
	}
	
	public void startDocument() throws SAXException
	{
		writeData("<Book>");
	}
	
	public void endDocument() throws SAXException
	{
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}
	
	public void startElement(String name, AttributeList atts) throws SAXException
	{
		handleElementText();
		actualTag=name;
		if (actualTag.equals("document"))
		{
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				if (attributeName.equals("identifiant"))
				{
					String value = FileUtilities.replaceForbiddenCharacters(atts.getValue(i));
					writeData("<BookID>"+value+"</BookID>");
				}
			}
		}
	}
	
	public void endElement(String name) throws SAXException
	{
		handleElementText();
		actualTag="";
	}
	
	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		// SAX may deliver one element's text in several calls, around entity references for
		// example; the text is gathered and handled whole when the next tag starts or ends.
		elementText.append(buf, offset, len);
	}
	
	private void handleElementText() throws SAXException
	{
		if (elementText.length()==0) return;
		String tmp=elementText.toString();
		elementText.setLength(0);
		
		for (int i=0; i<listOfBookTagsTmp.length;i++)
		{
			if (actualTag.equals(listOfBookTagsTmp[i]))
			{
				writeData("<"+actualTag+">"+FileUtilities.replaceForbiddenCharacters(tmp)+"</"+actualTag+">");
				// Each book tag is written only once per document. Its slot is overwritten so
				// later elements of the same tag are skipped.
				listOfBookTagsTmp[i]="NOTAG";
			}
		}
		if (actualTag.equals("dateEdition"))
		{
			// The date text is parsed as an int, and a non-numeric result throws
			// NumberFormatException.
			int date=Integer.parseInt(FileUtilities.readDate(tmp));
			if (alreadyInCollection==false)
			{
				// A date is added to the collection list only for books not already counted. The
				// min/max still update either way.
				actualCollection.bookEditionDatesVector.add(date);
			}
			if (actualCollection.minEditionDate>date)
			{
				actualCollection.minEditionDate=date;
			}
			if (actualCollection.maxEditionDate<date)
			{
				actualCollection.maxEditionDate=date;
			}

		}
	}
	
	private void writeData(String s) throws SAXException
	{
		try
		{
			out.write(s);
			out.flush();
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}
}
