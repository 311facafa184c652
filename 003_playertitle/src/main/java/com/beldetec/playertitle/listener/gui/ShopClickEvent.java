/*
 * Handles clicks in the shop GUI: paging, cycling the buy-type filter, opening the open or
 * custom-title GUIs, running configured custom commands, and buying a listed title. The slot, page
 * data, slot-to-id map and player are captured on the click, and everything else runs in an
 * asynchronous Bukkit task. Inventory opening and player chat are pushed back to the main thread
 * with runTask. An item click looks up the TitleList behind the slot. Activity and permission
 * titles are skipped, any other title goes to BuyStrategy, and the page is redrawn only after a
 * successful buy.
 */
package com.beldetec.playertitle.listener.gui;

import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.inventory.HandyInventory;
import cn.handyplus.lib.inventory.HandyInventoryUtil;
import cn.handyplus.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.BuyStrategy;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.inventory.TitleCustomGui;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class ShopClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // Captured before scheduling so the async task sees this click's slot and page state.
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Player player = HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "previousPage")) {
                    // Page 1 is the lowest page; the click is still consumed by the return.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "nextPage")) {
                    // Example: page 3 of 3 gives 4 > 3, so a next-page click on the last page does
                    // nothing.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 搜索
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "search")) {
                    // getNextEnum steps to the buy type after the current one; it is stored on the
                    // inventory, and the redraw below reads it back from there.
                    String nextSearchType = BuyTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextSearchType);
                    ShopGui.getInstance().setInventoryDate(handyInventory);
                    return;
                }
                // 开启
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "open")) {
                    Inventory inventory = OpenGui.getInstance().createGui(player);
                    // Built asynchronously, opened on the main thread.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 自定义称号
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "titleCustom")) {
                    Inventory inventory = TitleCustomGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }

                // 自定义按钮
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.SHOP_CONFIG, handyInventory, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    // Sent as chat with a leading slash, so the player issues the command.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }

                // shop.index lists the item slots; clicks outside it are ignored.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.SHOP_CONFIG.getString("shop.index"));
                if (indexList.contains(rawSlot)) {
                    // 获取列表 ID
                    Integer id = map.get(rawSlot);
                    TitleList titleList = TitleListService.getInstance().findById(id);
                    // Titles whose buy type is activity or permission cannot be bought here;
                    // clicking them does nothing.
                    if (BuyTypeEnum.ACTIVITY.getBuyType().equals(titleList.getBuyType()) || BuyTypeEnum.PERMISSION.getBuyType().equals(titleList.getBuyType())) {
                        return;
                    }
                    // 购买逻辑
                    boolean buy = BuyStrategy.getInstance().buy(player, titleList);
                    // The page is redrawn only when buy returns true; on false the display is left
                    // as it was.
                    if (buy) {
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
