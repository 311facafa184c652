package me.kvq.supertrailspro;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the SuperTrailsPro plugin itself, so that it can be found by name.
 */
public class SuperTrails extends JavaPlugin {
}
