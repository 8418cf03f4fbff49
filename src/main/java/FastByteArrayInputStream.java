import java.io.InputStream;

/**
 * 
 * FastByteArrayInputStream reads the first size bytes of a byte array
 * without copying it and without synchronized methods.
 * 
 */
public class FastByteArrayInputStream extends InputStream
{
  /**
   * Buffer read by this stream.
   */
  protected byte[] buf = null;

  /**
   * Number of valid bytes in the buffer.
   */
  protected int count = 0;

  /**
   * Position of the next byte to read.
   */
  protected int pos = 0;

  /**
   * Create a new FastByteArrayInputStream over the first size bytes of buf.
   * @param buf buffer to read
   * @param size number of valid bytes in the buffer
   */
  public FastByteArrayInputStream(byte[] buf, int size)
  {
    // The array is kept as given, not copied, so later changes to buf show in what is read.
    this.buf = buf;
    this.count = size;
  }

  /**
   * Read a single byte.
   * @return the byte, or -1 at the end of the data
   */
  @Override
  public final int read()
  {
    // The mask gives 0 to 255, so -1 can only mean the end of the data.
    return (pos < count) ? (buf[pos++] & 0xff) : -1;
  }

  /**
   * Reads up to len bytes into b starting at offset off.
   * @param b output bytes
   * @param off offset
   * @param len length
   * @return the number of bytes read, or -1 at the end of the data
   */
  @Override
  public final int read(byte[] b, int off, int len)
  {
    // At the end this gives -1 even when len is 0.
    if (pos >= count)
      return -1;
    // For example, with pos 8, count 10 and len 5, only 2 bytes are copied.
    if ((pos + len) > count)
      len = (count - pos);
    System.arraycopy(buf, pos, b, off, len);
    pos += len;
    return len;
  }
}
