import java.io.Serializable;
import java.util.Vector;

/**
 * Contient le stockage informatique des informations d'un livre
 *
 * Classe Book<br>
 * <br>
 *
 */

public class Book implements Serializable
{
	// Attributs d'informations sur le livre
  	private int nbCharacters;
  	private int nbStrings;
  	private int nbLines;
  	private int nbPages;
  	public String textContent;
  	public String bookID;
  	public String genre;
  	public String title;
  	public String author;
  	public String agentOperation;
  	public String NQAMOYEN;
  	public int editionDate;
  	/**
  	 * Holds the book's pages. The raw Vector type means callers must cast each element.
  	 */
  	public Vector pagesVector=new Vector<Page>();

  	
  	public Book()
	{
  		textContent=new String();
	}
}
