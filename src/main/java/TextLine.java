import java.io.Serializable;
import java.util.Vector;

/**
 * A TextLine represents a line in a book page.
 * It has several attributes (i.e. style, vertical and horizontal borders...),
 * and includes several characters.
 * It belongs to a page
 */
public class TextLine implements Serializable {

	/** @serial Number of TextChars in this line */
	public int nbCharacters;

	/** @serial Number of TextStrings in this line */
	public int nbStrings;
	
	/** @serial Abbyy left border of the line bounding box */
	public int abbyLeft;

	/** @serial Abbyy right border of the line bounding box */
	public int abbyRight;

	/** @serial Abbyy top border of the line bounding box */
	public int abbyTop;

	/** @serial Abbyy bottom border of the line bounding box */
	public int abbyBottom;

	/** @serial Width of the line in ALTO */
	public int altoWidth;

	/** @serial Height of the line in ALTO */
	public int altoHeight;
		
	/** @serial Horizontal position of the line in ALTO */
	public int altoHPos;

	/** @serial Vertical position of the line in ALTO */
	public int altoVPos;
	
	/** @serial Number on the left of the line in the entire page */
	public int left;

	/** @serial Number on the right of the line in the entire page */
	public int right;

	/** @serial Number on the top of the line in the entire page */
	public int top;

	/** @serial Number on the bottom of the line in the entire page */
	public int bottom;
	
	/** @serial Percentage of noise */
	public float MislabelingPercentage;
	
	/** @serial This line content in String format*/
	public String textContent;
	
	/** @serial ID */
	public String lineID;
	
	/** @serial Vector of TextStrings composing a textline */
	public Vector textStringsVector;
	
	/** @serial Vector of TextSpaces composing a textline */
	public Vector textSpaceVector;
	
	/** @serial Style of the line */
	public TextLineStyleRef textLineStyleRef;
	
	/** Empty Constructor */
	public TextLine(){
		// The vectors, the content and the style start out non-null, so callers can add to them or
		// read them right after construction.
		textStringsVector=new Vector();
		textSpaceVector=new Vector();
		textContent=new String();
		// A new line gets the placeholder style from the TextLineStyleRef no-arg constructor until
		// a parser overwrites its fields.
		textLineStyleRef=new TextLineStyleRef();
	}
	
	/** Set the Abby coordinates of this line */
	public void setAbbyCoords(int left, int right, int top, int bottom){
		// Only the Abbyy borders are set here; the ALTO and absolute fields stay stale until they
		// are recomputed in order.
		abbyLeft=left;
		abbyRight=right;
		abbyTop=top;
		abbyBottom=bottom;
	}
	
	/** Computes the Alto coordinates */
	public void calculateAltoCoords(){
		// Horizontal and vertical sizes
		altoWidth=abbyRight-abbyLeft;
		// For example, abbyTop 200 and abbyBottom 240 give altoHeight 40.
		altoHeight=abbyBottom-abbyTop;
		// Horizontal and vertical positions
		altoHPos=abbyLeft;
		altoVPos=abbyTop;
	}
			
	/** Computes the absolute coordinates, set to the textline physical bounds */
	public void calculateAbsoluteCoords(){
		// Vertical borders
		left=altoHPos;
		// This depends on calculateAltoCoords having run before; for example, HPos 50 with width
		// 300 gives right 350.
		right=altoHPos+altoWidth;
		// Horizontal borders
		top=altoVPos;
		bottom=altoVPos+altoHeight;
	}	
}
