import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextFileDisplay extends JFrame {

	/** The text to be displayed */
	private JTextArea text;

	/** Constructor */
	public TextFileDisplay (String fileName,String title, String summary) {
		
		// Title of the window
		setTitle(title);
		
		// Find proper window dimensions
		int screenWidth=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
		// The window is sized from the default screen's display mode, not from the usable desktop
		// area.
		int screenHeight=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();
		// The window takes 80% of each screen dimension; a 1920x1080 screen gives 1536x864.
		int windowWidth=(int)(0.8*screenWidth);
		int windowHeight=(int)(0.8*screenHeight);
	
		// Sets dimensions for this window
		setSize(windowWidth, windowHeight);
	
		// Creates the text field
		text=new JTextArea();
		
		// Reads the text file and displays the content in it
		readFile(fileName);
		
		// Displays the summary before the content of the file
		text.insert(summary, 0);
		
		// Sets font and color to use in the text field
		Font font = new Font("Courier", Font.BOLD, 14);
		text.setFont(font);
		text.setForeground(Color.BLACK);
		
		// Creates the JScrollPane for the text field
	    JScrollPane scrollingResult=new JScrollPane(text);
		// JFrame's default layout is BorderLayout, so CENTER makes the scroll pane fill the frame.
		add(scrollingResult,BorderLayout.CENTER);

	    // Shows the JFrame
		setVisible(true);
	}
	
	/** Reads the given file and appends its lines to the text area */
	public void readFile(String file) {
		// The file is decoded as ISO-8859-1 no matter how it is really encoded.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "8859_1"))) {
			String line;
	        while ((line = reader.readLine()) != null) {
	            // readLine strips line terminators, so "\n" is appended after every line,
	            // including the last one.
	            text.append(line+"\n");
	        }
		} catch(Exception e) {
			// A read error leaves only the lines read so far in the area.
			System.err.print("Une erreur s'est produite durant la lecture du flux : " + e.getMessage());
		}
	}

}
