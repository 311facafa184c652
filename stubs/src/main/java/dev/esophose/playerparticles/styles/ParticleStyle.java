package dev.esophose.playerparticles.styles;

/**
 * Stand-in for PlayerParticles' style.
 */
public interface ParticleStyle {
    String getName();
}
