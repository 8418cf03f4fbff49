import java.util.Vector;

/**
 *    Paragraph.java
 *
 * 	  Class Paragraph: Representation of a paragraph composed of TextLine
 */


public class Paragraph
{
public int nbLines, nbTotalChars;
public int nbCharactersInLines[], nbStringsInLines[]; 
public String textContent;
public Vector textLinesVector = new Vector();


////////////////////////////////////////////////////////////////////////////////
//	Constructor: Paragraph
////////////////////////////////////////////////////////////////////////////////
	
public Paragraph()
{
	textContent = new String();
}


//////////////////////////////////////////////////////////////////////////////////////
////	Method deepDelete: delete the Lines, Chars ans all completely	
////
////	with a great help of the garbage collector... 
////  
////  
/////////////////////////////////////////////////////////////////////////////////////
	 
public void deepDeleteParagraph()
{
	// Clears text of every char and line in this paragraph.
	int i,j,k;
	
	for (i=0;i<textLinesVector.size();i++)
	{
		for (j=0;j<((TextLine)(textLinesVector.elementAt(i))).textStringsVector.size();j++)
		{
			for (k=0;k<((TextString)(((TextLine)(textLinesVector.elementAt(i))).textStringsVector.elementAt(j))).charsVector.size();k++)
			{
				((TextChar)(((TextString)(((TextLine)(textLinesVector.elementAt(i))).textStringsVector.elementAt(j))).charsVector.elementAt(k))).textContent = null;
			}
		}
		((TextLine)(textLinesVector.elementAt(i))).textContent = null;
	}
	
	// After this call the vector and text are null, so any further use of this paragraph throws
	// NullPointerException.
	textLinesVector = null;
	textContent = null;
}


}


// ------------------------------------   END OF CLASS -------------------------------------------------
