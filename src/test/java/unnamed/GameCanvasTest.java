/*
 * Runs the real MIDlet in MicroEmulator's headless launcher once for the whole class, then checks
 * GameCanvas's static helpers and the canvas it shows. The Nokia stubs print what they do, so
 * sending System.out into a shared buffer lets sound, vibration and lights be checked as text.
 * Drawing is checked by painting into an offscreen MIDP image and reading its ARGB pixels back.
 * Tests share the buffer, the running canvas and Utils.soundFlags, which one test changes and then
 * restores.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameCanvas.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameCanvasTest
{
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static Object canvas;

    @BeforeClass
    public static void startGame() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        // Done before the launch so the music that startApp starts is caught; autoflush makes each
        // println show at once.
        System.setOut(new PrintStream(out, true));
        Headless.main(new String[] { "--appclassloader", "system", "unnamed.GameMIDlet" });
        // Polls up to 100 times, 50 ms apart, about five seconds, for the game canvas; if it never
        // appears, the tests that use canvas fail.
        for (int i = 0; i < 100 && !(canvas instanceof GameCanvas); i++, Thread.sleep(50))
            canvas = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    private static String printed(Runnable action)
    {
        // Marks the buffer's length, so only what the action prints is returned.
        int from = out.size();
        action.run();
        return out.toString().substring(from);
    }

    private static int[] drawn(int width, int height, Consumer<Graphics> draw)
    {
        Image screen = Image.createImage(width, height);
        draw.accept(screen.getGraphics());
        // Row after row, so pixel (x, y) sits at y * width + x; the last pixel of a 176 by 220
        // screen is 176 * 220 - 1.
        int[] argb = new int[width * height];
        screen.getRGB(argb, 0, width, 0, 0, width, height);
        return argb;
    }

    private static PixelImage image(int width, short... pixels)
    {
        PixelImage image = new PixelImage();
        image.width = (short) width;
        // Height is the pixel count divided by width: three wide with six values gives 3 by 2.
        image.height = (short) (pixels.length / width);
        image.pixels = pixels;
        return image;
    }

    @Test
    public void startShowsTheSceneAndPlaysTheMusic()
    {
        // the placeholder's colour 0x3A6B9C, packed to 4444 by loadImage
        assertEquals(0xFF336699, drawn(176, 220, ((GameCanvas) canvas)::paintScene)[176 * 220 - 1]);
        assertNotNull(sounds[4]);
        assertTrue(out.toString().contains("plays endlessly"));
    }

    @Test
    public void cropCopiesTheTileAtAGridCellRowByRow()
    {
        // A tile one pixel wide and two high at column 1 takes 1 from row 0 and 4 from row 1.
        assertArrayEquals(new short[] { 1, 4 }, crop(image(3, new short[] { 0, 1, 2, 3, 4, 5 }), 1, 0, 1, 2).pixels);
    }

    @Test
    public void withTransformTurnsBitsIntoTheManipulationAndSharesThePixels()
    {
        PixelImage image = image(1, (short) 0);
        assertSame(image.pixels, withTransform(image, 1 | 4).pixels);
        // Bit 1 becomes the horizontal flip 0x2000 and bit 4 becomes 90 degrees; bit 2 becomes the
        // vertical flip 0x4000 and 0x10 becomes 270.
        assertEquals(0x2000 | 90, withTransform(image, 1 | 4).transform);
        assertEquals(0x4000 | 270, withTransform(image, 2 | 0x10).transform);
    }

    @Test(expected = Exception.class)
    public void loadImageDecodesTheSceneAndThrowsForAMissingName() throws Exception
    {
        assertEquals(220, loadImage("i0").height);
        loadImage("missing");
    }

    @Test
    public void drawPixelImageTurnsFlipsKeepsTransparencyAndReportsABadManipulation()
    {
        PixelImage redThenClear = image(2, (short) 0xFF00, (short) 0);
        // A new mutable image starts white, so a transparent pixel reads back as opaque white.
        int[] clearThenRed = { 0xFFFFFFFF, 0xFFFF0000 };
        assertArrayEquals(clearThenRed, drawn(1, 2, g -> drawPixelImage(withTransform(redThenClear, 4), g, 0, 0)));
        assertArrayEquals(clearThenRed, drawn(2, 1, g -> drawPixelImage(withTransform(redThenClear, 1), g, 0, 0)));
        // Two rotation bits together give a manipulation the stub rejects; drawPixelImage prints
        // it instead of throwing.
        assertTrue(printed(() -> drawn(2, 2, g -> drawPixelImage(withTransform(redThenClear, 4 | 8), g, 0, 0)))
                .contains("mani = 254"));
    }

    @Test
    public void fillColorRectBlendsItsAlpha()
    {
        // Alpha 0x80 black over white leaves about 255 * 127 / 255 = 0x7F in blue, allowing 1 for
        // rounding.
        assertEquals(0x7F, drawn(1, 1, g -> fillColorRect(g, 0, 0, 1, 1, 0x80000000))[0] & 0xFF, 1);
    }

    @Test
    public void soundsVibrationAndLightsReachTheDeviceWhileTheirFlagIsOn()
    {
        Runnable calls = () -> {
            playSound(0, 3);
            playSound(1, 2);
            stopSound(1);
            vibrate(300);
            ((GameCanvas) canvas).flashLights(0, 0);
        };
        // The sounds here hold 0 bytes, so each line reads "0 bytes".
        assertEquals("sound of 0 bytes plays 3 times\nsound of 0 bytes plays 2 times\nsound of 0 bytes stops\n"
                + "vibra at 50 for 300 ms\nlights 0 at level 100\n", printed(calls));
        // With music and vibration off, only sound 0's play and the vibration disappear; sound 1
        // and the lights still run.
        Utils.soundFlags = new boolean[] { false, true, false };
        assertEquals("sound of 0 bytes plays 2 times\nsound of 0 bytes stops\nlights 0 at level 100\n", printed(calls));
        // Restores the shared flags for tests that run afterwards.
        Utils.soundFlags = new boolean[] { true, true, true };
    }
}
