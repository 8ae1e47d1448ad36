/*
 * Shared static state and helpers: the sound switches and the scene picture, reading a whole
 * classpath resource into bytes, a sleep that ignores interruption, and drawing the scene at the
 * top-left corner.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class Utils
{

    // [0] music (sound 0), [1] the other sounds, [2] vibration
    public static boolean soundFlags[] = { true, true, true };
    public static PixelImage scene;

    public static byte[] readResource(String name)
        throws Exception
    {
        // The leading slash looks the name up from the root of the classpath, so "i0" reads "/i0".
        InputStream in = Utils.class.getResourceAsStream((new StringBuffer()).append("/").append(name).toString());
        if(in == null)
            throw new Exception(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        // Reads until read returns 0 or -1, copying each chunk of up to 1024 bytes.
        for(int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static void sleep(long ms)
    {
        try
        {
            // An interruption ends the wait early and is ignored.
            Thread.sleep(ms);
        }
        catch(InterruptedException e) { }
    }

    public static void drawScene(Graphics g)
    {
        GameCanvas.drawPixelImage(scene, g, 0, 0);
    }

}
