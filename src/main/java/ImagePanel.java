import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

	/**
	 * Draws one image stretched to a box sized as a fraction of the screen rather than of the
	 * panel.
	 */
	class ImagePanel extends JPanel {
  		
		protected BufferedImage ci=null;
		
		private int screenWidth;
		private int screenHeight;
		private int imageWidth;
		private int imageHeight;
		private int imageHorizontalShift;
		private int imageVerticalShift;
		
		
		/**
		 * ImagePanel
		 * 
		 * ImagePanel est utilisé pour afficher les logos en haut de la fenêtre 
		 * Redimensionnement en fonction de la résolution
		 */
	  	public ImagePanel(String filename)
  		{
	  		BufferedImage im=null;
	  		
	  		//Dimension de la fenêtre
	  		screenWidth = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
			screenHeight = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();
			
			//Variables redimensionnement des logos
			imageWidth = (int)(screenWidth*0.52);
			imageHeight = (int)(screenHeight*0.08);
			imageHorizontalShift = (int)(screenWidth*0.10);
			imageVerticalShift = (int)(screenHeight*0.01);
			
	  		try 
	  		{
	          	//Chemin de l'image
	  			im = ImageIO.read(new File(filename));
		  	}
		  	catch (IOException ex) 
		  	{
		  		System.out.println(" Chargement image logos impossible ");
		  	}
	     
		  	// ci stays null when loading fails, and update then falls back to normal panel
		  	// painting (super.paint, since the base update would call paint again).
		  	ci = im;
		  	repaint();
	  }

	  	public Image getDisplayedImage()
	  	{
	  		return ci;
	  	}
	  	
		@Override
		public void update(Graphics g) 
		{
			if (ci != null) 
			{
				//affiche l'image
		    	g.drawImage(ci, imageHorizontalShift, imageVerticalShift, imageWidth, imageHeight, this);
		    } 
			else 
			{ 
		    	super.paint(g);
			}
		}

		@Override
		public void paint(Graphics g) 
		{
			// paint goes through update, so a loaded image is drawn without the background being
			// cleared first.
			update(g);
		}
	}
