// Stand-in for the OCRTk command-line tools accuracy, wordacc, accsum and wordaccsum, which no
// package registry serves. Written for this project from the way the program calls them
// (RunEvaluation, FileUtilities.readValInOCRTKfile); each tool is a small sh file beside this one
// that runs it with the JDK's source launcher, the tool's name as first argument.
//   accuracy GT OCR OUT                      character report of OCR against GT, written to OUT
//   wordacc -S mots_vides.txt GT OCR OUT     the same by words, stopwords apart
//   accsum F1 F2 ... / wordaccsum F1 F2 ...  the sum of the reports given, on standard output
// Texts are read as ISO-8859-1; line breaks are not characters, white space separates words.
// Errors are the insertions, substitutions and deletions of the best alignment of the two texts.
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OCRTk {

	static final String[] ERRORS = {"Insertions", "Substitutions", "Deletions"};

	/** What a report holds: the unit counted, the errors and the table rows (count, missed). */
	static class Report {
		String unit;
		long[] errors = new long[3];
		Map<String, long[]> rows = new LinkedHashMap<String, long[]>();

		long[] row(String name) {
			return rows.computeIfAbsent(name, k -> new long[2]);
		}

		long count() {
			long c = 0;
			for (long[] r : rows.values()) c += r[0];
			return c;
		}

		long missed() {
			long m = 0;
			for (long[] r : rows.values()) m += r[1];
			return m;
		}
	}

	public static void main(String[] args) throws IOException {
		String tool = args[0];
		if (tool.equals("accuracy")) {
			Report r = new Report();
			r.unit = "Characters";
			compare(characters(args[1]), characters(args[2]), null, r);
			write(r, args[3]);
		} else if (tool.equals("wordacc")) {
			int a = 1;
			Set<String> stopwords = new HashSet<String>();
			if (args[a].equals("-S")) {
				for (String w : Files.readAllLines(Paths.get(args[a + 1]), StandardCharsets.ISO_8859_1))
					if (!w.trim().isEmpty()) stopwords.add(w.trim().toLowerCase());
				a += 2;
			}
			Report r = new Report();
			r.unit = "Words";
			r.row("Stopwords");
			r.row("Non-stopwords");
			compare(words(args[a]), words(args[a + 1]), stopwords, r);
			write(r, args[a + 2]);
		} else if (tool.equals("accsum") || tool.equals("wordaccsum")) {
			Report sum = new Report();
			sum.unit = tool.equals("accsum") ? "Characters" : "Words";
			for (int i = 1; i < args.length; i++) add(sum, args[i]);
			print(sum, System.out);
		} else {
			System.err.println("outil inconnu : " + tool);
			System.exit(2);
		}
	}

	static String text(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.ISO_8859_1);
	}

	static List<String> characters(String file) throws IOException {
		List<String> l = new ArrayList<String>();
		for (char c : text(file).toCharArray())
			if (c != '\n' && c != '\r') l.add(String.valueOf(c));
		return l;
	}

	static List<String> words(String file) throws IOException {
		List<String> l = new ArrayList<String>();
		for (String w : text(file).trim().split("\\s+"))
			if (!w.isEmpty()) l.add(w);
		return l;
	}

	/**
	 * Aligns ocr on gt by edit distance and adds its errors to r. A ground-truth token not matched
	 * exactly is missed; it counts in the row of r's unit, or with stopwords in Stopwords or
	 * Non-stopwords.
	 */
	static void compare(List<String> gt, List<String> ocr, Set<String> stopwords, Report r) {
		int n = gt.size(), m = ocr.size();
		int[][] d = new int[n + 1][m + 1];
		for (int i = 0; i <= n; i++) d[i][0] = i;
		for (int j = 0; j <= m; j++) d[0][j] = j;
		for (int i = 1; i <= n; i++)
			for (int j = 1; j <= m; j++) {
				int diag = d[i - 1][j - 1] + (gt.get(i - 1).equals(ocr.get(j - 1)) ? 0 : 1);
				d[i][j] = Math.min(diag, Math.min(d[i - 1][j], d[i][j - 1]) + 1);
			}
		boolean[] matched = new boolean[n];
		int i = n, j = m;
		while (i > 0 || j > 0) {
			if (i > 0 && j > 0 && d[i][j] == d[i - 1][j - 1] + (gt.get(i - 1).equals(ocr.get(j - 1)) ? 0 : 1)) {
				if (gt.get(i - 1).equals(ocr.get(j - 1))) matched[i - 1] = true;
				else r.errors[1]++;
				i--;
				j--;
			} else if (i > 0 && d[i][j] == d[i - 1][j] + 1) {
				r.errors[2]++;
				i--;
			} else {
				r.errors[0]++;
				j--;
			}
		}
		for (int k = 0; k < n; k++) {
			String name = stopwords == null ? r.unit
					: stopwords.contains(gt.get(k).toLowerCase()) ? "Stopwords" : "Non-stopwords";
			long[] row = r.row(name);
			row[0]++;
			if (!matched[k]) row[1]++;
		}
	}

	static double percent(long part, long whole) {
		return whole == 0 ? 0.0 : 100.0 * part / whole;
	}

	static void print(Report r, PrintStream out) {
		long count = r.count(), errors = r.errors[0] + r.errors[1] + r.errors[2];
		out.println("Rapport de precision (" + (r.unit.equals("Words") ? "mots" : "caracteres") + ")");
		out.println(String.format(Locale.ROOT, "%8d   %s", count, r.unit));
		out.println(String.format(Locale.ROOT, "%8d   Errors", errors));
		out.println(String.format(Locale.ROOT, "%8.2f%%  Accuracy", percent(count - errors, count)));
		out.println();
		for (int k = 0; k < 3; k++) out.println(String.format(Locale.ROOT, "%8d   %s", r.errors[k], ERRORS[k]));
		out.println(String.format(Locale.ROOT, "%8d   Total", errors));
		out.println();
		out.println("   Count   Missed   %Right");
		for (Map.Entry<String, long[]> e : r.rows.entrySet())
			row(out, e.getValue()[0], e.getValue()[1], e.getKey());
		row(out, count, r.missed(), "Total");
	}

	static void row(PrintStream out, long count, long missed, String name) {
		out.println(String.format(Locale.ROOT, "%8d %8d %8.2f   %s", count, missed, percent(count - missed, count), name));
	}

	static void write(Report r, String file) throws IOException {
		try (PrintStream out = new PrintStream(file, "ISO-8859-1")) {
			print(r, out);
		}
	}

	/** Adds the report in file to sum: its counts, errors and rows, as print writes them. */
	static void add(Report sum, String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1)) {
			String[] t = line.trim().split("\\s+");
			String name = t[t.length - 1];
			int e = Arrays.asList(ERRORS).indexOf(name);
			if (t.length == 2 && e >= 0) sum.errors[e] += Long.parseLong(t[0]);
			if (t.length == 4 && !name.equals("Total") && t[0].matches("\\d+")) {
				long[] row = sum.row(name);
				row[0] += Long.parseLong(t[0]);
				row[1] += Long.parseLong(t[1]);
			}
		}
	}
}
