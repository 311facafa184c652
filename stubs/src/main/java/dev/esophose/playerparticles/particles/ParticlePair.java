package dev.esophose.playerparticles.particles;

import dev.esophose.playerparticles.particles.data.OrdinaryColor;
import dev.esophose.playerparticles.styles.ParticleStyle;

/**
 * Stand-in for one active particle of a player.
 */
public class ParticlePair {
    /**
     * Only the id has a getter here, unlike PlayerParticles' pair.
     */
    private final int id;
    private final ParticleEffect effect;
    private final ParticleStyle style;
    private final OrdinaryColor color;

    public ParticlePair(int id, ParticleEffect effect, ParticleStyle style, OrdinaryColor color) {
        this.id = id;
        this.effect = effect;
        this.style = style;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return effect.getName() + "/" + style.getName() + (color == null ? "" : "/" + color);
    }
}
