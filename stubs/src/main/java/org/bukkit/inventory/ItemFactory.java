package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit's item factory: an empty meta for any material but AIR.
 */
public class ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new ItemMeta();
    }
}
