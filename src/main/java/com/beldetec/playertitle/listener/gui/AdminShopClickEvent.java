/*
 * Handles clicks in the admin GUI for editing one shop title, whose id is stored on the
 * HandyInventory. Each click runs on an async task that compares the slot with positions in
 * ADMIN_SHOP_CONFIG. Delete and back open the shop list GUI on the main thread. Status flips the
 * hidden flag and redraws the GUI in place. The name, buy type, item, price and day buttons first
 * store the title id and clicked slot under the player's UUID in ADMIN_SHOP_CACHE_MAP, then send a
 * prompt, then close the inventory.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.AdminShopGui;
import com.beldetec.playertitle.inventory.ViewShopGui;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 后台配置商店 按钮点击
 */
public class AdminShopClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.ADMIN_SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        final int rawSlot = event.getRawSlot();
        final Player player = HandyInventoryUtil.getPlayer(event);
        final Integer titleId = handyInventory.getId();
        // One map per click holds the title id and the clicked slot; the edit buttons all store
        // this same map in ADMIN_SHOP_CACHE_MAP.
        final Map<String, Integer> changeMap = Maps.newHashMapWithExpectedSize(2);
        changeMap.put("titleId", titleId);
        changeMap.put("clickRawSlot", event.getRawSlot());
        // 异步
        new BukkitRunnable() {
            @Override
            public void run() {
                // 删除
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "delete")) {
                    // The record is removed before the list GUI is rebuilt, so the rebuilt list no
                    // longer shows it.
                    TitleListService.getInstance().removeById(titleId);
                    Inventory inventory = ViewShopGui.getInstance().createGui(player);
                    // Only the openInventory call goes to the main thread; the GUI itself is built
                    // in this async task.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // Loaded once, after the delete branch, because the status button needs the
                // current hidden flag.
                TitleList titleList = TitleListService.getInstance().findById(titleId);
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "status")) {
                    // The new value is the opposite of what is stored, so a hidden title becomes
                    // visible and a visible one hidden; the same inventory is then redrawn.
                    TitleListService.getInstance().updateIsHide(titleId, !titleList.getIsHide());
                    AdminShopGui.getInstance().setInventoryDate(handyInventory);
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "name")) {
                    // The cache entry is written before the prompt and the close, so it is already
                    // in place when the inventory shuts.
                    TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                    player.sendMessage(BaseUtil.getLangMsg("view.changeName"));
                    // Closing an inventory must happen on the main thread, so it is scheduled
                    // rather than called here.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "buyType")) {
                    TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                    // The prompt lists the values from BuyTypeEnum.getEnumListNotPermission.
                    player.sendMessage(BaseUtil.getLangMsg("view.changeType") + CollUtil.listToStr(BuyTypeEnum.getEnumListNotPermission()));
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "item")) {
                    TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                    player.sendMessage(BaseUtil.getLangMsg("view.changeItem"));
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "price")) {
                    TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                    player.sendMessage(BaseUtil.getLangMsg("view.changeAmount"));
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "day")) {
                    TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                    player.sendMessage(BaseUtil.getLangMsg("view.changeDay"));
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
                    return;
                }
                // buff、粒子特效、描述 暂无操作
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "buff")) {
                    // These returns keep buff, particle and description clicks from reaching the
                    // back check.
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "particle")) {
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "description")) {
                    return;
                }
                // 返回
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "back")) {
                    // Back rebuilds the shop list GUI for this player; a slot that matches no
                    // button does nothing at all.
                    Inventory inventory = ViewShopGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
