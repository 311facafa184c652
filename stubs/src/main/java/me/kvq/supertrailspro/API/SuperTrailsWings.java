package me.kvq.supertrailspro.API;

/**
 * Stand-in for SuperTrailsPro's wings: an id and three colours.
 */
public class SuperTrailsWings {
    private final int id;
    private final SuperTrailsColor first;
    private final SuperTrailsColor second;
    private final SuperTrailsColor third;

    public SuperTrailsWings(int id, SuperTrailsColor first, SuperTrailsColor second, SuperTrailsColor third) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        return "wings " + id + " " + first + "/" + second + "/" + third;
    }
}
