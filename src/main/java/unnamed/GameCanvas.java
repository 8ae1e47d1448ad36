/*
 * Extends the Nokia full-screen canvas with static helpers for 16-bit ARGB pixel images, sounds,
 * vibration and the display lights. Images are decoded from resources into arrays of 4444 ARGB
 * shorts. They can then be cut into tiles or given a flip or rotation that shares the same pixels,
 * and are drawn through DirectGraphics. Sounds sit in a shared static array that loadSounds fills,
 * and Utils.soundFlags decides whether playback and vibration happen. Painting is handed to
 * Utils.drawScene.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends FullCanvas
{

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont;
    public static Sound sounds[];

    static
    {
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    public GameCanvas()
    {
    }

    // Shares the pixel data; bits 1/2 flip horizontally/vertically, bits 4/8/0x10 rotate by 90/180/270 degrees
    public static PixelImage withTransform(PixelImage image, int bits)
    {
        PixelImage result = new PixelImage();
        result.transform = 0;
        result.pixels = image.pixels;
        result.width = image.width;
        result.height = image.height;
        short mani = 0;
        if((bits & 1) != 0)
            mani |= DirectGraphics.FLIP_HORIZONTAL;
        if((bits & 2) != 0)
            mani |= DirectGraphics.FLIP_VERTICAL;
        if((bits & 4) != 0)
            mani |= 90;
        if((bits & 8) != 0)
            mani |= 180;
        if((bits & 0x10) != 0)
            mani |= 270;
        result.transform = mani;
        return result;
    }

    // Copies the tile at grid cell (x, y) of size w x h out of the source image
    public static PixelImage crop(PixelImage image, int x, int y, int w, int h)
    {
        PixelImage result = new PixelImage();
        result.transform = 0;
        result.width = (short)w;
        result.height = (short)h;
        // Turns tile indices into pixel offsets, for example x=2 with w=16 gives column 32. A tile
        // must fit inside one source row, or the copy spills into the next row.
        x = (short)(x * w);
        y = (short)(y * h);
        result.pixels = new short[w * h];
        for(int row = 0; row < h; row++)
        {
            // Rows are copied one at a time because source rows are image.width long. With
            // width 64, x=32, y=16, row 1 starts at 17*64+32 = 1120.
            System.arraycopy(image.pixels, ((row + y) * image.width) + x, result.pixels, row * w, w);
        }
        return result;
    }

    public static PixelImage loadImage(String name)
        throws Exception
    {
        PixelImage result = new PixelImage();
        result.transform = 0;
        byte imageData[] = Utils.readResource(name);
        Image res = DirectUtils.createImage(imageData, 0, imageData.length);
        // Drops the encoded bytes so that the collection below can reclaim them before the pixel
        // buffer is allocated.
        imageData = null;
        result.width = (short)res.getWidth();
        result.height = (short)res.getHeight();
        DirectGraphics g = DirectUtils.getDirectGraphics(res.getGraphics());
        long freeMem = Runtime.getRuntime().freeMemory();
        // Each 4444 pixel is one short, so this is two bytes per pixel; for example 64x32 needs
        // 4096 bytes.
        int needMem = result.width * result.height * 2;
        // Try a few garbage collections until enough memory is free for the pixel buffer
        for(int i = 0; i < 5; i++)
        {
            if(freeMem >= needMem)
                break;
            System.gc();
            Utils.sleep(200L);
            freeMem = Runtime.getRuntime().freeMemory();
        }

        if(freeMem < needMem)
        {
            // The message reports both the bytes needed and the bytes still free after the
            // retries.
            throw new Exception((new StringBuffer()).append("need memory:").append(needMem).append(" have ").append(freeMem).toString());
        } else
        {
            result.pixels = new short[result.width * result.height];
            // Uses the image width as the scan length, so the array is row-major with no padding.
            g.getPixels(result.pixels, 0, result.width, 0, 0, result.width, result.height, DirectGraphics.TYPE_USHORT_4444_ARGB);
            return result;
        }
    }

    public static void loadSounds()
    {
        // Stops sound 0 before the array is replaced, so the old instance is not left playing.
        if(sounds != null)
            stopSound(0);
        sounds = new Sound[5];
        for(int i = 0; i < 5; i++)
            try
            {
                // Loads the resources named a0 to a4; a slot whose load fails stays null.
                sounds[i] = new Sound(Utils.readResource((new StringBuffer()).append("a").append(i).toString()), 1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        // Starts sound 0 straight after loading, but only if flag 0 allows it.
        playSound(0, 0);
    }

    public static void drawPixelImage(PixelImage pi, Graphics g, int x, int y)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        try
        {
            // Passes true for transparency so the alpha nibble of each pixel is honoured, and the
            // stored transform flips or rotates the pixels as they are drawn.
            dg.drawPixels(pi.pixels, true, 0, pi.width, x, y, pi.width, pi.height, pi.transform, DirectGraphics.TYPE_USHORT_4444_ARGB);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println((new StringBuffer()).append("mani = ").append(pi.transform).toString());
        }
    }

    public static void fillColorRect(Graphics g, int x, int y, int w, int h, int color)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // The colour takes effect for the Graphics fill on the next line, including its alpha.
        dg.setARGBColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void playSound(int id, int loop)
    {
        try
        {
            // Flag 0 controls sound 0 and flag 1 controls every other id. A null slot or a bad id
            // raises an exception that is caught below.
            if(id == 0 && Utils.soundFlags[0] || id != 0 && Utils.soundFlags[1])
                sounds[id].play(loop);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void flashLights(int type, int delay)
    {
        DeviceControl.setLights(0, 100);
    }

    public static void stopSound(int id)
    {
        try
        {
            // Errors are ignored, so this is a no-op before loadSounds or for an empty slot.
            sounds[id].stop();
        }
        catch(Exception e) { }
    }

    public void paintScene(Graphics g)
    {
        Utils.drawScene(g);
    }

    public static void vibrate(int time)
    {
        try
        {
            if(Utils.soundFlags[2])
                DeviceControl.startVibra(50, time);
        }
        catch(Exception e) { }
    }

}
