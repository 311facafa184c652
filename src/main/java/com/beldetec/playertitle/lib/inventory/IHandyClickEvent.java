package com.beldetec.playertitle.lib.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the HandyInventory GUIs of one gui type, found by InitApi.initClickEvent.
 */
public interface IHandyClickEvent {
    String guiType();

    void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event);
}
