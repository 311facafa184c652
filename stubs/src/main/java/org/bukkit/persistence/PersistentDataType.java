package org.bukkit.persistence;

/**
 * Stand-in for Bukkit's persistent data types: only STRING.
 */
public final class PersistentDataType<T> {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>();

    private PersistentDataType() {
    }
}
