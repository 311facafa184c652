/*
 * Handles clicks in the title GUI that lists a player's titles. The slot, page state and slot map
 * are read on the event thread, and the rest of the work runs in an asynchronous task. Inventories
 * are built inside that task, while openInventory and player.chat are passed back to the main
 * thread through runTask. Buttons are checked in a fixed order: previous page, next page, reward
 * GUI, shop GUI, custom command, then title slots. The first match returns.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.SelectGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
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
 * @desc 打开称号点击事件
 */
public class OpenClickEvent implements IHandyClickEvent {

    /**
     * The key under which this handler is matched to the OPEN GUI type.
     */
    @Override
    public String guiType() {

        return GuiTypeEnum.OPEN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {

        // These values are read now, as effectively final locals, so the asynchronous task sees
        // the click as it was.
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        // Maps a raw slot to the id that is passed to TitleUtil.playerTitleUse or SelectGui for
        // the title shown in that slot.
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Player player = HandyInventoryUtil.getPlayer(event);

        new BukkitRunnable() {

            @Override
            public void run() {

                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "previousPage")) {
                    // Uses the page number captured at click time, so page 1 has no previous page.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        // Refreshes the contents of the same inventory instead of opening a new
                        // one.
                        OpenGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }

                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "nextPage")) {
                    // With pageCount 3 on page 3, 4 <= 3 is false and nothing changes. On page 2
                    // it moves to page 3.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        OpenGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }

                // 打开数量兑换界面
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "number")) {
                    // The GUI is built off the main thread, but it is opened on the main thread by
                    // the scheduled task.
                    Inventory inventory = RewardGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }

                // 打开称号商店界面
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "shop")) {
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }

                // Custom buttons map a slot to a command, which is trimmed and sent as chat with a
                // leading slash on the main thread.
                Map<Integer, String> customButton = HandyInventoryUtil.getCustomButton(ConfigUtil.OPEN_CONFIG, "custom");
                String command = customButton.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }

                // open.index lists the slots that hold titles, and only a click on one of them can
                // use a title.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
                // 使用称号
                if (indexList.contains(rawSlot)) {
                    // A title slot with no map entry is empty on this page, so the click is
                    // ignored.
                    if (map.get(event.getRawSlot()) == null) {
                        return;
                    }
                    // With the select GUI disabled, every part of the title is applied at once and
                    // the list is redrawn in place. Otherwise SelectGui opens with the current
                    // page number, so its back button returns to this page.
                    if (!ConfigUtil.SELECT_CONFIG.getBoolean("enable")) {
                        TitleUtil.playerTitleUse(player, map.get(event.getRawSlot()), TitleUseTypeEnum.ALL);
                        OpenGui.getInstance().setInventoryDate(handyInventory);
                        return;
                    }
                    Inventory inventory = SelectGui.getInstance().createGui(player, map.get(event.getRawSlot()), handyInventory.getPageNum());
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
