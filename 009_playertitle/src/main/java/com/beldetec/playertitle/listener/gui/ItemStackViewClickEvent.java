/*
 * Handles clicks in the GUI of type ITEM_STACK_VIEW. A click on any raw slot redraws the inventory
 * through ShopGui's setInventoryDate, and the clicked item is not acted on.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;

import org.bukkit.event.inventory.InventoryClickEvent;

public class ItemStackViewClickEvent implements IHandyClickEvent {
    @Override
    public String guiType() {
        return GuiTypeEnum.ITEM_STACK_VIEW.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent inventoryClickEvent) {
        ShopGui.getInstance().setInventoryDate(handyInventory);
    }

}
