package dev.esophose.playerparticles.particles.data;

/**
 * Stand-in for PlayerParticles' colour: red, green, blue, or rainbow or random.
 */
public class OrdinaryColor {
    public static final OrdinaryColor RAINBOW = new OrdinaryColor(999, 999, 999);
    public static final OrdinaryColor RANDOM = new OrdinaryColor(998, 998, 998);
    private final int red;
    private final int green;
    private final int blue;

    public OrdinaryColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public String toString() {
        if (this == RAINBOW) {
            return "rainbow";
        }
        return this == RANDOM ? "random" : red + "," + green + "," + blue;
    }
}
