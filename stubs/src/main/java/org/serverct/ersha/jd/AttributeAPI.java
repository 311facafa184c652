package org.serverct.ersha.jd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.LivingEntity;

/**
 * Stand-in for AttributePlus' API: attribute lines by entity and source.
 */
public final class AttributeAPI {
    private static final Map<String, List<String>> ATTRIBUTES = new HashMap<>();

    private AttributeAPI() {
    }

    /**
     * Ignores isLore and only records the lines; AttributePlus applies them to the entity.
     */
    public static void addAttribute(LivingEntity entity, String source, List<String> attributes, boolean isLore) {
        ATTRIBUTES.put(entity.getUniqueId() + "/" + source, new ArrayList<>(attributes));
    }

    public static void deleteAttribute(LivingEntity entity, String source) {
        ATTRIBUTES.remove(entity.getUniqueId() + "/" + source);
    }

    public static List<String> getAttribute(LivingEntity entity, String source) {
        return ATTRIBUTES.get(entity.getUniqueId() + "/" + source);
    }
}
