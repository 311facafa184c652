package net.Indyuce.mmoitems;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MMOItems plugin itself, so that it can be found by name.
 */
public class MMOItems extends JavaPlugin {
}
