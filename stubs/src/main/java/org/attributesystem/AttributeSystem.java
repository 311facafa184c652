package org.attributesystem;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the AttributeSystem plugin itself, so that it can be found by name.
 */
public class AttributeSystem extends JavaPlugin {
}
