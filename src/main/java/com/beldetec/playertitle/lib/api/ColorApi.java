package com.beldetec.playertitle.lib.api;

/**
 * Hex colours ("&#rrggbb") in messages, on servers that have them (1.16 and later).
 */
public class ColorApi {
    private static boolean enabled = false;

    public static void enableColor() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
