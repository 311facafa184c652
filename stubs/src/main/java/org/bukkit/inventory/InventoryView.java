package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Stand-in for an open inventory view: the top inventory and the player looking at it.
 */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
