/*
 * Handles clicks in the reward menu by running each click on an asynchronous Bukkit task. The task
 * checks the clicked slot against the configured positions in a fixed order: previous page, next
 * page, shop, open, custom command buttons, then reward slots. The first match wins. Page buttons
 * move the page within 1..pageCount and redraw the same inventory. Shop, open and custom commands
 * hand the work that opens a menu or sends chat back to the main thread. A reward slot grants its
 * reward once, only if the player owns enough titles, and then records it in the player's reward
 * log.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.reward.RewardStrategy;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class RewardClickEvent implements IHandyClickEvent {

    /**
     * Returns the type key that links this handler to the reward menu.
     */
    @Override
    public String guiType() {
        return GuiTypeEnum.REWARD.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // These are read on the click thread before the task starts, so the page checks below use
        // the page number and page count from the moment of the click.
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Player player = HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "previousPage")) {
                    // Example: pageNum 1 leaves the page unchanged, while pageNum 3 redraws page
                    // 2.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        RewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "nextPage")) {
                    // Example: with pageCount 4, page 4 stays put and page 3 advances to 4.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        RewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "shop")) {
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    // The menu is built inside the async task, but opening it is scheduled on the
                    // main server thread, as Bukkit requires for inventory actions.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "open")) {
                    Inventory inventory = OpenGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // Maps slots to command strings. A match is trimmed and sent as "/command" through
                // the player's own chat, so it runs with that player's permissions.
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }
                // "reward.index" lists the slots that show rewards. A click on any other slot that
                // matched nothing above does nothing.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));
                if (indexList.contains(rawSlot)) {
                    // The inventory's int map links each drawn slot to the id of the reward placed
                    // there.
                    Integer titleRewardId = map.get(event.getRawSlot());
                    List<Integer> titleRewardIds = new ArrayList<>();
                    TitleRewardLog titleRewardLog = TitleRewardLogService.getInstance().findByPlayerName(player.getName());
                    if (titleRewardLog != null && StrUtil.isNotEmpty(titleRewardLog.getRewardIds())) {
                        titleRewardIds = StrUtil.strToIntList(titleRewardLog.getRewardIds());
                    }
                    // 已领取
                    if (CollUtil.isNotEmpty(titleRewardIds) && titleRewardIds.contains(titleRewardId)) {
                        return;
                    }
                    // 判断称号数量是否满足
                    TitleReward titleReward = TitleRewardService.getInstance().findById(titleRewardId);
                    Integer count = TitlePlayerService.getInstance().findCount(player.getName());
                    // Example: a player with 3 titles clicking a reward whose number is 5 gets
                    // nothing.
                    if (count < titleReward.getNumber()) {
                        return;
                    }
                    RewardStrategy.getInstance().getReward(player, titleReward);
                    titleRewardIds.add(titleRewardId);
                    // A size of 1 after the add means no ids were stored before, so a new log is
                    // created. Otherwise the existing log is overwritten with the full joined
                    // list.
                    if (titleRewardIds.size() == 1) {
                        titleRewardLog = new TitleRewardLog();
                        titleRewardLog.setPlayerName(player.getName());
                        titleRewardLog.setPlayerUuid(player.getUniqueId().toString());
                        titleRewardLog.setRewardIds(titleRewardId.toString());
                        TitleRewardLogService.getInstance().add(titleRewardLog);
                    } else {
                        TitleRewardLogService.getInstance().updateRewardType(player.getName(), CollUtil.listToStr(titleRewardIds));
                    }
                    // Redraws the current page so that the new claim shows.
                    RewardGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
