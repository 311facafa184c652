package org.bukkit.event;

/**
 * Stand-in for Bukkit's event priorities, called from LOWEST to MONITOR.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
