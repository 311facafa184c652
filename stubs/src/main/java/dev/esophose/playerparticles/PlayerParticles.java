package dev.esophose.playerparticles;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlayerParticles plugin itself, so that it can be found by name.
 */
public class PlayerParticles extends JavaPlugin {
}
