// Stands in for Nokia's com.nokia.mid.ui.DirectUtils on MicroEmulator, handing on to its MIDP images.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics g)
    {
        return new DirectGraphics(g);
    }

    // A mutable copy, as loadImage asks for its Graphics
    public static Image createImage(byte[] data, int offset, int length)
    {
        Image decoded = Image.createImage(data, offset, length);
        Image image = Image.createImage(decoded.getWidth(), decoded.getHeight());
        image.getGraphics().drawImage(decoded, 0, 0, Graphics.TOP | Graphics.LEFT);
        return image;
    }
}
