// Stand-in for cluzo, the outside tool that measures how an OCR system segmented one ground-truth
// line; no package registry serves it. Written for this project from its one caller
// (EvalOCR.calcMislabelingPercentage). It reads the line's region file (-g) and the OCR page's
// region file (-s), both as LineXMLFileIndexation writes them, and prints the share of the line's
// area that lies inside the page's IMAGE regions and the share that lies inside no region at all;
// overlapping regions count once. It measures area, not ink: -i, -c and -e are accepted and unused.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class Cluzo {

	public static void main(String[] args) throws IOException {
		String lineFile = null, pageFile = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-g")) lineFile = args[i + 1];
			if (args[i].equals("-s")) pageFile = args[i + 1];
		}
		List<int[]> lineRegions = regions(lineFile);
		int[] line = lineRegions.get(lineRegions.size() - 1);
		List<int[]> page = regions(pageFile);
		// cut the line's box along every region edge that crosses it, then weigh each cell
		TreeSet<Integer> xs = new TreeSet<Integer>(), ys = new TreeSet<Integer>();
		xs.add(line[3]);
		xs.add(line[4]);
		ys.add(line[1]);
		ys.add(line[2]);
		for (int[] r : page) {
			xs.add(clip(r[3], line[3], line[4]));
			xs.add(clip(r[4], line[3], line[4]));
			ys.add(clip(r[1], line[1], line[2]));
			ys.add(clip(r[2], line[1], line[2]));
		}
		Integer[] x = xs.toArray(new Integer[0]), y = ys.toArray(new Integer[0]);
		double area = 0, image = 0, noise = 0;
		for (int i = 0; i + 1 < x.length; i++)
			for (int j = 0; j + 1 < y.length; j++) {
				double cell = (double) (x[i + 1] - x[i]) * (y[j + 1] - y[j]);
				boolean inRegion = false, inImage = false;
				for (int[] r : page)
					if (r[3] <= x[i] && x[i + 1] <= r[4] && r[1] <= y[j] && y[j + 1] <= r[2]) {
						inRegion = true;
						inImage |= r[0] == 1;
					}
				area += cell;
				if (inImage) image += cell;
				if (!inRegion) noise += cell;
			}
		System.out.println("Segmentation de la ligne " + lineFile + " par la page " + pageFile);
		System.out.println(String.format(Locale.ROOT, "Text recognized as image \t =    %.4f", area == 0 ? 0 : image / area));
		System.out.println(String.format(Locale.ROOT, "Text recognized as noise \t =    %.4f", area == 0 ? 0 : noise / area));
	}

	static int clip(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}

	/** The regions of an rdiff file: {1 for IMAGE else 0, top, bottom, left, right}. */
	static List<int[]> regions(String file) throws IOException {
		List<int[]> l = new ArrayList<int[]>();
		int image = 0;
		for (String s : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (s.startsWith("R_TYPE")) image = s.trim().endsWith("IMAGE") ? 1 : 0;
			if (s.startsWith("REGION_POLYGON")) {
				String[] t = s.trim().split("\\s+");
				int top = Integer.parseInt(t[1]), bottom = Integer.parseInt(t[2]);
				int left = Integer.parseInt(t[3]), right = Integer.parseInt(t[4]);
				l.add(new int[] {image, Math.min(top, bottom), Math.max(top, bottom), Math.min(left, right), Math.max(left, right)});
			}
		}
		return l;
	}
}
