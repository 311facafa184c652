package me.kvq.supertrailspro.API;

/**
 * Stand-in for SuperTrailsPro's wing colours.
 */
public enum SuperTrailsColor {
    RED, ORANGE, YELLOW, GREEN, BLUE, PURPLE, PINK, WHITE, BLACK, GRAY
}
