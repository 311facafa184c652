/*
 * Handles clicks in a paged view of title reward definitions (the VIEW_REWARD GUI). The previous
 * and next buttons page through the list. A click on a listed slot deletes the TitleReward whose
 * id the inventory map holds for that slot, then redraws. Button and list slots are read from
 * REWARD_CONFIG, the same configuration RewardClickEvent uses. All work runs in an asynchronous
 * Bukkit task, using the slot and page values captured on the click.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.ViewRewardGui;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ViewRewardClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_REWARD.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "previousPage")) {
                    // Page 1 is the lowest page; the click is consumed by the return whether or
                    // not the page changes.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        ViewRewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.REWARD_CONFIG, "nextPage")) {
                    // Example: page 4 of 4 gives 5 > 4, so the last page stays put.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        ViewRewardGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }


                // 键值绑定实现
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));
                // Only slots listed in reward.index act as delete targets.
                if (indexList.contains(rawSlot)) {

                    // Empty list slots have no id in the map and are skipped, so removeById never
                    // receives null.
                    if (map.get(event.getRawSlot()) == null) {
                        return;
                    }
                    // 获取到点击的称号奖励编号
                    Integer titleRewardId = map.get(event.getRawSlot());
                    // Deletes the reward definition itself by id, not a player's claim record; the
                    // redraw that follows shows the page without it.
                    TitleRewardService.getInstance().removeById(titleRewardId);
                    // 刷新GUI
                    ViewRewardGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
