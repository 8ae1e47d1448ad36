// Stands in for Nokia's com.nokia.mid.ui.DeviceControl on MicroEmulator: prints what the phone would do.
package com.nokia.mid.ui;

public class DeviceControl
{
    public static void setLights(int num, int level)
    {
        System.out.println("lights " + num + " at level " + level);
    }

    /**
     * Neither freq nor duration is range-checked here.
     */
    public static void startVibra(int freq, long duration)
    {
        System.out.println("vibra at " + freq + " for " + duration + " ms");
    }
}
