import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * This class performs deep cloning of an object by using its serializability,
 * as long as it is serializable. The returned object must be cast to its class back.
 * 
 */
public class DeepCopy {
	private static FastByteArrayOutputStream fbos;
	private static ObjectOutputStream out;
	private static ObjectInputStream in;
 
	/** 
	 * Returns a copy of the object, or a plain new Object if the copy fails. 
	 */ 
	public static Object copy(Object orig) {
	    Object obj = null;
	    // On failure the caller gets this plain Object, so check its class before casting.
	    obj = new Object();
	    		
	    try {		    	
	    	fbos = new FastByteArrayOutputStream();
	    	out = new ObjectOutputStream(fbos);
	    	// Everything orig references must be Serializable; otherwise an IOException leaves the
	    	// plain Object as the result.
	    	out.writeObject(orig);
	    	
	    	fbos.flush();
	    	fbos.close();
	    	out.flush();
	    	out.close();
	    	
	    	in = new ObjectInputStream(fbos.getInputStream());
	    	obj = in.readObject(); 

	    	in.close();
	    } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
	    
	    return obj; 
	} 
}
