import java.awt.Color;
import java.awt.Font;
import java.awt.TextArea;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

/**
 * A TextArea for displaying the console output
 */
public class TextAreaStdOut extends TextArea implements Runnable {

    private Thread reader;
    private PipedOutputStream pout;
    private PipedInputStream pin;

    /** Construction of this class */
    public TextAreaStdOut(PipedInputStream pin, int rows, int cols) {

    	super(rows,cols);
    	
    	this.pin = pin;
    	
        // Define font
        Font font = new Font("Arial", Font.BOLD, 14);
        setFont(font);
        setForeground(Color.BLACK);
    	
    	// Connect STDOUT to this piped output stream
		try {		
			// PipedOutputStream connects to the given input stream here; if the input is already
			// connected this throws, and pout stays null.
			pout = new PipedOutputStream(this.pin);
		} catch (Exception exc) {			
			append("Couldn't redirect STDOUT to this console\n"+exc.getMessage());
		}

		// Create new PrintStream and replace System out and error
        PrintStream ps = new PrintStream(pout, true);
        // Both standard output and error are redirected, so everything either prints ends up in
        // this text area.
        System.setOut(ps);
        System.setErr(ps);
        
        // Start a new thread to read from the piped input stream and display the console output
        reader = new Thread(this);
        // As a daemon, the reader thread does not keep the JVM alive once the other threads have
        // ended.
        reader.setDaemon(true);
        reader.start();
    }

    /** run method of the reader thread */
    public synchronized void run() {
        // The loop runs only while the running thread is the one stored in reader, so any other
        // thread calling run returns at once.
        try {
        	// As long as the current thread is the reader one...
            while(Thread.currentThread() == reader)  {
            	// Wait 5ms
                try { this.wait(5);} catch(InterruptedException ie) {}
                // Read the output if there is something to read
                if (pin.available()!=0) {
	                // Put it into the displayed console
	                String input = this.readLine(pin);
	                // The text read so far is appended as-is; lines are not split, so partial
	                // lines show up the moment they arrive.
	                append(input);
            	}
	        }
        } catch (Exception e) {
            // Any IOException from the pipe ends the loop, and the error message is shown in the
            // console itself.
            append("\nConsole reports an Internal error.");
            append("The error is: "+e);
        }
    }

    /** Method used by the reader thread to display what is supposed to be shown on the screen */
    public synchronized String readLine(PipedInputStream in) throws IOException {
    	
    	// With nothing available this returns an empty string and does no repaint.
    	String input=""; 
    	
    	// Read the string to be displayed if there is one
    	int available=in.available();
    	if (available>0) {
    		// Read the byte array
    		byte[] b= new byte[available];
    		// A single read may return fewer bytes than requested, but the whole array is still
    		// converted, so trailing zero bytes can appear.
    		in.read(b);
    		// Convert into a String type
    		input+=new String(b,0,b.length);
    		// Repaint the console
    		this.repaint();
    	}
    	// Return it for display
        return input;
    }
}
