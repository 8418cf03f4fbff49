/*
 * Holds one page's counts and description strings together with a vector of its lines; all fields
 * are public and no method here fills them.
 */
import java.io.Serializable;
import java.util.Vector;

/**
 *    Page.java
 *
 * 	  Class Page: Representation of a page composed of TextLine
 */


public class Page implements Serializable
{
public int pageNumber;
public int nbStrings, nbLines, nbTotalChars, nbNonIsoChars, nbPunctChars, nbDigitChars, nbSuspectChars; 
public String textContent, fileName, fileType, resolution, origSupport, pageNumberOrig;
public Vector linesVector = new Vector();


////////////////////////////////////////////////////////////////////////////////
//	Constructor: Page 
////////////////////////////////////////////////////////////////////////////////
	
public Page()
{
	// textContent starts as an empty string, not null.
	textContent = new String();
}


}
