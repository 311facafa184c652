/*
 * Makes the item-view screen read-only and gives it a back button. The handler accepts only clicks
 * in a TitleInventory of type ITEM_STACK_VIEW and cancels them, so nothing can be taken or moved.
 * On raw slot 49 it redraws the same inventory as the shop page, using the inventory's stored page
 * number and search type.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.inventory.TitleInventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * 物品查看界面
 */
public class ItemStackViewGuiListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TitleInventory)) {
            return;
        }
        // Shift and keyboard clicks are cancelled for every title GUI, whatever its type, before
        // any other check.
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            event.setCancelled(true);
            return;
        }
        HumanEntity humanEntity = event.getWhoClicked();
        if (!(humanEntity instanceof Player)) {
            return;
        }
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        // Empty slots return without cancelling.
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            return;
        }
        TitleInventory titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.ITEM_STACK_VIEW.equals(titleInventory.getGuiTypeEnum())) {
            return;
        }
        if (event.isCancelled()) {
            return;
        }
        event.setCancelled(true);
        // Any other slot stays cancelled and does nothing further.
        if (event.getRawSlot() == 49) {
            ShopGui.getInstance().setInventoryDate(player, titleInventory, titleInventory.getPageNum(), titleInventory.getSearchType());
        }
    }
}
