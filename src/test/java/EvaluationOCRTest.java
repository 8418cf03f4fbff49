import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the program as a user does: the window of EvalInterface, started in target/run/bin (its
 * run folder is target/run), its radio buttons and "Executer!" buttons, and the directory chooser
 * answered here. Each test starts from a fresh copy of the sample collection; the outside tools are
 * the stand-ins of stubs/exe.
 */
public class EvaluationOCRTest {

	static File run, donnees, index, resultats;

	@BeforeClass
	public static void demarrer() throws Exception {
		// The tests run in target/run/bin, so the run folder is the parent of the working
		// directory.
		run = new File("..").getCanonicalFile();
		donnees = new File(run, "donnees");
		index = new File(run, "Index");
		resultats = new File(run, "Resultats");
		// Files.copy does not replace existing files, so the old exe folder is removed first; the
		// property projet must name the project root.
		effacer(new File(run, "exe"));
		copier(new File(System.getProperty("projet"), "stubs/exe"), new File(run, "exe"));
		// The window is started once and serves every test.
		EvalInterface.main(new String[0]);
		attendre(() -> EvalInterface.ei != null && EvalInterface.ei.isShowing());
	}

	@Before
	public void collectionNeuve() throws Exception {
		// These are deleted before copying for the same reason: copier fails on a file that
		// already exists.
		effacer(donnees);
		effacer(index);
		effacer(resultats);
		copier(new File(System.getProperty("projet"), "src/test/resources/donnees"), donnees);
	}

	@Test
	public void indexation() throws Exception {
		// mistaken choices first: a folder without OCR/, and one with OCR/ but no X/
		new File(donnees, "divers").mkdirs();
		// This folder has OCR/ but no X/.
		new File(donnees, "SANS_X/OCR/SYSTEME1").mkdirs();
		// a third support, so that the list holds more rows than it shows
		Files.write(livre("LIVRE2/LIVRE2.xml").toPath(), lire(livre("LIVRE2/LIVRE2.xml")).replace("PAPIER", "MICROFICHE").getBytes());
		indexer(livre("divers"), livre("SANS_X"), livre("LIVRE1"), livre("LIVRE2"));
		// LIVRE1 gets three index files and LIVRE2 two.
		for (String f : new String[] {"LIVRE1_SYSTEME1", "LIVRE1_ABBYY", "LIVRE1_VT", "LIVRE2_SYSTEME1", "LIVRE2_VT"})
			assertTrue(f, new File(index, f + ".index").exists());
		// Exactly five files are expected, so neither mistaken folder may leave an index.
		assertEquals(5, index.list().length);
		attendre(() -> console().contains("Repertoire incorrect"));

		String collection = lire(new File(donnees, "Index_collection.xml"));
		assertTrue(collection, collection.contains("<minFontSize>10</minFontSize><maxFontSize>12</maxFontSize>"
				+ "<minEditionDate>1850</minEditionDate><maxEditionDate>1950</maxEditionDate>"));
		assertTrue(collection, collection.contains("<FontName>ARIAL</FontName><FontName>TIMES</FontName>"));
		assertTrue(collection, collection.contains("<BookID>LIVRE1</BookID><EditionDate>1850</EditionDate><NbPages>2</NbPages>"));
		assertTrue(collection, collection.contains("<BookID>LIVRE2</BookID><EditionDate>1950</EditionDate><NbPages>1</NbPages>"));
		assertTrue(collection, collection.contains("<DocumentSupport>PAPIER</DocumentSupport>"));
		assertTrue(collection, collection.contains("<DocumentSupport>MICROFILM</DocumentSupport>"));
		// the book's description, its "&" escaped, in each of its index files
		assertTrue(lire(new File(index, "LIVRE1_VT.index")).contains("<agentOperation>Dupont &amp; fils</agentOperation>"));

		// the ABBYY page (white space in its root, a first block of another type) is converted to
		// ALTO, and indexed from it
		String alto = lire(livre("LIVRE1/OCR/ABBYY/ALTO0001.xml"));
		assertTrue(alto, alto.contains("CONTENT=\"Le\"/><SP ") && alto.contains("CONTENT=\"chat\"/></TextLine>"));
		assertTrue(lire(new File(index, "LIVRE1_ABBYY.index")).contains("<TextLineContent>Le chat</TextLineContent>"));
		// one region file per ground-truth line: top bottom left right
		assertTrue(lire(livre("LIVRE1/X/Rdiff/0001_ligne2.rdiff")).endsWith("REGION_POLYGON 300 350 100 500"));
		assertTrue(livre("LIVRE1/X/Rdiff/0002_ligne2.rdiff").exists());

		// The order of supports is not checked, while the order of fonts below is.
		assertEquals(new HashSet<>(Arrays.asList("PAPIER", "MICROFILM", "MICROFICHE")), new HashSet<>(modele(EvalInterface.typePageSupportList)));
		// every support can be scrolled to
		assertTrue(EvalInterface.typePageSupportList.getPreferredSize().height >= EvalInterface.typePageSupportList.getCellBounds(0, 2).height);
		assertEquals(Arrays.asList("ARIAL", "TIMES"), modele(EvalInterface.typeFontList));
		// After indexing, the spinners hold the collection's bounds.
		assertEquals(Arrays.asList(1850, 1950, 10, 12), Arrays.asList(EvalInterface.minEditionDateSpinner.getValue(),
				EvalInterface.maxEditionDateSpinner.getValue(), EvalInterface.minFontSizeSpinner.getValue(),
				EvalInterface.maxFontSizeSpinner.getValue()));
	}

	@Test
	public void fermetureDuSelecteur() throws Exception {
		indexer(livre("LIVRE2"));
		// The index is emptied so that a second indexation of LIVRE2 would show.
		effacer(index);
		// closing the chooser's window is a cancel: the earlier choice is not indexed again
		lancerIndexation();
		Window dialogue = SwingUtilities.getWindowAncestor(selecteur());
		SwingUtilities.invokeAndWait(() -> dialogue.dispatchEvent(new WindowEvent(dialogue, WindowEvent.WINDOW_CLOSING)));
		attendreFin();
		assertFalse(new File(index, "LIVRE2_VT.index").exists());
	}

	@Test
	public void nettoyage() throws Exception {
		Set<String> collection = fichiers(donnees);
		indexer(livre("LIVRE1"), livre("LIVRE2"));
		new File(donnees, "divers").mkdirs();
		JTabbedPane onglets = trouver(EvalInterface.ei, JTabbedPane.class);
		// Nettoyage chosen on its tab, then Executer! on the Indexation tab: nothing runs
		SwingUtilities.invokeAndWait(() -> {
			// Tab 0 is Indexation, 1 is evaluation and 2 is Nettoyage.
			onglets.setSelectedIndex(2);
			EvalInterface.cleanButton.doClick();
			onglets.setSelectedIndex(0);
			// The thread is cleared so that the assertNull below proves no operation started.
			EvalInterface.evalOCR = null;
			EvalInterface.indexationExecButton.doClick();
		});
		assertNull(EvalInterface.evalOCR);
		assertTrue(new File(index, "LIVRE1_VT.index").exists());

		SwingUtilities.invokeAndWait(() -> {
			// The console is emptied so that the end message can only come from this run.
			trouver(EvalInterface.ei, TextAreaStdOut.class).setText("");
			onglets.setSelectedIndex(2);
			EvalInterface.cleanButton.doClick();
			EvalInterface.cleanExecButton.doClick();
		});
		attendreFin();
		// a folder of donnees/ without OCR/ does not stop it
		attendre(() -> console().contains("FIN DE L'OPERATION"));
		// Only regular files are compared, so the empty folder divers does not count; every file
		// made by indexing must be gone.
		assertEquals(collection, fichiers(donnees));
		assertEquals(0, index.list().length);
	}

	@Test
	public void evaluationPage() throws Exception {
		indexer(livre("LIVRE1"), livre("LIVRE2"));
		// LIVRE2 (1950) is outside the dates, page 2 of LIVRE1 is on microfilm: only page 1 of
		// LIVRE1 counts, 59 characters and 13 words (5 stopwords) in its ground truth
		evaluer(false, 1800, 1900, 10, 12, new String[] {"PAPIER"}, new String[0]);
		String car = lire(new File(resultats, "SYSTEME1_Resultats_combines_Page_car.res"));
		// 16 is 1 + 1 + 14, and (59 - 16) / 59 gives 72.88%.
		assertTrue(car, car.contains("      59   Characters\n      16   Errors\n   72.88%  Accuracy\n"));
		assertTrue(car, car.contains("       1   Insertions\n       1   Substitutions\n      14   Deletions\n"));
		// (59 - 15) / 59 gives 74.58%.
		assertTrue(car, car.contains("      59       15    74.58   Total"));
		String mot = lire(new File(resultats, "SYSTEME1_Resultats_combines_Page_mot.res"));
		// (13 - 4) / 13 gives 69.23%; 4 of 5 stopwords and 5 of 8 other words are right.
		assertTrue(mot, mot.contains("      13   Words\n       4   Errors\n   69.23%  Accuracy\n"));
		assertTrue(mot, mot.contains("       5        1    80.00   Stopwords\n       8        3    62.50   Non-stopwords\n"
				+ "      13        4    69.23   Total"));
		String titre = "Resultats d'evaluation (niveau page) du systeme d'OCR \"SYSTEME1\"";
		// Each window shows exactly the text of its file.
		assertEquals(car, fenetre(titre + "(Taux de reco caractere)"));
		assertEquals(mot, fenetre(titre + "(Taux de reco mot)"));
		assertTrue(new File(resultats, "ABBYY_Resultats_combines_Page_car.res").exists());

		// With no support chosen, no document matches, and both files hold only the message.
		evaluer(false, 1800, 1900, 10, 12, new String[0], new String[0]);
		assertEquals("Aucun document ne correspond a la selection", lire(new File(resultats, "SYSTEME1_Resultats_combines_Page_car.res")));
		assertEquals("Aucun document ne correspond a la selection", lire(new File(resultats, "SYSTEME1_Resultats_combines_Page_mot.res")));
	}

	@Test
	public void evaluationLigne() throws Exception {
		indexer(livre("LIVRE1"), livre("LIVRE2"));
		// page 1 of LIVRE1, ARIAL only: line 1 matches its OCR line within the margins (8 pixels
		// lower, at 600 dpi vertically), line 2 matches none, line 3 is in TIMES
		evaluer(true, 1800, 1900, 10, 12, new String[] {"PAPIER"}, new String[] {"ARIAL"});
		String car = lire(new File(resultats, "SYSTEME1_Resultats_combines_ligne_car.res"));
		// (26 - 1) / 26 gives 96.15%.
		assertTrue(car, car.contains("      26   Characters\n       1   Errors\n   96.15%  Accuracy\n"));
		// line 2 (x 100-500): an Illustration covers x 100-200, a TextBlock x 150-300
		String clz = lire(livre("LIVRE1/X/Rdiff/0001_ligne2.clz"));
		// The line is 400 pixels wide and the image covers 100 of them, so 0.25.
		assertTrue(clz, clz.contains("Text recognized as image \t =    0.2500\n"));
		// The two regions together cover x 100 to 300, which leaves 200 of 400 in no region, so
		// 0.5.
		assertTrue(clz, clz.contains("Text recognized as noise \t =    0.5000\n"));
		String fenetre = fenetre("Resultats d'evaluation (niveau ligne) du systeme d'OCR \"SYSTEME1\"(Taux de reco caractere)");
		// 0.75 of line 2's 17 characters over 26 + 17
		assertTrue(fenetre, fenetre.matches("(?s).*TAUX DE MAUVAISE SEGMENTATION : 0[.,]29651%\nNOMBRE TOTAL DE CARACTERES : 43\n.*"));
		// The window text ends with the report of the file.
		assertTrue(fenetre, fenetre.endsWith(car));

		// page 2 of LIVRE1, font size 12 only: its TIMES line "Note." read "Notc."
		evaluer(true, 1800, 1900, 12, 12, new String[] {"MICROFILM"}, new String[] {"ARIAL", "TIMES"});
		car = lire(new File(resultats, "SYSTEME1_Resultats_combines_ligne_car.res"));
		// (5 - 1) / 5 gives 80%.
		assertTrue(car, car.contains("       5   Characters\n       1   Errors\n   80.00%  Accuracy\n"));
	}

	@Test
	public void fusionParGroupesDe40() throws Exception {
		File dossier = Files.createTempDirectory(run.toPath(), "fusion").toFile();
		String outils = new File(run, "exe/OCRTk").getPath();
		Files.write(new File(dossier, "vt").toPath(), "abc\n".getBytes());
		Files.write(new File(dossier, "ocr").toPath(), "abd\n".getBytes());
		// Each result holds 3 characters with 1 error and 1 word with 1 error.
		new RunEvaluation(dossier + "/vt", dossier + "/ocr", dossier + "/res", "Eval").run(outils);
		// 70 results: a group of 40, then 30 with the running total
		Files.write(new File(dossier, "car.list").toPath(), Collections.nCopies(70, dossier + "/res_car"));
		Files.write(new File(dossier, "mot.list").toPath(), Collections.nCopies(70, dossier + "/res_mot"));
		new RunEvaluation(dossier + "/car.list", dossier + "/mot.list", dossier + "/total", "Combine").combine(outils);
		String car = lire(new File(dossier, "total_car.res"));
		// 70 results of 3 characters each give 210.
		assertTrue(car, car.contains("     210   Characters\n      70   Errors\n"));
		assertTrue(lire(new File(dossier, "total_mot.res")).contains("      70   Words\n      70   Errors\n"));
	}

	// ---- what a user does in the window

	static File livre(String chemin) {
		return new File(donnees, chemin);
	}

	static void lancerIndexation() throws Exception {
		// Clicking Executer! opens the directory chooser, which selecteur then waits for.
		SwingUtilities.invokeAndWait(() -> {
			trouver(EvalInterface.ei, JTabbedPane.class).setSelectedIndex(0);
			EvalInterface.indexationButton.doClick();
			EvalInterface.indexationExecButton.doClick();
		});
	}

	/** Indexation of the books chosen in the directory chooser. */
	static void indexer(File... livres) throws Exception {
		lancerIndexation();
		SelectFiles selecteur = selecteur();
		SwingUtilities.invokeAndWait(() -> {
			selecteur.setSelectedFiles(livres);
			selecteur.approveSelection();
		});
		attendreFin();
	}

	/** Evaluation with the given dates, font sizes, supports and fonts chosen on its tab. */
	static void evaluer(boolean segmentation, int dateMin, int dateMax, int tailleMin, int tailleMax, String[] supports,
			String[] fontes) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			trouver(EvalInterface.ei, JTabbedPane.class).setSelectedIndex(1);
			// The check box is clicked only when its state differs, because a click toggles it.
			if (EvalInterface.evalSegCheckBox.isSelected() != segmentation) EvalInterface.evalSegCheckBox.doClick();
			EvalInterface.minEditionDateSpinner.setValue(dateMin);
			EvalInterface.maxEditionDateSpinner.setValue(dateMax);
			EvalInterface.minFontSizeSpinner.setValue(tailleMin);
			EvalInterface.maxFontSizeSpinner.setValue(tailleMax);
			selectionner(EvalInterface.typePageSupportList, supports);
			selectionner(EvalInterface.typeFontList, fontes);
			// Earlier result windows are closed so that fenetre finds only those of this run,
			// since it matches by title.
			for (Frame f : Frame.getFrames())
				if (f instanceof TextFileDisplay) f.dispose();
			EvalInterface.evaluationExecButton.doClick();
		});
		attendreFin();
	}

	static void selectionner(JList<?> liste, String[] valeurs) {
		List<?> modele = modele(liste);
		// An empty array leaves nothing selected.
		liste.setSelectedIndices(Arrays.stream(valeurs).mapToInt(modele::indexOf).toArray());
	}

	static List<Object> modele(JList<?> liste) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < liste.getModel().getSize(); i++) l.add(liste.getModel().getElementAt(i));
		return l;
	}

	static SelectFiles selecteur() throws Exception {
		// An array is used because the lambda cannot assign a local variable.
		SelectFiles[] s = new SelectFiles[1];
		attendre(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (s[0] = trouver(w, SelectFiles.class)) != null) return true;
			return false;
		});
		return s[0];
	}

	static void attendreFin() throws Exception {
		// EvalInterface.evalOCR must be set here; the operation started by the click runs on this
		// thread.
		Thread t = EvalInterface.evalOCR;
		// The wait is at most 300000 ms, five minutes.
		t.join(300000);
		assertFalse(t.isAlive());
		// Updates that the thread queued on the event thread run before anything is checked.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Text of the result window with this title. */
	static String fenetre(String titre) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(titre)) return trouver(f, JTextArea.class).getText();
		throw new AssertionError("pas de fenetre " + titre);
	}

	static String console() {
		return trouver(EvalInterface.ei, TextAreaStdOut.class).getText();
	}

	/**
	 * The search is depth first and returns the first match in component order, or null if there
	 * is none.
	 */
	static <T> T trouver(Component c, Class<T> classe) {
		if (classe.isInstance(c)) return classe.cast(c);
		if (c instanceof Container)
			for (Component fils : ((Container) c).getComponents()) {
				T t = trouver(fils, classe);
				if (t != null) return t;
			}
		return null;
	}

	static void attendre(BooleanSupplier condition) throws InterruptedException {
		// The wait is at most 200 times 50 ms, ten seconds, then the condition is checked once
		// more so that the test fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	// ---- files

	static String lire(File f) throws Exception {
		// ISO-8859-1 maps each byte to one char, so any file can be read without decoding errors.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	static Set<String> fichiers(File dossier) throws Exception {
		try (Stream<Path> s = Files.walk(dossier.toPath())) {
			// Paths are made relative so that two trees compare by their contents, not by where
			// they sit.
			return s.filter(Files::isRegularFile).map(p -> dossier.toPath().relativize(p).toString()).collect(Collectors.toSet());
		}
	}

	static void copier(File source, File cible) throws Exception {
		try (Stream<Path> s = Files.walk(source.toPath())) {
			// Files.walk gives a folder before its contents, so each target folder exists before
			// its files are copied.
			for (Path p : (Iterable<Path>) s::iterator)
				Files.copy(p, cible.toPath().resolve(source.toPath().relativize(p)), StandardCopyOption.COPY_ATTRIBUTES);
		}
	}

	static void effacer(File f) throws Exception {
		if (!f.exists()) return;
		try (Stream<Path> s = Files.walk(f.toPath())) {
			// Reverse order puts children before their parent, so each folder is already empty
			// when it is deleted.
			for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
		}
	}
}
