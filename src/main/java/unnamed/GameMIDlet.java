/*
 * Starts the game: loads the picture i0 into Utils.scene, shows a GameCanvas whose paint calls
 * paintScene, then calls loadSounds; pausing and destroying do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{

    protected void startApp()
    {
        try
        {
            Utils.scene = GameCanvas.loadImage("i0");
        }
        catch(Exception e)
        {
            // A failed load is only printed, and the canvas is still shown after it.
            e.printStackTrace();
        }
        Display.getDisplay(this).setCurrent(new GameCanvas()
        {
            protected void paint(Graphics g)
            {
                paintScene(g);
            }
        });
        GameCanvas.loadSounds();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

}
