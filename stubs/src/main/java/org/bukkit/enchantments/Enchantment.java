package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's enchantments: a name each.
 */
public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment LURE = new Enchantment("LURE");
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    private final String name;

    private Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /**
     * Knows only the three constants above; any other name gives null.
     */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
