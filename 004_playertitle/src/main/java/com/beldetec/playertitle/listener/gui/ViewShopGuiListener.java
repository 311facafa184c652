/*
 * Handles clicks in the VIEW_SHOP menu, which lists titles filtered by buy type. Paging and the
 * bottom-row filter buttons redraw the same TitleInventory through ViewShopGui, carrying the
 * search type as the filter. Clicking a title redraws that inventory through AdminShopGui for the
 * title's id. Unlike the player shop, no purchase happens here.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.AdminShopGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.inventory.ViewShopGui;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * ViewShopGuiListener
 *
 */
public class ViewShopGuiListener implements Listener {


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        //获取上边库存
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TitleInventory)) {
            // Only inventories held by a TitleInventory are handled.
            return;
        }
        //不允许Shift点击
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            event.setCancelled(true);
            // Shift and number-key clicks are cancelled in any TitleInventory, whatever its GUI
            // type.
            return;
        }
        HumanEntity humanEntity = event.getWhoClicked();
        if (!(humanEntity instanceof Player)) {
            return;
        }
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            // Empty or air slots return before cancellation.
            return;
        }
        TitleInventory titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.VIEW_SHOP.equals(titleInventory.getGuiTypeEnum())) {
            // Other GUI types are left to their own listeners.
            return;
        }
        //判断是否可以拿取
        if (event.isCancelled()) {
            // Events already cancelled earlier are skipped; after this, the click is cancelled.
            return;
        }
        //取消事件
        event.setCancelled(true);
        //当前页
        Integer pageNum = titleInventory.getPageNum();
        //最大页数
        Integer pageCount = titleInventory.getPageCount();
        //获取类型数据
        String searchType = titleInventory.getSearchType();
        //获取Map
        Map<Integer, Long> map = titleInventory.getMap();
        //点击上一页
        if (event.getRawSlot() == 48) {
            if (pageNum > 0) {
                // Pages are zero-based, so page 0 ignores the previous-page button, and the
                // current filter is kept.
                ViewShopGui.getInstance().setInventoryDate(titleInventory, pageNum - 1, searchType);
            }
            return;
        }
        //点击下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                // The next page opens only while pageNum + 1 < pageCount.
                ViewShopGui.getInstance().setInventoryDate(titleInventory, pageNum + 1, searchType);
            }
            return;
        }
        if (event.getRawSlot() > 44 && event.getRawSlot() < 54) {
            // Slot 49 is not caught before this range, so slots 45–47, 49 and 51–53 all act as
            // filter buttons. The map value for each slot is turned by BuyTypeEnum into the new
            // search type, and the page number stays the same.
            ViewShopGui.getInstance().setInventoryDate(titleInventory, pageNum, BuyTypeEnum.getBuyType(map.get(event.getRawSlot())));
            return;
        }
        //点击称号
        if (event.getRawSlot() < 45) {
            // For grid slots 0–44, the map gives the title id, which AdminShopGui receives along
            // with the inventory it redraws.
            Long id = map.get(event.getRawSlot());
            //根据ID修改Gui
            AdminShopGui.getInstance().setInventoryDate(titleInventory,id);
            return;
        }
    }
}
