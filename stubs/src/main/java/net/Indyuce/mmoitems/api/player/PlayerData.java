package net.Indyuce.mmoitems.api.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for MMOItems' player data: the extra items whose stats count for the player, by source.
 */
public class PlayerData {
    private static final Map<UUID, PlayerData> DATA = new HashMap<>();
    private final Map<String, List<ItemStack>> extraItems = new HashMap<>();

    public static PlayerData get(Player player) {
        return DATA.computeIfAbsent(player.getUniqueId(), k -> new PlayerData());
    }

    public void setExtraItems(String source, List<ItemStack> items) {
        extraItems.put(source, new ArrayList<>(items));
    }

    public void removeExtraItems(String source) {
        extraItems.remove(source);
    }

    public List<ItemStack> getExtraItems(String source) {
        return extraItems.get(source);
    }

    /**
     * MMOItems would work the player's stats out again; the stand-in keeps none to work out.
     */
    public void updateInventory() {
    }
}
