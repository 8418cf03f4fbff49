/*
 * Subclasses JFileChooser and implements ActionListener but adds no behaviour: the constructor
 * relies on the superclass default, createDialog delegates unchanged and actionPerformed ignores
 * its event.
 */
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 *
 *
 *   SelectFiles.java
 *
 *          JFileChooser controler
 */

public class SelectFiles extends JFileChooser implements ActionListener
{


// --------------------------------------------------------------------------
//  Constructor: SelectFiles
//
//  inputs:
//    -
//  returns: -
// --------------------------------------------------------------------------

	SelectFiles()
	{
	}


// --------------------------------------------------------------------------
//  Overridden Methods
// --------------------------------------------------------------------------

 public JDialog createDialog(Component parent) throws HeadlessException
  	{

		// HeadlessException propagates from the superclass when no display is available.
		return super.createDialog(parent);
  	}


// --------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
	}

}
