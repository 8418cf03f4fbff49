import java.io.Serializable;

/**
 * A TextLineStyleRef represents the style of a line in its belonging textblock
 * It belongs to the TextLine it represents
 */
public class TextLineStyleRef implements Serializable{
	
	/** @serial ID */
	public String textStyleID;
	
	/** @serial Font family of the text in the line */
	public String FONTFAMILY;

	/** @serial Font size of the text in the line */
	public String FONTSIZE;

	/** @serial Font style of the text in the line */
	public String FONTSTYLE;
	
	/** Empty constructor */
	public TextLineStyleRef(){
		// The placeholder values are strings, including the numeric ones, so consumers compare
		// them as text.
		textStyleID="0";
		FONTFAMILY="UNKNOWN";
		FONTSIZE="0";
		FONTSTYLE="UNKNOWN";
	}
	
	/** Default constructor */
	public TextLineStyleRef(String textStyleID, String fontFamily, String fontSize, String fontStyle){
		// The arguments are stored as given, with no check for null.
		this.textStyleID=textStyleID;
		FONTFAMILY=fontFamily;
		FONTSIZE=fontSize;
		FONTSTYLE=fontStyle;
	}
}
