package me.kvq.plugin.trails;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the SuperTrails plugin itself, so that it can be found by name.
 */
public class main extends JavaPlugin {
}
