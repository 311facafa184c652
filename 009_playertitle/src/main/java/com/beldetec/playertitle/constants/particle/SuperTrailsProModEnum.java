/*
 * Enumerates trail modes, each pairing a numeric id with a string key, and offers lookup by that
 * key plus a list of all keys.
 */
package com.beldetec.playertitle.constants.particle;

import java.util.ArrayList;
import java.util.List;

public enum SuperTrailsProModEnum {
    DEFAULT(0, "DEFAULT"),
    CIRCLE(1, "CIRCLE"),
    MAGICIAN(2, "MAGICIAN"),
    SHOOTER(3, "SHOOTER"),
    SLINKY(4, "SLINKY"),
    PULSE(5, "PULSE");

    private final int id;
    private final String color;

    /**
     * Linear scan with case-sensitive equals, so "circle" yields null while "CIRCLE" yields
     * CIRCLE; an unknown or null key also returns null, which callers must check.
     */
    public static SuperTrailsProModEnum getEnum(String color) {
        for (SuperTrailsProModEnum superTrailsProModEnum : SuperTrailsProModEnum.values()) {
            if (superTrailsProModEnum.getColor().equals(color)) {
                return superTrailsProModEnum;
            }
        }
        return null;
    }

    /**
     * Builds a new list on every call, in declaration order from DEFAULT to PULSE, so callers may
     * change it without affecting other calls.
     */
    public static List<String> getSuperTrails() {
        List<String> trailsColors = new ArrayList<>();
        for (SuperTrailsProModEnum superTrailsProModEnum : SuperTrailsProModEnum.values()) {
            trailsColors.add(superTrailsProModEnum.getColor());
        }
        return trailsColors;
    }

    public int getId() {
        return this.id;
    }

    public String getColor() {
        return this.color;
    }

    SuperTrailsProModEnum(int id, String color) {
        this.id = id;
        this.color = color;
    }
}
