/*
 * Loads an image file asynchronously and draws it at the canvas origin. As loading progresses, it
 * sizes the canvas to the image and centres the fourth ancestor container on screen.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

class AffichageImage extends Canvas
{
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int largeurEcran = dim.width;
    int hauteurEcran = dim.height;
    Image image;

    public AffichageImage(String ficImage)
    {
        image = getToolkit().getImage(ficImage);
        prepareImage(image, this);
    }

    public void paint(Graphics g)
    {
        g.drawImage(image, 0, 0, this);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        if( (flags & (WIDTH | HEIGHT)) != 0)
        {
            setSize(w, h);
            // Example: a 400x300 image on a 1920x1080 screen puts it at (760, 390), sized 408x332.
            getParent().getParent().getParent().getParent().setBounds((largeurEcran-w) / 2,
                                         (hauteurEcran-h) / 2, w + 8, h + 32);
        }
        if( (flags & ALLBITS) != 0)
        {
            repaint();
            // Returning false stops further load notifications once the full image has arrived.
            return (false);
        }
        return (true);
    }
}
