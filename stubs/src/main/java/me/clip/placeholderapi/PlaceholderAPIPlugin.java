package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plugin itself, so that it can be found by name.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
}
