/*
 * Turns the SAX events for one ALTO page into two outputs: TextLine entries appended to a shared
 * index file, and rdiff region descriptions. startDocument opens the index and a staging file.
 * startElement updates the region counters and order rules, and each region end tag writes a block
 * to the staging file. endDocument writes the final page file as a summary header, then the staged
 * blocks, then the order rules, since the totals are known only once every region has been seen.
 * In GT mode each TextLine also gets its own single-region rdiff file.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
* This class parses an alto xml document line by line and writes the results 
* into an index file and rdiff region files.
* 
*/

public class LineXMLFileIndexation extends HandlerBase
{
	/**
	 * Shared across pages: receives each new font family and the running minimum and maximum font
	 * size found in TextStyle elements.
	 */
	private Collection actualCollection;
	private BufferedWriter out;
	private BufferedWriter wcIndexOut;
	private BufferedWriter outRDIFFpage;
	private BufferedWriter outRDIFFline;
	/**
	 * Holds one TextLineStyleRef per closed TextStyle; a TextLine's STYLEREFS is resolved against
	 * this list, so a style must close before a line refers to it.
	 */
	private Vector textStyles;
	private String actualTag;
	private String indexFile;
	private String WCindexFile;
	private String imageName;
	private String rdiffPrefixLine;
	private String rdiffPageFileName; 
	private String rdiffPageTmpFileName; 
	private String rdiffOCRpage;
	private String imageFileName;
	private String ocrORgt; //should be "OCR" or "GT"
	private String textStyleID;
	private String FONTFAMILY;
	private String FONTSIZE;
	private String FONTSTYLE;
	private TextLine textLine;
	private Element actualElement;
	/**
	 * Order rules such as "R_ORDER_RULE 2 < 5", listing the region numbers of one kind in document
	 * order; a rule stays empty when the page has no region of that kind.
	 */
	private String imageRuleOrder;
	private String textRuleOrder;
	private String cluzoPath;
	/**
	 * Counters reset in startDocument: lineNumber is the id the next TextLine gets, regionNumber
	 * numbers every region from 1, and the text and image counters feed the summary header.
	 */
	private int lineNumber;
	private int regionNumber;
	private int textRegionNumber;
	private int imageRegionNumber;
	private int actualImageWidth;
	private int actualImageHeight;
	private int imageXRes;
	private int imageYRes;
	private float MislabelingPercentage;
	
	/**
	 * Only stores names and empty accumulators, and no file is opened yet. With OCRorGT equal to
	 * "GT" the page output goes to the GT page file, otherwise to the OCR one; either way it is
	 * first staged under that name with ".tmp" appended.
	 */
	public LineXMLFileIndexation(String indexFileName, String rdiffGTpageFileName, String rdiffOCRPageFileName, String rdiffPrefixLineFileName, String OCRorGT, String imagePath, String pathCluzo, Collection col) throws SAXException
	{
		actualCollection=col;
		ocrORgt=OCRorGT;
		if(ocrORgt.equals("GT")){rdiffPageFileName=rdiffGTpageFileName;}else{rdiffPageFileName=rdiffOCRPageFileName;}
		indexFile=indexFileName;
		rdiffOCRpage=rdiffOCRPageFileName; 
		rdiffPageTmpFileName=rdiffPageFileName+".tmp";
		rdiffPrefixLine=rdiffPrefixLineFileName;
		imageFileName=imagePath;
		cluzoPath=pathCluzo;
		imageRuleOrder=new String(); 
		textRuleOrder=new String(); 		
		actualTag=new String();
		textStyleID=new String();
		FONTFAMILY=new String();
		FONTSIZE=new String();
		FONTSTYLE=new String();
		textStyles=new Vector();
	}


  /**
 * Should be called before startElement.
 */
  public void startDocument () throws SAXException
	{
		lineNumber=0;
		regionNumber=0;
		textRegionNumber=0;
		imageRegionNumber=0;
		try 
		{
		    // The index is opened in append mode, so entries from successive pages build up in one
		    // file, while the staging file is truncated for each page.
		    out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile,true), "UTF8"));
			outRDIFFpage = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rdiffPageTmpFileName,false), "UTF8"));			
 	    } catch (IOException e)
	    {
			throw new SAXException("I/O error", e);
      	}
    }


  /**
 * Should be called after endElement.
 */
  public void endDocument() throws SAXException
	{
		// Ends this page's block in the index, after the last TextLine entry.
		writeData("</Page>");
		try 
		{
			// The staging file must be closed, which flushes its buffer, before it is read back
			// below; the same field is then reused for the final page file, which is truncated.
			outRDIFFpage.close();
		    outRDIFFpage = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rdiffPageFileName,false), "UTF8"));			
 	    } catch (IOException e)
	    {
			throw new SAXException("I/O error", e);
      	}
		
		// The header needs TOTAL_REGIONS, TEXT_REGIONS and IMAGE_REGIONS before the region blocks,
		// which is why those blocks were staged. Resolution is written as a fixed 300 on both
		// axes.
		String str="BEGIN_IMAGE\n"+"FILENAME "+imageFileName+"\n"+
		"IMAGE_WIDTH "+actualImageWidth+"\n"+"IMAGE_HEIGHT "+actualImageHeight+"\n"+
		"IMAGE_XRES "+300+"\n"+"IMAGE_YRES "+300+"\n"+
		"END_IMAGE\n\nBEGIN_SUMMARY\n"+"INIT_FILE_VERSION 1.8 1995/04/18\n"+"TOTAL_REGIONS "+regionNumber+"\n"+
		"TEXT_REGIONS "+textRegionNumber+"\n"+"IMAGE_REGIONS "+imageRegionNumber+"\n"+
		"V_RULE_REGIONS 0\n"+
		"H_RULE_REGIONS 0\n"+
		"ORDER_FLAGS ANY\n"+
		"END_SUMMARY\n\n"+
		"BEGIN_REGIONS\n\n";

		String tmp=FileUtilities.loadFile(rdiffPageTmpFileName);
		str+=tmp;
		// Order rules follow the regions, text first: TextBlock, GraphicalElement, TextBlock
		// yields "R_ORDER_RULE 1 < 3" and then "R_ORDER_RULE 2".
		str+=textRuleOrder+"\n";
		str+=imageRuleOrder;
		writeRdiffData(str,outRDIFFpage);
		
		try
		{
			// The staging file is removed only after its contents were copied into the final page
			// file.
			File tmpFile = new File(rdiffPageTmpFileName);
			tmpFile.delete();
			outRDIFFpage.close();
			out.close();
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
    }

	/**
	* beginning of each element
	*
	* name: Page
	* attributes: WIDTH, HEIGHT
	*
	* name: TextBlock, GraphicalElement, Illustration
	* attributes: HPOS, VPOS, WIDTH, HEIGHT
	*
	* name: TextStyle
	* attributes: ID, FONTFAMILY, FONTSIZE, FONTSTYLE
	*
	* name: TextLine
	* attributes: STYLEREFS, HPOS, VPOS, WIDTH, HEIGHT
	*
	* name: String
	* attributes: WC, CONTENT, HPOS, VPOS, WIDTH, HEIGHT
	*
	* name: SP (adds a space to the line content)
	*/
  public void startElement (String name, AttributeList atts) throws SAXException
	{
		// Keeps the name of the last started element; end tags do not clear it.
		actualTag=name;

		if(actualTag.equals("Page")) 
		{
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				// The page size is used for the IMAGE_WIDTH and IMAGE_HEIGHT lines of the page
				// file and of every line file.
				if(attributeName.equals("WIDTH")) {actualImageWidth=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("HEIGHT")) {actualImageHeight=(Integer.parseInt(atts.getValue(i)));}
			}
		}

	if(actualTag.equals("GraphicalElement") || actualTag.equals("Illustration") || actualTag.equals("TextBlock")) //Observed element = region
		{
			actualElement=new Element();
			// Regions are numbered from 1 in start-tag order across all three kinds. Each kind
			// extends its own order rule: its first region starts the rule and each later one
			// appends " < n".
			regionNumber=regionNumber+1;

			if(actualTag.equals("GraphicalElement")) //subtype = HALFTONE
			{
				actualElement.elementType="IMAGE";
				actualElement.elementSubType="HALFTONE";
				imageRegionNumber=imageRegionNumber+1;
				if(imageRegionNumber>1){imageRuleOrder=imageRuleOrder+" < "+regionNumber;}
				if(imageRegionNumber==1){imageRuleOrder="R_ORDER_RULE "+regionNumber;}
			}

			if(actualTag.equals("Illustration")) //subtype = GRAPHICS
			{
				actualElement.elementType="IMAGE";
				actualElement.elementSubType="GRAPHICS";
				imageRegionNumber=imageRegionNumber+1;
				if(imageRegionNumber>1){imageRuleOrder=imageRuleOrder+" < "+regionNumber;}		
				if(imageRegionNumber==1){imageRuleOrder="R_ORDER_RULE "+regionNumber;}
			}
			
			if(actualTag.equals("TextBlock")) //subtype = REG_TEXT
			{
				actualElement.elementType="TEXT";
				actualElement.elementSubType="REG_TEXT";
				textRegionNumber=textRegionNumber+1;
				if(textRegionNumber>1){textRuleOrder=textRuleOrder+" < "+regionNumber;}
				if(textRegionNumber==1){textRuleOrder="R_ORDER_RULE "+regionNumber;}
				
			}
			// Raw HPOS, VPOS, WIDTH and HEIGHT are stored here and used only after
			// calculateAbsoluteCoords runs at the end tag, whose top, bottom, left and right
			// fields form the polygon.
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				if(attributeName.equals("HEIGHT")) {actualElement.altoHeight=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("WIDTH")) {actualElement.altoWidth=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("HPOS")) {actualElement.altoHPos=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("VPOS")) {actualElement.altoVPos=(Integer.parseInt(atts.getValue(i)));}
			}	

			
		}

		if(actualTag.equals("TextStyle"))
		{
			// Style fields are not reset between TextStyle elements, so an attribute missing from
			// one style, or an empty FONTSTYLE, keeps the previous style's value when endElement
			// builds the TextLineStyleRef.
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				if(attributeName.equals("ID")) {textStyleID=(atts.getValue(i));}
				if(attributeName.equals("FONTFAMILY")) 
				{
					FONTFAMILY=(atts.getValue(i));
					
					// A linear scan keeps fontListVector free of duplicates: a family is appended
					// only if no element equals it.
					boolean fontInList=false;
					int k=0;
					while(k<actualCollection.fontListVector.size())
					{
						if(actualCollection.fontListVector.elementAt(k).equals(FONTFAMILY))
						{
							fontInList=true;
						}
						k=k+1;
					}
					if(fontInList==false){actualCollection.fontListVector.add(FONTFAMILY);}
				}
				if(attributeName.equals("FONTSIZE")) 
				{
					FONTSIZE=(atts.getValue(i));
					// FONTSIZE must be an integer string; a value such as "9.5" makes parseInt
					// throw NumberFormatException.
					int actualFontSize=Integer.parseInt(FONTSIZE);
					if(actualCollection.minFontSize>actualFontSize){actualCollection.minFontSize=actualFontSize;}
					if(actualCollection.maxFontSize<actualFontSize){actualCollection.maxFontSize=actualFontSize;}
						
				}
				if(attributeName.equals("FONTSTYLE") && !(atts.getValue(i)).equals("")) {FONTSTYLE=(atts.getValue(i));}
			}
		}


		if(actualTag.equals("TextLine"))
		{
			// The id is written before the increment, so ids start at 0, while the per-line file
			// below uses the incremented value: the first line gets id 0 and file
			// prefix_ligne1.rdiff.
			writeData("\n<TextLine>");
			writeData("<TextLineID>"+lineNumber+"</TextLineID>");
			lineNumber=lineNumber+1;
			textLine=new TextLine();
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				if(attributeName.equals("STYLEREFS"))
				{
					String styleID=atts.getValue(i);
					// All styles are scanned, and the last one whose ID equals STYLEREFS wins; if
					// none matches, textLineStyleRef keeps the value TextLine gave it.
					for(int j=0; j<textStyles.size(); j++)
					{
						TextLineStyleRef styleRef=(TextLineStyleRef)textStyles.elementAt(j);
						if((styleRef.textStyleID).equals(styleID))
							{textLine.textLineStyleRef=styleRef;}
					}
				}
				
				if(attributeName.equals("HEIGHT")) {textLine.altoHeight=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("WIDTH")) {textLine.altoWidth=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("HPOS")) {textLine.altoHPos=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("VPOS")) {textLine.altoVPos=(Integer.parseInt(atts.getValue(i)));}
			}

			// Ground truth only: each line gets its own rdiff file with one REG_TEXT region,
			// written as top, bottom, left, right, the order MislabelingPercentageCalculation.run
			// parses back.
			if(ocrORgt.equals("GT"))
			{
				String rdiffLineFileName=rdiffPrefixLine+"_ligne"+lineNumber+".rdiff";
				String errLineFileName=rdiffPrefixLine+"_ligne"+lineNumber+".err";
				String clzLineFileName=rdiffPrefixLine+"_ligne"+lineNumber+".clz";
				try 
				{
					outRDIFFline = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rdiffLineFileName,false), "UTF8"));			
			    }
				catch (IOException e)
				{
					throw new SAXException("I/O error", e);
				}
				
				// The line file is written at the start tag, before any String child, so its
				// coordinates come only from the TextLine attributes just read.
				textLine.calculateAbsoluteCoords();
				String st="BEGIN_IMAGE\n"+"FILENAME "+imageFileName+"\n"+
				"IMAGE_WIDTH "+actualImageWidth+"\n"+"IMAGE_HEIGHT "+actualImageHeight+"\n"+
				"IMAGE_XRES "+300+"\n"+"IMAGE_YRES "+300+"\n"+
				"END_IMAGE\n\nBEGIN_SUMMARY\n"+"INIT_FILE_VERSION 1.8 1995/04/18\n"+"TOTAL_REGIONS 1\n"+
				"TEXT_REGIONS 1\n"+"IMAGE_REGIONS 0\n"+
				"V_RULE_REGIONS 0\n"+"H_RULE_REGIONS 0\n"+"ORDER_FLAGS ANY\n"+
				"END_SUMMARY\n\n"+
				"BEGIN_REGIONS\n\n";
				st+="R_TYPE TEXT\nR_SUBTYPE REG_TEXT\nR_NUMBER 1\nR_ATTACHMENT 0\nR_PARENT 0\nR_DRAW_TYPE Box\nR_NAME Zone1\nREGION_POLYGON "+textLine.top+" "+textLine.bottom+" "+textLine.left+" "+textLine.right;
				writeRdiffData(st,outRDIFFline);
				
				try {outRDIFFline.close();}
				catch (IOException e){throw new SAXException("I/O error", e);}
			}
		}
	

		if(actualTag.equals("String"))
		{
			int left=0;			
			int top=0;			
			int width=0;
			int height=0;
			float wc=0;
			String content="";
			
			for (int i = 0; i < atts.getLength(); i++) 
			{
				String attributeName = atts.getName(i);
				if(attributeName.equals("HEIGHT")) {height=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("WIDTH")) {width=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("HPOS")) {left=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("VPOS")) {top=(Integer.parseInt(atts.getValue(i)));}
				if(attributeName.equals("WC")) {wc=(Float.parseFloat(atts.getValue(i)));}
				if(attributeName.equals("CONTENT")) 
				{
					content=(atts.getValue(i));
					// The whole text built so far, not just this word, goes through both
					// FileUtilities filters on every String, so earlier words are filtered again
					// each time.
					String t=textLine.textContent+content;
					t=FileUtilities.readTextContent(t);
					t=FileUtilities.replaceForbiddenCharacters(t);
					textLine.textContent=t;				
				}
			}
		}
	
		if(actualTag.equals("SP"))
		{
			// An SP element adds exactly one space to the line text; none of its attributes are
			// read.
			String t=textLine.textContent+" ";
			textLine.textContent=t;				
		}

	}


  /**
 * End of each XML element
 */

  public void endElement (String name) throws SAXException
	{
		// The block uses regionNumber as it stands at the end tag and goes to the staging file,
		// not the final page file.
		if(name.equals("GraphicalElement") || name.equals("Illustration") || name.equals("TextBlock"))//Observed element = region
		{
			actualElement.calculateAbsoluteCoords();
			String str="R_TYPE "+actualElement.elementType+"\n"+
			"R_SUBTYPE "+actualElement.elementSubType+"\n"+
			"R_NUMBER "+regionNumber+"\n"+
			"R_ATTACHMENT 0\n"+
			"R_PARENT 0\n"+
			"R_DRAW_TYPE Box\n"+
			"R_NAME Zone"+regionNumber+"\n"+
			"REGION_POLYGON "+actualElement.top+" "+actualElement.bottom+" "+actualElement.left+" "+actualElement.right+"\n\n";
			writeRdiffData(str,outRDIFFpage);
		}


		if(name.equals("TextStyle"))
		{
			// A style is registered only when its element closes, after all of its attributes were
			// read.
			TextLineStyleRef textLineStyleRef=new TextLineStyleRef(textStyleID,FONTFAMILY,FONTSIZE,FONTSTYLE);
			textStyles.add(textLineStyleRef);
		}
		
		if(name.equals("TextLine"))
		{
			// The character count is taken from the text after the FileUtilities filters have run.
			textLine.calculateAbsoluteCoords();			
			writeData("<TextLineFontFamily>"+textLine.textLineStyleRef.FONTFAMILY+"</TextLineFontFamily>");
			writeData("<TextLineFontSize>"+textLine.textLineStyleRef.FONTSIZE+"</TextLineFontSize>");
			writeData("<TextLineLeft>"+textLine.left+"</TextLineLeft>");			
			writeData("<TextLineRight>"+textLine.right+"</TextLineRight>");
			writeData("<TextLineTop>"+textLine.top+"</TextLineTop>");			
			writeData("<TextLineBottom>"+textLine.bottom+"</TextLineBottom>");
			writeData("<TextLineContent>"+textLine.textContent+"</TextLineContent>");
			writeData("<TextLineNbCharacters>"+textLine.textContent.length()+"</TextLineNbCharacters>");
			
			if(ocrORgt.equals("GT")){writeData("<TextLineMislabelingPercentage>"+MislabelingPercentage+"</TextLineMislabelingPercentage>");}
			
			writeData("</TextLine>");
			// The line object is dropped once its entry is written; the next TextLine start
			// creates a fresh one.
			textLine=null;
		}
	}


  /**
 * Characters.
 */
	public void characters(char buf[], int offset, int len) throws SAXException
  {
	}


	/**
	 * Each index write is flushed at once, so entries already written reach the file even if a
	 * later step fails; an IOException is wrapped in a SAXException, which stops the parse.
	 */
	private void writeData(String s) throws SAXException
	{
		try 
		{
			out.write(s);
			out.flush();
		} catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}


	/**
	 * Same write-and-flush pattern for whichever rdiff writer is passed: the staging file, the
	 * final page file or a per-line file.
	 */
	private void writeRdiffData(String s,BufferedWriter writer) throws SAXException
	{
		try 
		{
			writer.write(s);
			writer.flush();
		} catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}

}
