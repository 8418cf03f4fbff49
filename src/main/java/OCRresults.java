/*
 * Accumulates OCR evaluation figures over the pages of a collection and reports rates corrected
 * for segmentation errors. The constructor zeroes the collection totals. For each page, initPage
 * resets the page fields and endPage adds the page character count to the collection total.
 * endCollection, called after the last page, normalises the mis-segmentation total and scales the
 * collection accuracy and recognition rate, which toString then formats. Fields such as
 * accuracyInCollection and the segmented-line counts are public and assigned by no method here.
 */
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 *    OCRresults.java
 *
 * 	  Class OCRresults: 
 * 
 *		 Methods for evaluating the OCR results of a page
 */

public class OCRresults implements Serializable
{


/**
 * Character counts are doubles, so the ratios in endCollection are computed in floating point
 * without integer truncation.
 */
public double totalNbCharactersInCollection, totalNbCharactersInPage, nbCharactersInCorrectlySegmentedLines, nbCharactersInBadSegmentedLines, weightedNbCharactersInBadSegmentedLines;
public double recognitionRateInLine, recognitionRateInPage, correctedRecognitionRateInPage, recognitionRateInCollection, correctedRecognitionRateInCollection;
public double accuracyInLine, accuracyInPage, correctedAccuracyInPage, accuracyInCollection, correctedAccuracyInCollection;
public double totalMisSegmentationPercentage;
public int nbLinesCorrectlySegmented;
	
////////////////////////////////////////////////////////////////////////////////
//	Constructor: OCRresults
////////////////////////////////////////////////////////////////////////////////

public OCRresults()
{
	totalNbCharactersInCollection = 0.0;
	nbCharactersInCorrectlySegmentedLines = 0.0;
	nbCharactersInBadSegmentedLines = 0.0;
	weightedNbCharactersInBadSegmentedLines = 0.0;
	
	correctedRecognitionRateInCollection = 0.0;
	correctedAccuracyInCollection = 0.0;

	totalMisSegmentationPercentage = 0.0;
}


/**
 * Resets only the page fields, so the collection totals keep accumulating from page to page.
 */
public void initPage()
{ 
	totalNbCharactersInPage = 0.0; 
	correctedRecognitionRateInPage = 0.0;
	correctedAccuracyInPage = 0.0;
	recognitionRateInPage = 0.0;
	accuracyInPage = 0.0;
	nbLinesCorrectlySegmented = 0;
}
	
public void emptyPage()
{ 
}

public void goodPage()
{ 
}


public void endPage()
{ 	
	totalNbCharactersInCollection += totalNbCharactersInPage;
}


public void endCollection()
{ 
	// Must run only once, because a second call would divide the mis-segmentation total again.
	// With no characters counted, these double divisions give NaN or infinity instead of throwing.
	totalMisSegmentationPercentage/= totalNbCharactersInCollection;

	// Scales the rate by the share of characters that count. For example, accuracy 90, 800
	// characters in correctly segmented lines, 100 weighted characters in bad lines and 1000 in
	// total give 90 * 900 / 1000 = 81.
	correctedAccuracyInCollection = accuracyInCollection * (nbCharactersInCorrectlySegmentedLines+weightedNbCharactersInBadSegmentedLines) / totalNbCharactersInCollection;
	correctedRecognitionRateInCollection = recognitionRateInCollection * (nbCharactersInCorrectlySegmentedLines+weightedNbCharactersInBadSegmentedLines) / totalNbCharactersInCollection;
}

	
/////////////////////////////////////////////////////////////////////
////	public method toString  																									
////	
////	returns : A String representing the object
/////////////////////////////////////////////////////////////////////
	
public String toString() 
{
  StringBuffer stringBuf = new StringBuffer();

  // The default-locale instance sets the grouping and decimal separators. The pattern has no
  // percent symbol, so values print as stored and the % sign is literal text.
  DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance(); 
  decimalFormat.applyPattern("#,##0.000");

  stringBuf.append("-----------------------------------------------------------------------------------------------------------------------------------\n"); 
  stringBuf.append("-----------------------------------------------------------------------------------------------------------------------------------\n"); 
  stringBuf.append("--------------------------------     TAUX RECALCULES EN TENANT COMPTE DES ERREURS DE SEGMENTATION    ------------------------------\n"); 
  stringBuf.append("-----------------------------------------------------------------------------------------------------------------------------------\n");
  stringBuf.append("TAUX DE RECONNAISSANCE : "+decimalFormat.format(correctedRecognitionRateInCollection)+"%\n"); 
  stringBuf.append("PRECISION : "+decimalFormat.format(correctedAccuracyInCollection)+"%\n");
  // Mis-segmentation is printed with five decimals, not three.
  decimalFormat.applyPattern("#,##0.00000");
  stringBuf.append("TAUX DE MAUVAISE SEGMENTATION : "+decimalFormat.format(totalMisSegmentationPercentage)+"%\n");
  // The cast drops any fractional part of the total.
  stringBuf.append("NOMBRE TOTAL DE CARACTERES : "+(int)totalNbCharactersInCollection+"\n");
  stringBuf.append("-----------------------------------------------------------------------------------------------------------------------------------\n");
  stringBuf.append("-----------------------------------------------------------------------------------------------------------------------------------\n"); 
  stringBuf.append("\n\n");
  return stringBuf.toString();
}


}


//////////////////////////////////  End of class  ///////////////////////////////////////
