package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

/**
 * Stand-in for Bukkit's Entity.
 */
public interface Entity {
    UUID getUniqueId();

    World getWorld();
}
