/*
 * Handles clicks in the reward GUI: paging, jumping to the shop or open GUIs, running configured
 * custom commands, and claiming a title reward. The slot, page numbers, slot-to-id map and player
 * are read on the click, then all the work runs in an asynchronous Bukkit task. Opening
 * inventories and player chat are scheduled back onto the main thread with runTask. A claim first
 * checks the player's reward log and the player's title-record count against the reward's required
 * number. It then grants the reward through RewardStrategy, adds the reward id to the log so the
 * same reward is refused next time, and redraws the page.
 */
package com.beldetec.playertitle.listener.gui;

import cn.handyplus.lib.core.CollUtil;
import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.inventory.HandyInventory;
import cn.handyplus.lib.inventory.HandyInventoryUtil;
import cn.handyplus.lib.inventory.IHandyClickEvent;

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

/**
 * guiType ties this handler to the REWARD entry of GuiTypeEnum, so only clicks in that inventory
 * type come here.
 */
public class RewardClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.REWARD.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // Values are captured before scheduling, so the async task works on this click's slot and
        // the page numbers as they were when it happened.
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Player player = HandyInventoryUtil.getPlayer(event);
        // Lookups and writes run off the main thread; anything that opens an inventory or makes
        // the player chat is handed back with runTask.
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "previousPage")) {
                    // Pages start at 1, so a previous-page click on page 1 changes nothing but
                    // still returns, skipping the slot checks below.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        // setInventoryDate redraws the same HandyInventory for the new page number
                        // rather than building a new inventory.
                        RewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "nextPage")) {
                    // Example: on page 2 of 3 the click moves to page 3; on page 3, 4 > 3, so
                    // nothing changes.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        RewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 商店
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "shop")) {
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    // The shop inventory is built inside the async task, but opening it is
                    // scheduled on the main thread.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 打开
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "open")) {
                    Inventory inventory = OpenGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }

                // 自定义按钮
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    // The command is sent as the player's own chat with a leading slash, so it
                    // runs as a command issued by that player.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.chat("/" + command.trim()));
                    return;
                }

                // reward.index lists the slots that show rewards; a click on any other slot ends
                // here with no effect.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));
                if (indexList.contains(rawSlot)) {
                    // 获取到点击的称号奖励编号
                    Integer titleRewardId = map.get(event.getRawSlot());
                    // 判断是否领取过
                    List<Integer> titleRewardIds = new ArrayList<>();
                    // Claimed ids are kept as one string on the player's log row and split into a
                    // list; with no row or an empty string the list stays empty.
                    TitleRewardLog titleRewardLog = TitleRewardLogService.getInstance().findByPlayerName(player.getName());
                    if (titleRewardLog != null && StrUtil.isNotEmpty(titleRewardLog.getRewardIds())) {
                        titleRewardIds = StrUtil.strToIntList(titleRewardLog.getRewardIds());
                    }
                    if (CollUtil.isNotEmpty(titleRewardIds)) {
                        // A reward id already in the list is ignored silently, which stops a
                        // second claim.
                        if (titleRewardIds.contains(titleRewardId)) {
                            return;
                        }
                    }
                    // 判断是否满足开启数量
                    TitleReward titleReward = TitleRewardService.getInstance().findById(titleRewardId);
                    // Example: with 4 title records and a reward whose number is 5, 4 < 5 and the
                    // click is ignored.
                    Integer count = TitlePlayerService.getInstance().findCount(player.getName());
                    if (count < titleReward.getNumber()) {
                        return;
                    }
                    // 开始领取实现逻辑
                    RewardStrategy.getInstance().getReward(player, titleReward);
                    // 记录已领取的奖励，防止重复领取
                    titleRewardIds.add(titleRewardId);
                    // Size 1 after adding means no ids were on record before, so a new log row is
                    // inserted with this one id; otherwise the whole list, e.g. [3, 7], is written
                    // back as a string.
                    if (titleRewardIds.size() == 1) {
                        titleRewardLog = new TitleRewardLog();
                        titleRewardLog.setPlayerName(player.getName());
                        titleRewardLog.setRewardIds(titleRewardId.toString());
                        TitleRewardLogService.getInstance().add(titleRewardLog);
                    } else {
                        TitleRewardLogService.getInstance().updateRewardType(player.getName(), CollUtil.listToStr(titleRewardIds));
                    }
                    // 刷新GUI
                    RewardGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
