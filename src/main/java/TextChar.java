import java.io.Serializable;

/**
 * A TextChar represents a character in the OCR file
 * It belongs to the TextLine and TextString objects
 */
public class TextChar implements Serializable {

	/** @serial Abbyy left border of the character bounding box */
	public int abbyLeft;

	/** @serial Abbyy right border of the character bounding box */
	public int abbyRight;

	/** @serial Abbyy top border of the character bounding box */
	public int abbyTop;

	/** @serial Abbyy bottom border of the character bounding box */
	public int abbyBottom;

	/** @serial Width of the character in ALTO */
	public int altoWidth;

	/** @serial Height of the character in ALTO */
	public int altoHeight;
		
	/** @serial Horizontal position of the character in ALTO */
	public int altoHPos;

	/** @serial Vertical position of the character in ALTO */
	public int altoVPos;
	
	/** @serial Number on the left of the character in the entire page */
	public int left;

	/** @serial Number on the right of the character in the entire page */
	public int right;

	/** @serial Number on the top of the character in the entire page */
	public int top;

	/** @serial Number on the bottom of the character in the entire page */
	public int bottom;
	
	/** @serial  This char content in String format*/
	public String textContent;
	
	/** @serial ID */
	public String charID;
	
	/** Set the Abby coordinates of this character */
	public void setAbbyCoords(int left, int right, int top, int bottom){
		// Sets only the Abbyy borders; calculateAltoCoords must be called afterwards to update the
		// ALTO values.
		abbyLeft=left;
		abbyRight=right;
		abbyTop=top;
		abbyBottom=bottom;
	}

	/** Set the content of this character */
	public void setTextContent(String s){
		// A null argument throws NullPointerException.
		textContent=new String(s);
	}
	
	/** Set the left coordinate of this character */
	public void setAbbyLeft(int left){
		abbyLeft=left;
	}
	
	/** Returns this character content */
	public String getTextContent(){
		// Throws NullPointerException if setTextContent has never been called, because textContent
		// starts as null.
		return new String(textContent);
	}
	
	/** Returns the left coordinate of this character */
	public int getAbbyLeft(){
		return abbyLeft;
	}
	
	/** Computes the Alto coordinates */
	public void calculateAltoCoords(){
		// Horizontal and vertical sizes
		altoWidth=abbyRight-abbyLeft;
		// For example, top 100 and bottom 130 give a height of 30; a bottom above the top gives a
		// negative size.
		altoHeight=abbyBottom-abbyTop;
		// Horizontal and vertical positions
		altoHPos=abbyLeft;
		altoVPos=abbyTop;
	}
			
	/** Computes the absolute coordinates */
	public void calculateAbsoluteCoords(){
		// Vertical borders
		left=altoHPos;
		// This uses the ALTO fields, so calculateAltoCoords has to run first; for example, HPos 10
		// with width 5 gives right 15.
		right=altoHPos+altoWidth;
		// Horizontal borders
		top=altoVPos;
		bottom=altoVPos+altoHeight;
	}
}
