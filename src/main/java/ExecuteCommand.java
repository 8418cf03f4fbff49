import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * The writer is static: each constructor call closes the previous one before opening its target
 * file, and the run with a result file name writes to that file.
 */
public class ExecuteCommand {
	private static BufferedWriter out;
	
	public ExecuteCommand(String outFile){
		try {
			if (out != null)
				out.close();
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), "8859_1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ExecuteCommand(){		
	}
	
	/**
	 * Run the specified command without showing results.
	 */
	public static void run(String cmd, File workingDirectory){	
		Process proc = null;
		try {
	    	Runtime rt = Runtime.getRuntime(); 
	    	// The command string is split on whitespace by Runtime.exec, so arguments containing
	    	// spaces cannot be passed through this method.
	    	proc = rt.exec(cmd, null, workingDirectory);
	    	// The child's output is never read here, so a command that fills its output pipe can
	    	// block and waitFor never returns.
	    	proc.waitFor();
			if (out != null)
				out.close();
			close(proc);
			rt = null;
	    }
		catch (InterruptedException e) {
			// The interrupt is kept for the caller's thread.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		catch (Throwable t) {
	    	t.printStackTrace();
	    }
	}
	
	
	/**
	 * Run the specified command and write results in the specified output file.
	 */
	public static void run(String cmd, String nomFichierResultats, File workingDirectory){
		Process proc = null;
		try {
	    	Runtime rt = Runtime.getRuntime(); 
	    	if (out != null)
	    		out.close();
	    	out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(nomFichierResultats), "8859_1"));
	    	proc = rt.exec(cmd, null, workingDirectory);
	    	BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream(), "8859_1"));
	    	String inputLine;	    	
			// Standard output is read to the end before waitFor, so the child cannot stall on a
			// full pipe; standard error is not read.
			while ((inputLine = in.readLine()) != null)
	        	out.write(inputLine+"\n");
			proc.waitFor();
			in.close();
			out.close();
			close(proc);
	    }
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		catch (Throwable t) {
	    	t.printStackTrace();
	    }
	}
	
	/** 
	 * Close the process and the used streams.
	 */
	private static void close(Process proc){
		if ( proc != null ) {
            try {
                proc.getOutputStream().close();
                proc.getInputStream().close();
                proc.getErrorStream().close();
                proc.destroy();
                proc = null;
            }catch ( IOException ioe ) {
                // Nothing to do
            }
            
        }
	}
}
