/*
 * Handles clicks in the VIEW_REWARD menu, a listing where clicking a reward deletes that reward
 * definition through TitleRewardService. Page state and the slot-to-id map come from the
 * TitleInventory holder. Every action redraws that inventory through RewardGui, the same renderer
 * the REWARD menu's listener calls.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleRewardService;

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
 * ViewRewardGuiListener
 *
 */
public class ViewRewardGuiListener implements Listener {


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
            // Shift and number-key clicks are cancelled in any TitleInventory, before its type is
            // checked.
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
            // Empty or air slots return before the event is cancelled.
            return;
        }
        TitleInventory<Long> titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.VIEW_REWARD.equals(titleInventory.getGuiTypeEnum())) {
            // Other GUI types are left to their own listeners.
            return;
        }
        //判断是否可以拿取
        if (event.isCancelled()) {
            // Events already cancelled earlier are skipped; past this point, clicks are cancelled
            // so the icons stay put.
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
            if (pageNum > 0) {
                // Pages are zero-based, so page 0 has no previous page.
                RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum - 1);
            }
            return;
        }
        //点击下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                // With pageCount 4 and pageNum 3, the check 4 < 4 fails and the page stays.
                RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum + 1);
            }
            return;
        }
        //点击奖励
        if (event.getRawSlot() < 45) {
            // Raw slots 0–44 form the item grid, and the map gives the reward id shown in the
            // clicked slot.
            Long titleRewardId = map.get(event.getRawSlot());
            //删除奖励
            Boolean rst = TitleRewardService.getInstance().removeById(titleRewardId);
            //提示玩家
            if (rst) {
                player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            } else {
                player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
            }
            // The same page is redrawn after the removal, so the grid and its slot map are rebuilt
            // from current data.
            RewardGui.getInstance().setInventoryDate(player, titleInventory, pageNum);
            return;
        }
    }
}
