package dev.esophose.playerparticles.styles;

/**
 * Stand-in for PlayerParticles' built-in styles: a name each.
 */
public final class DefaultStyles {
    public static final ParticleStyle ARROWS = named("arrows");
    public static final ParticleStyle BATMAN = named("batman");
    public static final ParticleStyle BEAM = named("beam");
    public static final ParticleStyle BLOCKBREAK = named("blockbreak");
    public static final ParticleStyle BLOCKPLACE = named("blockplace");
    public static final ParticleStyle CELEBRATION = named("celebration");
    public static final ParticleStyle CHAINS = named("chains");
    public static final ParticleStyle COMPANION = named("companion");
    public static final ParticleStyle CUBE = named("cube");
    public static final ParticleStyle DEATH = named("death");
    public static final ParticleStyle FEET = named("feet");
    public static final ParticleStyle FISHING = named("fishing");
    public static final ParticleStyle HALO = named("halo");
    public static final ParticleStyle HURT = named("hurt");
    public static final ParticleStyle ICOSPHERE = named("icosphere");
    public static final ParticleStyle INVOCATION = named("invocation");
    public static final ParticleStyle MOVE = named("move");
    public static final ParticleStyle NORMAL = named("normal");
    public static final ParticleStyle ORBIT = named("orbit");
    public static final ParticleStyle OUTLINE = named("outline");
    public static final ParticleStyle OVERHEAD = named("overhead");
    public static final ParticleStyle POINT = named("point");
    public static final ParticleStyle POPPER = named("popper");
    public static final ParticleStyle PULSE = named("pulse");
    public static final ParticleStyle QUADHELIX = named("quadhelix");
    public static final ParticleStyle RINGS = named("rings");
    public static final ParticleStyle SPHERE = named("sphere");
    public static final ParticleStyle SPIN = named("spin");
    public static final ParticleStyle SPIRAL = named("spiral");
    public static final ParticleStyle SWORDS = named("swords");
    public static final ParticleStyle TELEPORT = named("teleport");
    public static final ParticleStyle THICK = named("thick");
    public static final ParticleStyle TRAIL = named("trail");
    public static final ParticleStyle TWINS = named("twins");
    public static final ParticleStyle VORTEX = named("vortex");
    public static final ParticleStyle WHIRL = named("whirl");
    public static final ParticleStyle WHIRLWIND = named("whirlwind");
    public static final ParticleStyle WINGS = named("wings");

    private DefaultStyles() {
    }

    /**
     * Each style here only answers getName; PlayerParticles' built-in styles are full style
     * objects that also work out where their particles go.
     */
    private static ParticleStyle named(String name) {
        return () -> name;
    }
}
