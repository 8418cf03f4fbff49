import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * Fichier : Abby2Alto.java <br>
 * <br>
 * Utilisation de SAX pour faire un traitement de fichiers ABBY<br>
 * vers des fichiers ALTO <br>
 * 
 */

public class Abby2Alto extends HandlerBase
{
	protected int MAX_HIERARCHY_LEVELS = 50;

	private String[] actualTagHierarchy;
	private int actualHierarchyLevel;
	private int resolution;
	private int abbyLeft;
	private int abbyRight;
	private int abbyTop;
	private int abbyBottom;
	private String actualTag;
	private String actualBlockType;
	private String previousString;
	private String actualString;
	private String filename;
	private int[] abbyLeftArray;
	private int[] abbyRightArray;
	private int[] abbyTopArray;
	private int[] abbyBottomArray;
	private int graphicalElementID;
	private int textBlockID;
	private int textLineID;
	private int textStringID;
	private int textSpaceID;
	private int nbLinesInParagraph;
	private int actualLineNb;
	private int lineNb;
	private int actualStringNb;
	private int actualCharNb;
	private int actualSpaceWidth;
	private Paragraph actualParagraph;
	private TextString actualTextString;
	private TextChar actualTextChar;
	private TextLine actualTextLine;
	private StringBuffer textStringBuffer;
	private BufferedWriter out;
	private boolean emptyTag;
	private StringBuffer elementText=new StringBuffer();
	
	public Abby2Alto(String nomFichierOcrAlto) throws SAXException
	{
		try
		{
			// The tag stack has one slot per depth; slot 0, the root's parent, holds an empty name
			// because startElement increments the level before storing. Nesting deeper than
			// MAX_HIERARCHY_LEVELS - 1 overflows the array.
			actualTagHierarchy = new String[MAX_HIERARCHY_LEVELS];
			// The output is opened here, so the ALTO file is created even if parsing fails later.
			// It is closed only in endDocument.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(nomFichierOcrAlto),"UTF8"));
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}
  
	public void startDocument() throws SAXException
	{
		writeData("<?xml version=\"1.0\" encoding=\"UTF-8\"?><alto xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				"xmlns:xlink=\"http://www.w3.org/TR/xlink\" ID=\"alto.5496420\" " +
				"xsi:schemaLocation=\"http://bibnum.bnf.fr/ns/alto_prod http://bibnum.bnf.fr/ns/alto_prod.xsd\">");
		actualHierarchyLevel=0;
		actualTagHierarchy[0]="";
		graphicalElementID=0;
		textBlockID=0;
		textLineID=0;
		textStringID=0;
		textSpaceID=0;
		previousString="";
	}
	
	public void endDocument() throws SAXException
	{
		try
		{
			writeData("</alto>");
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
		// This is cleared by handleElementText, so at endElement it tells whether the element
		// received any text.
		emptyTag=true;
		// The level is raised before the name is stored, so the current tag sits at
		// actualHierarchyLevel and its parent at actualHierarchyLevel - 1. The lookups in
		// handleElementText and endElement rely on this.
		actualHierarchyLevel++;
		actualTagHierarchy[actualHierarchyLevel]=name;
		
		if (name.equals("FILE_NAME")) 
		{
			writeData("<Description><MeasurementUnit>pixel</MeasurementUnit><sourceImageInformation><fileName>");
		}
		if (name.equals("PAGE")) 
		{
			writeData("<Layout>");
		}
		if (name.equals("BLOCK")) 
		{
			// A BLOCK whose TYPE is not PICTURE, TEXT or TABLE writes nothing.
			actualBlockType="";
		}
		if (name.equals("PARAGRAPH")) 
		{
			actualParagraph=new Paragraph();
			lineNb=0;
			actualLineNb=0;
			actualStringNb=0;
			actualCharNb=0;
		}
		if (name.equals("LINES")) 
		{
			lineNb=0;
			actualLineNb=0;
			actualStringNb=0;
			actualCharNb=0;
		}
		if (name.equals("LINE")) 
		{
			actualTextLine=new TextLine();
		}
		if (name.equals("CHARACTERS")) 
		{
			actualTextString=new TextString(); //création d'un objet TextString initialisé vide
			textStringBuffer=new StringBuffer();
			// These sentinels make the first Math.min/Math.max in handleElementText take the first
			// CHAR's coordinates. Coordinates of 30000 or more would never lower left or top.
			actualTextString.abbyLeft=30000;
			actualTextString.abbyRight=0;
			actualTextString.abbyTop=30000;
			actualTextString.abbyBottom=0;
			actualSpaceWidth=0;
		}
		if (name.equals("CHAR")) 
		{
			actualTextChar=new TextChar(); //création d'un objet TextChar initialisé vide
		}
		if (name.equals("VAL")) 
		{
			// This counts VAL elements in the current line. handleElementText compares the count
			// with CHARACTER_COUNT to detect the last character of the line.
			actualCharNb++;
		}
	}
	
	public void endElement(String name) throws SAXException
	{
		handleElementText();
		if (name.equals("FILE_NAME")) 
		{
			writeData("</fileName></sourceImageInformation></Description>");
		}
		if (name.equals("LAYOUT")) 
		{
			writeData("</PrintSpace></Page></Layout>");
		}
		// actualBlockType is set only by a TYPE text of PICTURE, TEXT or TABLE; it is empty for a
		// BLOCK of any other type.
		if (name.equals("BLOCK") && (actualBlockType.equals("textBlock") || actualBlockType.equals("table"))) 
		{
			writeData("</TextBlock>");
		}
		if (name.equals("PARAGRAPH")) 
		{
		}
		if (name.equals("LINES")) 
		{
		}
		if (name.equals("LINE")) 
		{
			lineNb++;
		}
		if (name.equals("CHAR")) 
		{
			//Doit contenir les informations de l'objet TextChar relatives au caractère
			TextChar tc=(TextChar)DeepCopy.copy(actualTextChar);
			actualTextString.charsVector.add(tc);
		}
		if (name.equals("CHARACTERS")) 
		{
			// Every line collected so far in the paragraph is written again each time a CHARACTERS
			// element closes. The paragraph's vector is never cleared here.
			for (int i=0;i<actualParagraph.textLinesVector.size();i++)
			{
				TextLine textLine=(TextLine)actualParagraph.textLinesVector.elementAt(i);
				textLine.calculateAltoCoords();
				textLineID++;
				writeData("<TextLine ID=\"TL"+textLineID+"\" HEIGHT=\""+textLine.altoHeight+"\" WIDTH=\""+textLine.altoWidth+"\" HPOS=\""+textLine.altoHPos+"\" VPOS=\""+textLine.altoVPos+"\">");
				for (int j=0;j<textLine.textStringsVector.size();j++)
				{
					TextString textString=(TextString)textLine.textStringsVector.elementAt(j);
					textStringID++;
					writeData("<String ID=\"ST"+textStringID+"\" HEIGHT=\""+textString.altoHeight+"\" WIDTH=\""+textString.altoWidth+"\" HPOS=\""+textString.altoHPos+"\" VPOS=\""+textString.altoVPos+"\" CONTENT=\""+textString.textContent+"\"/>");					
					if (j<textLine.textStringsVector.size()-1)
					{
						textSpaceID++;
						// The space width is the gap between this string's right edge and the next
						// string's left edge. For example, 340 - 310 gives 30.
						int spWidth=((TextString)textLine.textStringsVector.elementAt(j+1)).abbyLeft-textString.abbyRight;
						int spHPos=textString.altoHPos+textString.altoWidth;
						writeData("<SP ID=\"SP"+textSpaceID+"\" WIDTH=\""+spWidth+"\" HPOS=\""+spHPos+"\" VPOS=\""+textString.altoVPos+"\"/>");					
					}
				}
				writeData("</TextLine>");					
			}
		}
		if (name.equals("COORDS")) 
		{
			// Width and height are derived from the edges. For example, L=100 and R=250 give
			// WIDTH=150.
			int altoWidth=abbyRight-abbyLeft;
			int altoHeight=abbyBottom-abbyTop;
			int altoHPos=abbyLeft;
			int altoVPos=abbyTop;
			
			// COORDS directly under BLOCK finishes the opening tag started in handleElementText on
			// TYPE. That output is "<TextBlock ID=" followed by the ID written here, so TYPE must
			// come before COORDS.
			if (actualTagHierarchy[actualHierarchyLevel-1].equals("BLOCK"))
			{
				if (actualBlockType.equals("graphicalElement"))
				{
					writeData("\"IL"+graphicalElementID+"\" HEIGHT=\""+altoHeight+"\" WIDTH=\""+altoWidth+"\" HPOS=\""+altoHPos+"\" VPOS=\""+altoVPos+"\"/>");					
				}
				if (actualBlockType.equals("textBlock"))
				{
					writeData("\"TB"+textBlockID+"\" STYLEREFS=\"\" HEIGHT=\""+altoHeight+"\" WIDTH=\""+altoWidth+"\" HPOS=\""+altoHPos+"\" VPOS=\""+altoVPos+"\">");					
				}
				if (actualBlockType.equals("table"))
				{
					writeData("\"TB"+textBlockID+"\" STYLEREFS=\"\" HEIGHT=\""+altoHeight+"\" WIDTH=\""+altoWidth+"\" HPOS=\""+altoHPos+"\" VPOS=\""+altoVPos+"\" TYPE=\"table\">");					
				}
			}
			if (actualTagHierarchy[actualHierarchyLevel-1].equals("LINE"))
			{
			}
		}
		
		// A CHAR's VAL with no text is recorded as a space. This lets whitespace-only values still
		// act as word separators.
		if (actualTagHierarchy[actualHierarchyLevel].equals("VAL") && actualTagHierarchy[actualHierarchyLevel-1].equals("CHAR") && emptyTag==true)
		{
			actualTextChar.textContent=" ";
			previousString=" ";
		}
	 	// Clearing the slot stops a stale name from matching a parent lookup at this depth later
	 	// on.
	 	actualTagHierarchy[actualHierarchyLevel]="";
	 	actualHierarchyLevel--;	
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
		String s = elementText.toString();
		elementText.setLength(0);
		emptyTag=false;
		s=FileUtilities.replaceForbiddenCharacters(s);
				
		// Looking at the parent reaches index 0 for a top-level element, which holds an empty
		// name.
		if (actualTagHierarchy[actualHierarchyLevel-1].equals("IMAGE_INFO")) 
		{
			if (actualTagHierarchy[actualHierarchyLevel].equals("WIDTH")) 
			{
				writeData("<Page ID=\"PAG_"+filename+"\" WIDTH=\""+s+"\" ");
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("HEIGHT")) 
			{
				writeData("HEIGHT=\""+s+"\" >");
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("DPI")) 
			{
				resolution=Integer.parseInt(s);
			}	
		}
		if (actualTagHierarchy[actualHierarchyLevel-1].equals("LAYOUT")) 
		{
			if (actualTagHierarchy[actualHierarchyLevel].equals("WIDTH")) 
			{
				writeData("<PrintSpace ID=\"PAG_"+filename+"_PrintSpace\" WIDTH=\""+s+"\" ");
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("HEIGHT")) 
			{
				writeData("HEIGHT=\""+s+"\" HPOS=\"0\" VPOS=\"0\">");
			}	
		}
		if (actualTagHierarchy[actualHierarchyLevel].equals("FILE_NAME")) 
		{
			// The page ID is the part of the file name before the first dot, after the last
			// underscore. For example, "x_0012.tif" gives "0012".
			String[] s1=s.split("\\.");
			String[] s2=s1[0].split("_");
			filename=s2[s2.length-1];
			writeData(s);
		}
		if (actualTagHierarchy[actualHierarchyLevel].equals("TYPE")) 
		{
			if (s.equals("PICTURE")) 
			{
				graphicalElementID++;
				actualBlockType="graphicalElement";
				writeData("<Illustration ID=");
			}	
			if (s.equals("TEXT")) 
			{
				textBlockID++;
				actualBlockType="textBlock";
				writeData("<TextBlock ID=");
			}	
			if (s.equals("TABLE")) 
			{
				textBlockID++;
				actualBlockType="table";
				writeData("<TextBlock ID=");
			}	
		}
		
		if (actualTagHierarchy[actualHierarchyLevel].equals("LINE_COUNT")) 
		{
			actualParagraph.nbLines=Integer.parseInt(s);
			// The per-line arrays are sized from LINE_COUNT. A CHARACTER_COUNT or LINE coordinate
			// for a line index at or above this count is out of range.
			actualParagraph.nbCharactersInLines=new int[actualParagraph.nbLines];
			actualParagraph.nbStringsInLines=new int[actualParagraph.nbLines];
			abbyLeftArray=new int[actualParagraph.nbLines];
			abbyRightArray=new int[actualParagraph.nbLines];
			abbyTopArray=new int[actualParagraph.nbLines];
			abbyBottomArray=new int[actualParagraph.nbLines];
		}	
		if (actualTagHierarchy[actualHierarchyLevel].equals("CHARACTER_COUNT")) 
		{
			actualParagraph.nbCharactersInLines[lineNb]=Integer.parseInt(s);
		}	
		if (actualTagHierarchy[actualHierarchyLevel-1].equals("SK")) 
		{
			if (actualTagHierarchy[actualHierarchyLevel].equals("L")) 
			{
				abbyLeft=Integer.parseInt(s);
				// The grandparent of the grandparent is used here because coordinates sit three
				// levels below LINE or CHAR, under COORDS and SK.
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("LINE"))
				{
					abbyLeftArray[lineNb]=abbyLeft;
				} 
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("CHAR"))
				{
					// The string box is the union of its characters' boxes: min for left and top,
					// max for right and bottom.
					actualTextString.abbyLeft=Math.min(abbyLeft, actualTextString.abbyLeft);
					actualTextChar.abbyLeft=abbyLeft;
				}
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("R")) 
			{
				abbyRight=Integer.parseInt(s);
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("LINE"))
				{
					abbyRightArray[lineNb]=abbyRight;
				} 
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("CHAR"))
				{
					actualTextString.abbyRight=Math.max(abbyRight, actualTextString.abbyRight);
					actualTextChar.abbyRight=abbyRight;
				}
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("T")) 
			{
				abbyTop=Integer.parseInt(s);
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("LINE"))
				{
					abbyTopArray[lineNb]=abbyTop;
				} 
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("CHAR"))
				{
					actualTextString.abbyTop=Math.min(abbyTop, actualTextString.abbyTop);
					actualTextChar.abbyTop=abbyTop;
				}
			}	
			if (actualTagHierarchy[actualHierarchyLevel].equals("B")) 
			{
				abbyBottom=Integer.parseInt(s);
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("LINE"))
				{
					abbyBottomArray[lineNb]=abbyBottom;
				} 	
				if (actualTagHierarchy[actualHierarchyLevel-3].equals("CHAR"))
				{
					actualTextString.abbyBottom=Math.max(abbyBottom, actualTextString.abbyBottom);
					actualTextChar.abbyBottom=abbyBottom;
				}
			}	
		}
		if (actualTagHierarchy[actualHierarchyLevel].equals("VAL")) 
		{
			if (actualTagHierarchy[actualHierarchyLevel-1].equals("CHAR"))
			{
				actualTextChar.textContent=(String)DeepCopy.copy(s);
				if (!s.equals(""))
				{
					int code_dec=s.charAt(0);
					// A character at U+2028 (line separator) counts as an empty character.
					if (code_dec==8232)
					{
						actualTextChar.textContent="";
					}
				}
				// Reaching the declared character count ends the line. The string in progress is
				// then flushed, and the line is copied into the paragraph.
				if (actualCharNb==actualParagraph.nbCharactersInLines[actualLineNb]) //Fin de la ligne
				{
					//Enregistrement du dernier caractère
					textStringBuffer.append(actualTextChar.textContent);
					actualTextString.textContent=textStringBuffer.toString(); //Copie du textString contenu dans le stringbuffer
					textStringBuffer=new StringBuffer(); //initialisation d'un nouveau buffer
					actualTextString.calculateAltoCoords();
					
					actualTextLine.textStringsVector.add(DeepCopy.copy(actualTextString));
					actualTextLine.abbyLeft=abbyLeftArray[actualLineNb];
					actualTextLine.abbyRight=abbyRightArray[actualLineNb];
					actualTextLine.abbyTop=abbyTopArray[actualLineNb];
					actualTextLine.abbyBottom=abbyBottomArray[actualLineNb];
					actualTextLine.calculateAltoCoords();
					
					//Copie de la ligne dans le paragraphe
					TextLine tl=(TextLine)DeepCopy.copy(actualTextLine);					
					actualParagraph.textLinesVector.add(tl);
					
					//Initialisation de la ligne
					actualTextLine=new TextLine();
					//Initialisation du compteur 
					actualCharNb=0;
					actualStringNb++;
					actualParagraph.nbStringsInLines[actualLineNb]=actualStringNb;
					actualStringNb=0;
					actualLineNb++;
					// The string's box is reset to the sentinels for the next line. The TextString
					// object itself is reused rather than replaced.
					actualTextString.abbyLeft=30000;
					actualTextString.abbyRight=0;
					actualTextString.abbyTop=30000;
					actualTextString.abbyBottom=0;
					actualSpaceWidth=0;
				}
				else
				{
					if (s.equals(" "))
					{
						int spWidth=actualTextChar.abbyRight-actualTextChar.abbyLeft;
						actualSpaceWidth+=spWidth;
					}
					
					// A word ends at the first non-space after a space. The right edge is pulled
					// back by the accumulated space width and the width of the current character,
					// because the max already included them.
					if (!s.equals(" ") && previousString.equals(" "))
					{
						//Copie de la chaîne qui vient de se terminer dans le textString
						actualTextString.textContent=textStringBuffer.toString(); //Copie du textString contenu dans le stringbuffer
						textStringBuffer=new StringBuffer(); //initialisation d'un nouveau buffer
						int nextCharWidth=actualTextChar.abbyRight-actualTextChar.abbyLeft;
						actualTextString.abbyRight=actualTextString.abbyRight-actualSpaceWidth-nextCharWidth;
						actualTextString.calculateAltoCoords();
						
						TextString ts=(TextString)DeepCopy.copy(actualTextString);
						actualTextLine.textStringsVector.add(ts);
						actualStringNb++;
						textStringBuffer.delete(0,textStringBuffer.length());
						actualTextString=new TextString(); //création d'un objet TextString initialisé vide
						// The new word starts at the left edge of the character that triggered the
						// split.
						actualTextString.abbyLeft=actualTextChar.abbyLeft;
						actualTextString.abbyRight=0;
						actualTextString.abbyTop=30000;
						actualTextString.abbyBottom=0;
						actualSpaceWidth=0;

					}
					if (!s.equals(" "))
					{
						textStringBuffer.append(s);						
					}
				}
			}
			
			previousString=s;
		}
	}
	
	private void writeData(String s) throws SAXException
	{
		try
		{
			out.write(s);
			// Flushing after every write keeps the file current if parsing aborts, at the cost of
			// one flush per call.
			out.flush();
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}
}
