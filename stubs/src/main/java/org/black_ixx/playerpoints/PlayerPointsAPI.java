package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for PlayerPoints' API: points by UUID; a take larger than the balance fails.
 */
public class PlayerPointsAPI {
    /**
     * Points live only in this map, unlike PlayerPoints, which stores them.
     */
    private final Map<UUID, Integer> points = new HashMap<>();

    public boolean give(UUID uuid, int amount) {
        if (amount <= 0) {
            return false;
        }
        points.put(uuid, look(uuid) + amount);
        return true;
    }

    public boolean take(UUID uuid, int amount) {
        if (amount < 0 || look(uuid) < amount) {
            return false;
        }
        points.put(uuid, look(uuid) - amount);
        return true;
    }

    public int look(UUID uuid) {
        return points.getOrDefault(uuid, 0);
    }
}
