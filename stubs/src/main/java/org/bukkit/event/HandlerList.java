package org.bukkit.event;

/**
 * Stand-in for Bukkit's HandlerList; the stand-in plugin manager keeps the handlers itself.
 */
public class HandlerList {
}
