package org.attributesystem.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Stand-in for the AttributeSystem plugin's API (the real one is not served by any registry):
 * attribute lines by player and source.
 */
public final class AttributeSystemAPI {
    private static final Map<String, List<String>> ATTRIBUTES = new HashMap<>();

    private AttributeSystemAPI() {
    }

    public static void addAttribute(Player player, String source, List<String> attributes) {
        ATTRIBUTES.put(player.getUniqueId() + "/" + source, new ArrayList<>(attributes));
    }

    public static void removeAttribute(Player player, String source) {
        ATTRIBUTES.remove(player.getUniqueId() + "/" + source);
    }

    public static List<String> getAttribute(Player player, String source) {
        return ATTRIBUTES.get(player.getUniqueId() + "/" + source);
    }
}
