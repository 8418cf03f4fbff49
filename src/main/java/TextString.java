import java.io.Serializable;
import java.util.Vector;

/**
 * A TextString represents a String in a book page.
 * It has several attributes (i.e. style, vertical and horizontal borders...),
 * and includes several characters.
 * It belongs to a line
 */
public class TextString implements Serializable {
	
	/** Number of TextChars in this string */
	public int nbCharacters;
	
	/** @serial Abbyy left border of the String bounding box */
	public int abbyLeft;

	/** @serial Abbyy right border of the String bounding box */
	public int abbyRight;

	/** @serial Abbyy top border of the String bounding box */
	public int abbyTop;

	/** @serial Abbyy bottom border of the String bounding box */
	public int abbyBottom;

	/** @serial Width of the String in ALTO */
	public int altoWidth;

	/** @serial Height of the String in ALTO */
	public int altoHeight;
		
	/** @serial Horizontal position of the String in ALTO */
	public int altoHPos;

	/** @serial Vertical position of the String in ALTO */
	public int altoVPos;
	
	/** @serial Number on the left of the String in the entire page */
	public int left;

	/** @serial Number on the right of the String in the entire page */
	public int right;

	/** @serial Number on the top of the String in the entire page */
	public int top;

	/** @serial Number on the bottom of the String in the entire page */
	public int bottom;
	
	/** @serial This string content in String format*/
	public String textContent;
	
	/** @serial ID */
	public String stringID;
	
	/** @serial Vector of TextChars in the string */
	public Vector charsVector;
	
	/** Empty Constructor */
	public TextString(){
		// Only charsVector is initialized; textContent stays null until setTextContent is called.
		charsVector=new Vector();
	}
	
	/** Set the Abby coordinates of this string */
	public void setAbbyCoords(int left, int right, int top, int bottom){
		abbyLeft=left;
		abbyRight=right;
		abbyTop=top;
		abbyBottom=bottom;
	}
	
	/** Set the content of this string */
	public void setTextContent(String s){
		// A null argument throws NullPointerException.
		textContent=new String(s);
	}
	
	/** Returns this string content */
	public String getTextContent(){
		// Throws NullPointerException if setTextContent has never been called.
		return new String(textContent);
	}
	
	/** Computes the Alto coordinates */
	public void calculateAltoCoords(){
		// Horizontal and vertical sizes
		altoWidth=abbyRight-abbyLeft;
		// For example, abbyTop 10 and abbyBottom 25 give altoHeight 15.
		altoHeight=abbyBottom-abbyTop;
		// Horizontal and vertical positions
		altoHPos=abbyLeft;
		altoVPos=abbyTop;
	}
			
	/** Computes the absolute coordinates, set to the textstring physical bounds */
	public void calculateAbsoluteCoords(){
		// Vertical borders
		left=altoHPos;
		// The ALTO fields must already be computed; for example, HPos 0 with width 42 gives right
		// 42.
		right=altoHPos+altoWidth;
		// Horizontal borders
		top=altoVPos;
		bottom=altoVPos+altoHeight;
	}	
}
