package org.bukkit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's NamespacedKey: "plugin:key" in lower case.
 */
public final class NamespacedKey {
    private final String namespace;
    private final String key;

    /**
     * Any key characters pass here; Bukkit throws on keys with characters outside its allowed set.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase();
        this.key = key.toLowerCase();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
