/*
 * Holds counts, ranges and lists for the whole collection. CollectionFileParser sets them from a
 * collection file, and BookXMLFileIndexation adds edition dates and widens minEditionDate and
 * maxEditionDate as books are read.
 */
import java.util.Vector;

/**
 * Contient les informations <br>
 * sur les fichiers d'entrée <br>
 *
 * Classe Collection<br>
 * <br>
 *
 */

public class Collection
{
	public int nbBooks;
	public int nbPages;
	public int nbLines;
	public int minFontSize;
	public int maxFontSize;
	public int minEditionDate;
	public int maxEditionDate;
	public Vector ocrNamesVector;
	public Vector documentSupportListVector;
	public Vector fontListVector;
	public Vector bookIDVector;
	public Vector bookEditionDatesVector;
	public Vector bookNbPagesVector;
	
	public Collection()
	{
		nbBooks=0;
		nbPages=0;
		nbLines=0;
		// Each minimum starts high and each maximum starts at zero, so the first value compared
		// replaces both.
		minFontSize=200;
		maxFontSize=0;
		minEditionDate=2100;
		maxEditionDate=0;
		ocrNamesVector=new Vector<String>();
		documentSupportListVector=new Vector<String>();
		fontListVector=new Vector<String>();
		bookIDVector=new Vector<String>();
		bookEditionDatesVector=new Vector<Integer>();
		bookNbPagesVector=new Vector<Integer>();
	}
}
