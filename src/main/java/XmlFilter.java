import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter for the jFileChooser for selecting the book index file
 */
public class XmlFilter extends FileFilter {
    /**
     * Directories are accepted so the chooser can still be navigated.
     */
    public boolean accept(File f) { 
        // Ajout de l'option de recherche dans les répertoires 
        if ((!f.getName().toLowerCase().endsWith(".xml")) && (!f.isDirectory())) return false; 
        // The extension check ignores case, so ".XML" matches too.
        return true; 
    } 
    
    public String getDescription() {
        return "Xml files (*.xml)";
    }
}
