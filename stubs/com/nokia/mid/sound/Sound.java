// Stands in for Nokia's com.nokia.mid.sound.Sound on MicroEmulator: prints what the phone would play.
package com.nokia.mid.sound;

public class Sound
{
    private final byte[] data;

    /**
     * The type argument is ignored and the data is never decoded.
     */
    public Sound(byte[] data, int type)
    {
        this.data = data;
    }

    public void play(int loop)
    {
        System.out.println("sound of " + data.length + " bytes plays " + (loop == 0 ? "endlessly" : loop + " times"));
    }

    public void stop()
    {
        System.out.println("sound of " + data.length + " bytes stops");
    }
}
