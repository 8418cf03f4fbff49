import java.io.Serializable;

/**
 * Contient le stockage informatique d'un élément<br><br>
 *<br>
 */

public class Element implements Serializable
{
	//Identifiant de l'élément
	public int elementID;
	//Informations ALTO pour l'élément
	public int altoWidth;
	public int altoHeight;
	public int altoHPos;
	public int altoVPos;
	//Coordonnées absolues de l'élément
	public int left;
	public int right;
	public int top;
	public int bottom;
	public String elementType;
	public String elementSubType;

  	public Element()
	{
	}
  	
  	/**
  	 * Converts ALTO position and size into edges. For example, HPOS=10 and WIDTH=5 give left=10
  	 * and right=15.
  	 */
  	public void calculateAbsoluteCoords()
	{
  		this.left=(altoHPos);
  		this.right=(altoHPos+altoWidth); 
  		this.top=(altoVPos);
  		this.bottom=(altoVPos+altoHeight); 
	}
}
