package com.beldetec.playertitle.constants.particle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wing colours a title's SuperTrails wings may have.
 */
public enum SuperTrailsColorEnum {
    RED("RED"),
    ORANGE("ORANGE"),
    YELLOW("YELLOW"),
    GREEN("GREEN"),
    BLUE("BLUE"),
    PURPLE("PURPLE"),
    PINK("PINK"),
    WHITE("WHITE"),
    BLACK("BLACK"),
    GRAY("GRAY");

    private final String color;

    /**
     * Exact, case-sensitive match on the color string; returns null when nothing matches.
     */
    public static SuperTrailsColorEnum getEnum(String color) {
        for (SuperTrailsColorEnum value : SuperTrailsColorEnum.values()) {
            if (value.getColor().equals(color)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The colour strings, for tab completion.
     */
    public static List<String> getSuperTrails() {
        List<String> trailsColors = new ArrayList<>();
        for (SuperTrailsColorEnum value : SuperTrailsColorEnum.values()) {
            trailsColors.add(value.getColor());
        }
        return trailsColors;
    }

    public String getColor() {
        return this.color;
    }

    SuperTrailsColorEnum(String color) {
        this.color = color;
    }
}
