package me.kvq.plugin.trails.API;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Stand-in for SuperTrails' API: records each player's trail (0 = none) and wings.
 */
public final class SuperTrailsAPI {
    /**
     * Only a text per player is recorded here, where SuperTrails would show the trail.
     */
    private static final Map<UUID, String> TRAILS = new HashMap<>();

    private SuperTrailsAPI() {
    }

    public static void setTrail(int id, Player player) {
        if (id == 0) {
            TRAILS.remove(player.getUniqueId());
        } else {
            TRAILS.put(player.getUniqueId(), "trail " + id);
        }
    }

    public static void SetWings(Player player, String color, String contour, String third) {
        TRAILS.put(player.getUniqueId(), TRAILS.getOrDefault(player.getUniqueId(), "") + " wings " + color + "/" + contour + "/" + third);
    }

    public static String getTrail(Player player) {
        return TRAILS.get(player.getUniqueId());
    }
}
