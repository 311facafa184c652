package me.kvq.supertrailspro.API;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Stand-in for SuperTrailsPro's API: records each player's trail (0 = none) or wings.
 */
public final class SuperTrailsAPI {
    /**
     * Only a text per player is kept here; SuperTrailsPro would show it.
     */
    private static final Map<UUID, String> TRAILS = new HashMap<>();

    private SuperTrailsAPI() {
    }

    public static void setTrail(Player player, int id) {
        if (id == 0) {
            TRAILS.remove(player.getUniqueId());
        } else {
            TRAILS.put(player.getUniqueId(), "trail " + id);
        }
    }

    public static void setWings(Player player, SuperTrailsWings wings) {
        TRAILS.put(player.getUniqueId(), wings.toString());
    }

    public static String getTrail(Player player) {
        return TRAILS.get(player.getUniqueId());
    }
}
