/*
 * Handles clicks in the REWARD menu, where a player claims rewards that unlock once they own
 * enough titles. Paging redraws the same TitleInventory through RewardGui, and the back button
 * redraws it through OpenGui. A grid click first checks the player's claim log, then compares the
 * title count from TitlePlayerService with the reward's required number. It grants the reward
 * through RewardStrategy and then stores the claimed id, so a reward already in the log is not
 * granted again.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.reward.RewardStrategy;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * RewardGuiListener
 *
 */
public class RewardGuiListener implements Listener {


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        //获取上边库存
        InventoryHolder holder = event.getInventory().getHolder();
        // Only inventories held by a TitleInventory are handled here.
        if (!(holder instanceof TitleInventory)) {
            return;
        }
        //不允许Shift点击
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            // Shift and number-key clicks are cancelled in any TitleInventory, whatever its GUI
            // type, because they can move items without hitting a handled slot.
            event.setCancelled(true);
            return;
        }
        HumanEntity humanEntity = event.getWhoClicked();
        if (!(humanEntity instanceof Player)) {
            return;
        }
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            // Clicks on empty or air slots return before cancellation.
            return;
        }
        TitleInventory<Long> titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.REWARD.equals(titleInventory.getGuiTypeEnum())) {
            // Other GUI types are left to their own listeners.
            return;
        }
        //判断是否可以拿取
        if (event.isCancelled()) {
            // Events already cancelled by an earlier handler are skipped; after this, the click is
            // cancelled so no icon can be taken.
            return;
        }
        //取消事件
        event.setCancelled(true);
        //当前页
        Integer pageNum = titleInventory.getPageNum();
        //最大页数
        Integer pageCount = titleInventory.getPageCount();
        //获取Map
        Map<Integer, Long> map = titleInventory.getMap();
        //点击上一页
        if (event.getRawSlot() == 48) {
            // Pages are zero-based, so page 0 ignores the previous-page button.
            if (pageNum > 0) {
                RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum - 1);
            }
            return;
        }
        //点击返回
        if (event.getRawSlot() == 49) {
            // Slot 49 switches the inventory over to OpenGui's view, keeping the current page
            // number.
            OpenGui.getInstance().setInventoryDate(player, titleInventory, pageNum);
        }
        //点击下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                // The next page opens only while pageNum + 1 < pageCount; for example, page 1 of 2
                // stays put.
                RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum + 1);
            }
            return;
        }
        //点击奖励
        if (event.getRawSlot() < 45) {
            //获取奖励ID
            Long titleRewardId = map.get(event.getRawSlot());
            if (titleRewardId == null) {
                // Grid slots with no mapped reward id return with no action and no claim check.
                return;
            }
            //查询已经领取的奖励
            List<Long> titleRewardIds = new ArrayList<>();
            TitleRewardLog titleRewardLog = TitleRewardLogService.getInstance().findAll(player.getName());
            if (titleRewardLog != null && StringUtils.isNotBlank(titleRewardLog.getRewardIds())) {
                // The log keeps the claimed ids as one string, which is parsed into a list here.
                // When there is no log, or the string is blank, the list stays empty.
                titleRewardIds = BaseUtil.strToLongList(titleRewardLog.getRewardIds());
            }
            //判断是否已经领取
            if (BaseUtil.collIsNotEmpty(titleRewardIds) && titleRewardIds.contains(titleRewardId)) {
                // A reward id already in the list is ignored, with no message.
                return;
            }
            //获取奖励
            TitleReward titleReward = TitleRewardService.getInstance().findById(titleRewardId);
            //查询最大符合数量
            Integer count = TitlePlayerService.getInstance().findCount(player.getName());
            //数量不足无法领取
            if (count < titleReward.getNumber()) {
                // For example, a reward with number 5 and a title count of 3 returns here, and
                // nothing is granted.
                return;
            }
            //领取奖励
            RewardStrategy.getInstance().getReward(player, titleReward);
            //记录已领取数据
            titleRewardIds.add(titleRewardId);
            //更新领取数据
            if (titleRewardIds.size() == 1) {
                //创建实体
                titleRewardLog = new TitleRewardLog();
                //绑定数据
                titleRewardLog.setPlayerName(player.getName());
                // The reward has already been granted before this point. A list of size 1 after
                // the add means no ids were stored before, so a new log row is created holding
                // only this id; a first claim of id 7 stores "7".
                titleRewardLog.setRewardIds(titleRewardId.toString());
                //保存
                TitleRewardLogService.getInstance().add(titleRewardLog);
            } else {
                // When earlier claims exist, the whole list is written back through listToStr. For
                // example, stored ids 3 and 7 plus a new 9 become a three-id list replacing the
                // player's stored ids.
                TitleRewardLogService.getInstance().updateRewardType(player.getName(), BaseUtil.listToStr(titleRewardIds));
            }
            //点击后刷新
            RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum);
            return;
        }
    }
}
