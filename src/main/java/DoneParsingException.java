/*
 * A SAXException subtype with no members of its own.
 */
import org.xml.sax.SAXException;

public class DoneParsingException extends SAXException
{
}
