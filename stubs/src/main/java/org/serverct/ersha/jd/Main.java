package org.serverct.ersha.jd;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the AttributePlus plugin itself, so that it can be found by name.
 */
public class Main extends JavaPlugin {
}
