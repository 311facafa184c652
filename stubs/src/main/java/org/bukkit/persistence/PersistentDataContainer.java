package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Stand-in for an item's persistent data: string values by namespaced key.
 */
public class PersistentDataContainer {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key.toString(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        // The type argument is ignored by set, get and has, so no check is made that a stored
        // value matches it, as Bukkit does.
        return (T) values.get(key.toString());
    }

    public boolean has(NamespacedKey key, PersistentDataType<?> type) {
        return values.containsKey(key.toString());
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public PersistentDataContainer copy() {
        return fromMap(values);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }

    public static PersistentDataContainer fromMap(Map<String, Object> map) {
        PersistentDataContainer container = new PersistentDataContainer();
        container.values.putAll(map);
        return container;
    }
}
