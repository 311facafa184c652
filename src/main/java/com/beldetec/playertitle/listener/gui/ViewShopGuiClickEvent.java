/*
 * Handles clicks in a paged view of the shop list (the VIEW_SHOP GUI). It covers paging, cycling
 * the buy-type filter, running configured custom commands, and opening AdminShopGui for a clicked
 * entry. Button slots are compared with == against the single slot getIndex returns, where the
 * other handlers use isIndex. Work runs in an asynchronous Bukkit task. Opening inventories and
 * player chat are scheduled back to the main thread with runTask.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.AdminShopGui;
import com.beldetec.playertitle.inventory.ViewShopGui;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class ViewShopGuiClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        // The player is captured here because the async task needs it to open inventories and run
        // commands.
        Player player = HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (rawSlot == HandyInventoryUtil.getIndex(ConfigUtil.VIEW_SHOP_CONFIG, "previousPage")) {
                    // Page 1 is the floor; the return still consumes the click.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        ViewShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (rawSlot == HandyInventoryUtil.getIndex(ConfigUtil.VIEW_SHOP_CONFIG, "nextPage")) {

                    // Example: on page 2 of 5 this moves to page 3; on page 5, 6 > 5 and nothing
                    // changes.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        ViewShopGui.getInstance().setInventoryDate(handyInventory);
                    }

                    return;
                }
                // 搜索
                if (rawSlot == HandyInventoryUtil.getIndex(ConfigUtil.VIEW_SHOP_CONFIG, "search")) {
                    // Steps the stored buy type to the next one and redraws, the same cycle the
                    // shop GUI uses.
                    String nextSearchType = BuyTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextSearchType);
                    ViewShopGui.getInstance().setInventoryDate(handyInventory);
                    return;
                }
                // 自定义按钮
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");
                // A slot with no configured command yields null and falls through to the entry
                // slots.
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    // Sent as chat with a leading slash, so the player issues the command.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }

                // shop.index lists the entry slots; clicks elsewhere do nothing.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.VIEW_SHOP_CONFIG.getString("shop.index"));
                if (indexList.contains(rawSlot)) {
                    // Listed slots with no id in the map are ignored, so createGui is never given
                    // null.
                    if (map.get(rawSlot) == null) {
                        return;
                    }
                    // The slot's id is passed to AdminShopGui.createGui to build the inventory for
                    // that entry, which is then opened on the main thread.
                    Inventory inventory = AdminShopGui.getInstance().createGui(player, map.get(rawSlot));
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
