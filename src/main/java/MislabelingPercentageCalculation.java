/*
 * Measures how much of one text line's box lies outside the ground-truth text regions of a page,
 * with both read from rdiff files. run first collects the box of each TEXT region in the page
 * file, then reads the line file's REGION_POLYGON, adds up the line's overlap with each collected
 * box, and returns one minus the covered share. checkValues reorders each box's coordinates so
 * that top <= bottom and left <= right.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
* This class calculates the rate of mislabeling
* for a line
*/

public class MislabelingPercentageCalculation
{
	private int previousBottom;
	private int previousLeft;
	/**
	 * Boxes for the line and for the current ground-truth region; run replaces them on each call.
	 */
	Element lineTextZone;
	Element gtTextZone;
	Element intersectionZone;



	public float run(String rdiffGTpage, String rdiffLineFileName)
	{
		String line = new String();
		Vector listOfGTtextZones = new Vector();
		lineTextZone = new Element();
		gtTextZone = new Element();
		intersectionZone = new Element();
		boolean newZone = false;
		previousBottom = 0;
		previousLeft = 0;
		
		try
		{
                BufferedReader gtFile = new BufferedReader(new FileReader(new File(rdiffGTpage)));
                if (gtFile == null) {throw new FileNotFoundException("File not found : " + gtFile);}
                while (true)
                {
                        line = gtFile.readLine();
						if(line==null) {break;}
                        // A box is taken only from the first REGION_POLYGON after an R_TYPE TEXT
                        // line; polygons of other region types are skipped because newZone is
                        // false for them.
                        if (line.startsWith("R_TYPE TEXT")) 
                        {
                                newZone = true;
                                gtTextZone = new Element();
                        }
                        if(newZone==true && line.startsWith("REGION_POLYGON"))
                        {
							// Coordinates are in the writer's order, top, bottom, left, right,
							// separated by single spaces.
							String coords=line.replace("REGION_POLYGON ", "");
							String[] tmpS=coords.split(" ");
							gtTextZone.top=Integer.parseInt(tmpS[0]);
							gtTextZone.bottom=Integer.parseInt(tmpS[1]);
							gtTextZone.left=Integer.parseInt(tmpS[2]);
							gtTextZone.right=Integer.parseInt(tmpS[3]);
							checkValues(gtTextZone);
							
							listOfGTtextZones.add(gtTextZone);
							newZone = false;
                        }                
                }
                gtFile.close();		
		
                BufferedReader lineOCRfile = new BufferedReader(new FileReader(new File(rdiffLineFileName)));
                if (lineOCRfile == null) {throw new FileNotFoundException("File not found : " + lineOCRfile);}
                while (true)
                {
                        line = lineOCRfile.readLine();
						if(line==null) {break;}
                        // If the line file holds several polygons, the last one read is kept.
                        if(line.startsWith("REGION_POLYGON"))
                        {
							lineTextZone = new Element();
							String coords=line.replace("REGION_POLYGON ", "");
							String[] tmpS=coords.split(" ");
							lineTextZone.top=Integer.parseInt(tmpS[0]);
							lineTextZone.bottom=Integer.parseInt(tmpS[1]);
							lineTextZone.left=Integer.parseInt(tmpS[2]);
							lineTextZone.right=Integer.parseInt(tmpS[3]);
							checkValues(lineTextZone);
                        } 
                }
                lineOCRfile.close();							
		}
		catch (FileNotFoundException e) 
		{
			// After a read error the message is printed, and the calculation goes on with whatever
			// boxes were read before it.
			System.out.println(e.getMessage());
		} catch (IOException e) 
		{
			System.out.println(e.getMessage());
		}


		double totalIntersectionSurface=0;
		double intersectionWidth=0;
		double intersectionHeight=0;

		// For example, left 100, right 300, top 10 and bottom 40 give an area of 200 × 30 = 6000.
		int lineSurface=(lineTextZone.right-lineTextZone.left)*(lineTextZone.bottom-lineTextZone.top);

		for(int i=0; i<listOfGTtextZones.size(); i++)
		{
			gtTextZone=(Element)listOfGTtextZones.elementAt(i);
			// Stops adding once the summed overlap already exceeds the line area, which can happen
			// when ground-truth boxes overlap each other.
			if(totalIntersectionSurface / lineSurface > 1.0){break;}
			intersectionHeight=0;
			intersectionWidth=0;
			// With the line spanning 100..300 and a region spanning 250..500, only the second test
			// holds, so the width is 300 - 250 = 50.
			if((lineTextZone.left <= gtTextZone.right) && (gtTextZone.left <= lineTextZone.left)){intersectionWidth=gtTextZone.right-lineTextZone.left;}			
			if((gtTextZone.left <= lineTextZone.right) && (lineTextZone.left <= gtTextZone.left)){intersectionWidth=lineTextZone.right-gtTextZone.left;}
			if((lineTextZone.left <= gtTextZone.left) && (lineTextZone.right >= gtTextZone.right)){intersectionWidth=gtTextZone.right-gtTextZone.left;}
			if((gtTextZone.left <= lineTextZone.left) && (gtTextZone.right >= lineTextZone.right)){intersectionWidth=lineTextZone.right-lineTextZone.left;}
			// Later tests override earlier ones, so the two containment cases take
			// precedence over the partial overlaps, and disjoint boxes end at 0.
			if((lineTextZone.right <= gtTextZone.left) || (lineTextZone.left >= gtTextZone.right)){intersectionWidth=0;}
			// Heights use the same scheme: a line spanning 10..40 inside a region spanning 0..100
			// matches the fourth test and gets 40 - 10 = 30, so this region adds 50 × 30 = 1500.
			if((lineTextZone.top <= gtTextZone.bottom) && (gtTextZone.top <= lineTextZone.top)){intersectionHeight=gtTextZone.bottom-lineTextZone.top;}			
			if((gtTextZone.top <= lineTextZone.bottom) && (lineTextZone.top <= gtTextZone.top)){intersectionHeight=lineTextZone.bottom-gtTextZone.top;}
			if((lineTextZone.top <= gtTextZone.top) && (lineTextZone.bottom >= gtTextZone.bottom)){intersectionHeight=gtTextZone.bottom-gtTextZone.top;}
			if((gtTextZone.top <= lineTextZone.top) && (gtTextZone.bottom >= lineTextZone.bottom)){intersectionHeight=lineTextZone.bottom-lineTextZone.top;}
			if((lineTextZone.top >= gtTextZone.bottom) && (lineTextZone.bottom <= gtTextZone.top)){intersectionHeight=0;}
			totalIntersectionSurface=totalIntersectionSurface+intersectionWidth*intersectionHeight;
		}

		// Continuing the example, 1 - 1500/6000 = 0.75. A result under 0.01, including a negative
		// one from coverage beyond the line area, is reported as 0.
		float mislabelingPercentage=(float)(1-totalIntersectionSurface/lineSurface);
		if(mislabelingPercentage<0.01){mislabelingPercentage=0;}	
		if(mislabelingPercentage>1){mislabelingPercentage=1;}	
		return mislabelingPercentage;	
	}


	/**
	 * Swaps coordinates given in reverse order, so top 50 and bottom 20 become top 20 and bottom
	 * 50; the overlap tests in run rely on this ordering.
	 */
	public void checkValues(Element elem)
	{
		if(elem.top>elem.bottom) {int tmp=elem.bottom; elem.bottom=elem.top; elem.top=tmp;}
		if(elem.right<elem.left) {int tmp=elem.left; elem.left=elem.right; elem.right=tmp;}
	}

}
