package com.beldetec.playertitle.lib.core;

/**
 * Stand-in for the licence server's answer: is this a licensed, full copy? The server cannot be
 * reached from here and its stand-in refuses every copy, so the answer is always no, and the
 * public version's limits stay in force.
 */
public class GenuineUtil {

    public static boolean isGenuine() {
        return false;
    }
}
