package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for Bukkit's HumanEntity: its inventory and the inventory it has open.
 */
public interface HumanEntity extends LivingEntity, InventoryHolder {
    String getName();

    @Override
    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();
}
