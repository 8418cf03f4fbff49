import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * FastByteArrayOutputStream is an implementation of ByteArrayOutputStream that 
 * doesn't synchronize methods and does not copy the data on getByteArray().
 * 
 * This class has been optimized to be reused n times without allocating any
 * additional memory.
 *  
 */
public class FastByteArrayOutputStream extends OutputStream
{
  /**
   * Buffer for storing the data in the ByteArrayOutputStream.
   */
  protected byte[] buf = null;
  
  /**
   * Valid size in of the data in the buffer.
   */
  protected int size = 0;

  /**
   * Create a new FastByteArrayOutputStream with a default size of 5120 bytes.
   */
  public FastByteArrayOutputStream()
  {
    // Without an argument the stream starts with a 5120-byte buffer.
    this(5120);
  }

  /**
   * Create a new FastByteArrayOutputStream with the specified amount of initial storage.
   * @param size initial amount of storage.
   */
  public FastByteArrayOutputStream(int size)
  {
    this.size = 0;
    buf = new byte[size];
  }
  
  /**
   * Deletes content
   */
  public void deleteFastByteArrayOutputStream()
  {
	  // After this, the next write fails because the buffer is null; only the int constructor
	  // gives a usable stream again.
	  size = 0;
	  buf = null;
  }
  
  /**
   * Verifies that the internal buffer can handle the 
   * incoming data. Increases the internal buffer size
   * when needed.
   * @param newcount amount of data to be stored in the stream.
   */
  private void verifyBufferSize(int newcount)
  {
    // Increase buffer appropriately
    if (newcount > buf.length)
    {
      byte newbuf[] = buf;
      buf = new byte[Math.max(newcount, 2 * buf.length)];
      System.arraycopy(newbuf, 0, buf, 0, newbuf.length);
      newbuf = null;
    }
  }

  /**
   * Gets the number of bytes actually stored to the buffer
   * @return the number of bytes actually stored to the buffer
   */
  public int getSize()
  {
	  return (size);
  }
  
  /**
   * Gets the internal byte array. Data in this array 
   * is valid from index 0 to getSize()
   * @return the internal byte array.
   */
  public byte[] getByteArray()
  {
	  // This is the live buffer, not a copy. Only indices below getSize() hold data, and a later
	  // write that grows the buffer leaves this reference pointing at the old array.
	  return (buf);
  }
  
  /**
   * Writes the specified bytes to this byte array output stream.
   * @param b the bytes to write
   */
  @Override
  public final void write(byte b[]) 
  {
    verifyBufferSize(size + b.length);
    System.arraycopy(b, 0, buf, size, b.length);
    size += b.length;
  }

  /**
   * Writes len bytes from the specified byte array starting at 
   * offset off to this ByteArrayOutputStream.
   * @param b input bytes
   * @param off offset
   * @param len length
   */
  @Override
  public final void write(byte b[], int off, int len) 
  {
    verifyBufferSize(size + len);
    System.arraycopy(b, off, buf, size, len);
    size += len;
  }

  /**
   * Write a single byte.
   * @param b byte input
   */
  @Override
  public final void write(int b) 
  {
    verifyBufferSize(size + 1);
    buf[size++] = (byte) b;
  }
  
  /**
   * Resets the stream putting size == 0. previous content is 
   * disregarded and the buffer is still allocated.
   *
   */
  public void reset()
  {
  	// The buffer keeps its current capacity, so reuse does not allocate until more than that
  	// capacity is written.
  	size = 0;
  }
  
  /**
   * Creates a new FastByteArrayInputStream that uses the internal byte 
   * array buffer as its buffer array.
   * @return input stream from the buffer
   */
  public InputStream getInputStream()
  {
  	// The input stream shares the buffer, so writes made after this call can change what it reads.
  	return (new FastByteArrayInputStream(buf, size));
  }
}
