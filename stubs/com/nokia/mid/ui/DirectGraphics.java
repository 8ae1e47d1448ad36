// Stands in for Nokia's com.nokia.mid.ui.DirectGraphics on MicroEmulator, drawing through MIDP's Graphics.
package com.nokia.mid.ui;

import java.awt.Color;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.device.DisplayGraphics;
import org.microemu.device.j2se.J2SEDisplayGraphics;

public class DirectGraphics
{
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    // Sprite's transforms: no flip, horizontal, vertical, both, each turned 0, 90, 180, 270 degrees anticlockwise
    private static final int[] TRANSFORMS = { 0, 6, 3, 5, 2, 4, 1, 7, 1, 7, 2, 4, 3, 5, 0, 6 };

    private final Graphics g;

    DirectGraphics(Graphics g)
    {
        this.g = g;
    }

    // MIDP's setColor drops alpha: it goes to the AWT colour that fillRect paints with
    public void setARGBColor(int argb)
    {
        ((J2SEDisplayGraphics) g).getGraphics().setColor(new Color(argb, true));
    }

    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y,
            int width, int height, int manipulation, int format)
    {
        int rotation = manipulation & ~(FLIP_HORIZONTAL | FLIP_VERTICAL);
        // Only the 4444 ARGB format is accepted here; Nokia's class also takes other pixel
        // formats.
        if(format != TYPE_USHORT_4444_ARGB || rotation < 0 || rotation > 270 || rotation % 90 != 0)
            throw new IllegalArgumentException();
        int[] argb = new int[width * height];
        for(int i = 0; i < argb.length; i++)
            for(int shift = 12; shift >= 0; shift -= 4)
                argb[i] = (argb[i] << 8) | ((pixels[offset + (i / width) * scanlength + i % width] >> shift) & 0xF) * 0x11;
        g.drawRegion(Image.createRGBImage(argb, width, height, transparency), 0, 0, width, height,
                TRANSFORMS[(manipulation >> 13) * 4 + rotation / 90], x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The format argument is ignored; pixels are always written as 4444 ARGB.
     */
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format)
    {
        int[] argb = new int[width * height];
        ((DisplayGraphics) g).getImage().getRGB(argb, 0, width, x, y, width, height);
        for(int i = 0; i < argb.length; i++)
        {
            int pixel = 0;
            for(int shift = 28; shift > 0; shift -= 8)
                pixel = (pixel << 4) | ((argb[i] >>> shift) & 0xF);
            pixels[offset + (i / width) * scanlength + i % width] = (short) pixel;
        }
    }
}
