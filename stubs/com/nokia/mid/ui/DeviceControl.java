/*
 * Stand-in for the phone's vibra (com.nokia.mid.ui.DeviceControl on the phone), which the
 * emulator does not have. It remembers whether the vibra is on and prints one line for each call,
 * so a run shows the vibration. It never throws.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private static boolean vibraOn = false;

    /**
     * Accepts any strength and duration; Nokia's throws IllegalArgumentException outside 0 to 100
     * or below zero.
     */
    public static void startVibra(int strength, long duration) {
        vibraOn = true;
        System.out.println("Vibra on: strength " + strength + ", " + duration + " ms");
    }

    public static void stopVibra() {
        System.out.println(vibraOn ? "Vibra off" : "Vibra off (it was not on)");
        vibraOn = false;
    }
}
