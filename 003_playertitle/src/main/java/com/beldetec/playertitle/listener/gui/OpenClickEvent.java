/*
 * Handles clicks in the player's title GUI of type OPEN. Each click runs on an async task that
 * checks the clicked slot against the positions in OPEN_CONFIG, in a fixed order: previous page,
 * next page, reward GUI, shop GUI, custom command buttons, then title slots. Paging and title
 * switching redraw the same HandyInventory through OpenGui.setInventoryDate. Opening another
 * inventory and running a command are handed back to the main thread with runTask. Title switches
 * are rate-limited per player through TOGGLES_COOL_DOWN_MAP.
 */
package com.beldetec.playertitle.listener.gui;

import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.inventory.HandyInventory;
import cn.handyplus.lib.inventory.HandyInventoryUtil;
import cn.handyplus.lib.inventory.IHandyClickEvent;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家打开 按钮点击
 */
public class OpenClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.OPEN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // Page number, page count and the slot-to-title-id map are read from the inventory before
        // the task is queued, and the task's checks use these copies.
        final int rawSlot = event.getRawSlot();
        final Integer pageNum = handyInventory.getPageNum();
        final Integer pageCount = handyInventory.getPageCount();
        final Map<Integer, Integer> map = handyInventory.getIntMap();
        final Player player = HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "previousPage")) {
                    // The page number read before the task is the bound; on page 1 a previous-page
                    // click does nothing.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        OpenGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "nextPage")) {
                    // With pageNum 3 and pageCount 3, the check is 4 <= 3, so the last page stays
                    // put.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        OpenGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 领取奖励
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "number")) {
                    Inventory inventory = RewardGui.getInstance().createGui(player);
                    // Bukkit only allows inventories to be opened on the main thread, so the GUI
                    // is built here and only the open call is scheduled.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 商店
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "shop")) {
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // Custom buttons map a slot to a command string, which the player sends as chat
                // with a leading slash.
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }
                // 称号
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
                // The slot must be one of the configured title slots and must also hold a title id
                // on the current page, so empty title slots are ignored.
                if (indexList.contains(rawSlot) && map.get(event.getRawSlot()) != null) {
                    int togglesCoolDown = ConfigUtil.CONFIG.getInt("togglesCoolDown");
                    // A cooldown of 0 skips the check, but the timestamp below is still recorded.
                    if (togglesCoolDown != 0) {
                        // 切换频繁判断
                        Long dateTime = TitleConstants.TOGGLES_COOL_DOWN_MAP.get(player.getUniqueId());
                        if (dateTime != null) {
                            // Seconds left are the cooldown minus the whole seconds elapsed: with
                            // a 10 second cooldown and a last switch 4500 ms ago, 4500/1000 is 4,
                            // leaving 6, so the message reports 6.
                            long time = togglesCoolDown - ((System.currentTimeMillis() - dateTime) / 1000);
                            if (time > 0) {
                                String langMsg = BaseUtil.getLangMsg("togglesCoolDownMsg");
                                player.sendMessage(langMsg.replace("${time}", Long.toString(time)));
                                return;
                            }
                        }
                    }
                    // 加入缓存中
                    TitleConstants.TOGGLES_COOL_DOWN_MAP.put(player.getUniqueId(), System.currentTimeMillis());
                    // The value in the inventory's map for this slot is the title id passed to
                    // playerTitleUse.
                    TitleUtil.playerTitleUse(player, map.get(event.getRawSlot()));
                    // 刷新数据
                    OpenGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }


}
