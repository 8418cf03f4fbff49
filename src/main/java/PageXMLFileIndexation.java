/*
 * Handles SAX events for one page description and appends index data for a single target image to
 * a UTF-8 index file. startDocument writes an opening Page tag. On the image element whose
 * nomImage equals the target, startElement writes the resolution and support and records new
 * supports in the shared collection. On later vueObjet elements it writes the page numbers and,
 * unless the OCR system is GT, four scores read from the _car and _mot result files. endDocument
 * closes the writer.
 */
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 *    PageXMLFileIndexation.java
 * 
 *            Reading and indexing an XML file representataive of a page
 */



public class PageXMLFileIndexation extends HandlerBase
{
private Collection actualCollection;
private BufferedWriter out;
private int nPage;
private String actualTag, imageName, imageNb, actualImageName, outFileName, resultFileName, ocrSystem;


public PageXMLFileIndexation(String indexFileName, String imageNameWithoutExtension, int nP, String nI, String resFileName, String OCRsystem, Collection col) throws SAXException
{
	actualCollection = col;
	outFileName = indexFileName;
	actualTag = new String();
	imageName = imageNameWithoutExtension;
	nPage = nP;
	imageNb = nI;
	resultFileName = resFileName;
	ocrSystem = OCRsystem;
	actualImageName = new String();
	try {
      // The file is opened in append mode, so each parsed page is added to the end of the existing
      // index. An I/O failure is rethrown as SAXException so that it reaches the parser's caller.
      out = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(indexFileName,true),"UTF8"));
    } 
	catch (IOException e) 
	{
      throw new SAXException("I/O error", e);
    }
}


//////////////// Implementation of methods in the DocumentHandler  interface ///////////////

public void startDocument() throws SAXException
{
		writeData("\n<Page>");
}


public void endDocument() throws SAXException
{
	try {
      // Once the writer is closed, this handler cannot write another document.
      out.close();
    } 
	catch (IOException e) 
	{
      throw new SAXException("I/O error", e);
    	}
}


public void startElement(String name, AttributeList atts) throws SAXException
{
	actualTag = name;
	
	// actualImageName starts empty and is set only by an image element, so a vueObjet element is
	// indexed only if the matching image element came before it.
	if ((actualImageName.equals(imageName))&&(actualTag.equals("vueObjet")))
	{
		for (int i = 0; i < atts.getLength(); i++)
		{
			String attributeName = atts.getName(i);
			if (attributeName.equals("ordre"))
			{
				// A non-numeric ordre value throws NumberFormatException out of the handler.
				int value = Integer.parseInt(atts.getValue(i));
				value--;
				writeData("<pageNumber>"+nPage+"</pageNumber>");
				writeData("<pageNumberOrig>"+imageNb+"</pageNumberOrig>");
			}
		}
		if (!ocrSystem.equals("GT"))
		{
			double charAccuracy,charRecognitionRate,wordAccuracy,wordRecognitionRate;
			charAccuracy = FileUtilities.readValInOCRTKfile(resultFileName+"_car","accuracy");
			charRecognitionRate = FileUtilities.readValInOCRTKfile(resultFileName+"_car","   total");
			wordAccuracy = FileUtilities.readValInOCRTKfile(resultFileName+"_mot","accuracy");
			wordRecognitionRate = FileUtilities.readValInOCRTKfile(resultFileName+"_mot","   total");

			// Each tag name is prefixed with the OCR system name, giving each system its own
			// element names.
			writeData("<"+ocrSystem+"charAccuracy>"+charAccuracy+"</"+ocrSystem+"charAccuracy>");
			writeData("<"+ocrSystem+"characterRecognitionRate>"+charRecognitionRate+"</"+ocrSystem+"characterRecognitionRate>");
			writeData("<"+ocrSystem+"wordAccuracy>"+wordAccuracy+"</"+ocrSystem+"wordAccuracy>");
			writeData("<"+ocrSystem+"wordRecognitionRate>"+wordRecognitionRate+"</"+ocrSystem+"wordRecognitionRate>");
		}
	}

	if (name.equals("image") == true)
	{
		String attributeName,value;
		for (int i = 0; i < atts.getLength(); i++)
		{
			attributeName = atts.getName(i);
			if (attributeName.equals("nomImage"))
			{
					value = atts.getValue(i);
				actualImageName = value;
			}
		}
		// Running a separate second pass means the match is tested against the new nomImage value,
		// even when resolution or supportOrigine come before it in the attribute list.
		for (int i = 0; i < atts.getLength(); i++)
		{
			attributeName = atts.getName(i);
			if (actualImageName.equals(imageName))
			{
				if (attributeName.equals("resolution"))
				{
					value = atts.getValue(i);
					writeData("<resolution>"+value+"</resolution>");
				}
				if (attributeName.equals("supportOrigine"))
				{
					value = atts.getValue(i);
					writeData("<supportOrigine>"+value+"</supportOrigine>");
					boolean supportInList = false;
					// The linear search keeps duplicates out of the collection's support list.
					for (int k=0;k<actualCollection.documentSupportListVector.size() ;k++ )
					{
						if (actualCollection.documentSupportListVector.elementAt(k).equals(value))
							supportInList = true;
					}
					if (!supportInList)
						actualCollection.documentSupportListVector.add(value);
				}
			}
		}
	}
}


public void endElement(String name) throws SAXException
{
}


public void characters(char buf [], int offset, int len)  throws SAXException
{
}


private void writeData(String s) throws SAXException
{
	try 
	{
      out.write(s);
	  // Flushing after every write puts the data in the file even if parsing fails later.
	  out.flush();
    }
	catch (IOException e) 
	{
      throw new SAXException("I/O error", e);
    }
}

}


//////////////////////////////////  end of class  ///////////////////////////////////////
