package dev.esophose.playerparticles.particles;

/**
 * Stand-in for PlayerParticles' effects: a few, by internal name.
 */
public enum ParticleEffect {
    /**
     * Only twelve effects here; PlayerParticles has many more.
     */
    FLAME, HEART, NOTE, DUST, CLOUD, CRIT, ENCHANT, END_ROD, FIREWORK, HAPPY_VILLAGER, SMOKE, WITCH;

    public String getName() {
        return name().toLowerCase();
    }

    public static ParticleEffect fromInternalName(String internalName) {
        for (ParticleEffect effect : values()) {
            if (effect.getName().equalsIgnoreCase(internalName)) {
                return effect;
            }
        }
        return null;
    }
}
