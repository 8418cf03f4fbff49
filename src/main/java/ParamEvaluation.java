/*
 * Holds the parameters of an indexation, evaluation or result-combination run as a JAXB root
 * element, bound through its public getter and setter pairs. verifierParam checks that the fields
 * the chosen operation needs are present. toString lists the values for display, and clone builds
 * a new instance from the same values.
 */
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * La classe qui contient les paarmetres d'une evaluation, d'une indexation
 * ou de la combinaison des resultats
 */
 @XmlRootElement
public class ParamEvaluation
{
	
	/**
	 * The scalar parameters start null, which is the state verifierParam tests for.
	 */
	private String repertoireResultatsOCR = null;
	private String repertoireRacineDonnees = null;
	private String typeOperation = null;
	private String typeOCR = null;	
	private String niveauEvalutation = null;
	private Integer dateDebut = null;	
	private Integer dateFin = null;
	private Integer fonteMin = null;
	private Integer fonteMax = null;
	/**
	 * The lists start empty rather than null, so evaluation and combination fail verification
	 * until at least one entry is added to each.
	 */
	private ArrayList<String> typeFonte = new ArrayList<String>();
	private ArrayList<String> support = new ArrayList<String>();

	
	/**
	 * Returns false when no operation is set. It also returns false for evaluation or
	 * combinaisonResultats when the OCR type, level, either date or either font bound is missing,
	 * or when either list is empty. Indexation and any other operation value pass. The two
	 * directory paths are never checked.
	 */
	Boolean verifierParam(){
		
		/** on n'a pas le type de l'operation */		
		if (typeOperation == null)
			return false;
		
		if (typeOperation.equals("indexation"))
			return true;
		else if(typeOperation.equals("evaluation") || typeOperation.equals("combinaisonResultats"))	
			if ( (typeOCR == null) || (niveauEvalutation==null) || (dateDebut == null) || (dateFin == null) || ( fonteMin == null) || (fonteMax == null) || (typeFonte.isEmpty()) || (support.isEmpty()) )
				return false;
			else
				return true;
		else
			return true;
		
	}

	public String getRepertoireResultatsOCR() {
		return repertoireResultatsOCR;
	}


	public void setRepertoireResultatsOCR(String repertoireResultatsOCR) {
		this.repertoireResultatsOCR = repertoireResultatsOCR;
	}


	public String getRepertoireRacineDonnees() {
		return repertoireRacineDonnees;
	}


	public void setRepertoireRacineDonnees(String repertoireRacineDonnees) {
		this.repertoireRacineDonnees = repertoireRacineDonnees;
	}


	public String getTypeOperation() {
		return typeOperation;
	}


	public void setTypeOperation(String typeOperation) {
		this.typeOperation = typeOperation;
	}


	public String getTypeOCR() {
		return typeOCR;
	}


	public void setTypeOCR(String typeOCR) {
		this.typeOCR = typeOCR;
	}


	public String getNiveauEvalutation() {
		return niveauEvalutation;
	}


	public void setNiveauEvalutation(String niveauEvalutation) {
		this.niveauEvalutation = niveauEvalutation;
	}


	public Integer getDateDebut() {
		return dateDebut;
	}


	public void setDateDebut(Integer dateDebut) {
		this.dateDebut = dateDebut;
	}


	public Integer getDateFin() {
		return dateFin;
	}


	public void setDateFin(Integer dateFin) {
		this.dateFin = dateFin;
	}


	public Integer getFonteMin() {
		return fonteMin;
	}


	public void setFonteMin(Integer fonteMin) {
		this.fonteMin = fonteMin;
	}


	public Integer getFonteMax() {
		return fonteMax;
	}


	public void setFonteMax(Integer fonteMax) {
		this.fonteMax = fonteMax;
	}


	public ArrayList<String> getTypeFonte() {
		return typeFonte;
	}


	public void setTypeFonte(ArrayList<String> typeFonte) {
		this.typeFonte = typeFonte;
	}


	public ArrayList<String> getSupport() {
		return support;
	}


	public void setSupport(ArrayList<String> support) {
		this.support = support;
	}
	
	public String toString() {
		
		StringBuffer stringBuf = new StringBuffer();
		
		stringBuf.append("Type operation : "+getTypeOperation());
		stringBuf.append("\nType OCR : "+getTypeOCR());
		stringBuf.append("\nNiveau d'evaluation : "+getNiveauEvalutation());
		stringBuf.append("\nDate de debut : "+getDateDebut());
		stringBuf.append("\nDate de fin : "+getDateFin());
		stringBuf.append("\nFonte min : "+getFonteMin());
		stringBuf.append("\nFonte max : "+getFonteMax());
		stringBuf.append("\nTypes de fonte : ");
		
		// The null check covers a list replaced with null through the setter; an empty list prints
		// only its label.
		if ( getTypeFonte() != null )
		{
			for (String fonte : getTypeFonte())
			{
				stringBuf.append("\n\t "+fonte);
			}
		}
		else
		{
			stringBuf.append("null");
		}
		
		stringBuf.append("\nSupports : ");
		if ( getSupport() != null)
		{
			for (String support : getSupport())
			{
				stringBuf.append("\n\t "+support);
			}
		}	
		else
		{
			stringBuf.append("null");
		}
		
			
		return stringBuf.toString();
		
	}

	/**
	 * The two directory paths are not copied and stay null in the clone. The two lists are passed
	 * by reference, so changing a list in the clone also changes it in the original.
	 */
	public ParamEvaluation clone()
	{
		ParamEvaluation clone = new ParamEvaluation();
		
		clone.setDateDebut(dateDebut);
		clone.setDateFin(dateFin);
		clone.setFonteMax(fonteMax);
		clone.setFonteMin(fonteMin);
		clone.setNiveauEvalutation(niveauEvalutation);
		clone.setSupport(support);
		clone.setTypeFonte(typeFonte);
		clone.setTypeOCR(typeOCR);
		clone.setTypeOperation(typeOperation);
		return clone;
		
	}
}
