/*
 * Handles clicks in the screen that lists a player's owned titles. Slots 48 and 50 move back and
 * forward through the pages, slot 49 opens the reward screen, and a listed title in slots 0–44 is
 * switched on or off. Switching is limited by the togglesCoolDown setting through
 * TOGGLES_COOL_DOWN_MAP. Each switch updates the stored in-use flag, PLAYER_TITLE_MAP,
 * TITLE_PLAYER_MAP, the tab display, buffs and particles together.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.RewardGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleTabUtil;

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
 * 打开已拥有界面
 */
public class OpenGuiListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TitleInventory)) {
            return;
        }
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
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
            return;
        }
        TitleInventory titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.OPEN.equals(titleInventory.getGuiTypeEnum())) {
            return;
        }
        if (event.isCancelled()) {
            return;
        }
        event.setCancelled(true);
        Integer pageNum = titleInventory.getPageNum();
        Integer pageCount = titleInventory.getPageCount();
        Map<Integer, Long> map = titleInventory.getMap();
        if (event.getRawSlot() == 48) {
            //上一页
            if (pageNum > 0) {
                OpenGui.getInstance().setInventoryDate(player, titleInventory, pageNum - 1);
            }
            return;
        } else if (event.getRawSlot() == 49) {
            //打开奖励界面
            RewardGui.getInstance().setInventoryDate(player, titleInventory, 0);
        }
        if (event.getRawSlot() == 50) {
            //下一页
            if (pageNum + 1 < pageCount) {
                OpenGui.getInstance().setInventoryDate(player, titleInventory, pageNum + 1);
            }
            return;
        }
        //切换称号
        if (event.getRawSlot() < 45) {
            //判断是否冷却中
            int togglesCoolDown = ConfigUtil.config.getInt("togglesCoolDown");
            // A cooldown of 0 turns the check off. With a 10-second cooldown and a switch 3.5 s
            // ago, 3500/1000 = 3, so 7 seconds remain; the player is told 7 and the inventory
            // closes.
            if (togglesCoolDown != 0) {
                Long dateTime = TitleConstants.TOGGLES_COOL_DOWN_MAP.get(player.getUniqueId());
                if (dateTime != null) {
                    long time = togglesCoolDown - ((System.currentTimeMillis() - dateTime) / 1000);
                    if (time > 0) {
                        String langMsg = BaseUtil.getLangMsg("open.togglesCoolDownMsg");
                        player.sendMessage(langMsg.replace("${time}", Long.toString(time)));
                        player.closeInventory();
                        return;
                    }
                }
            }
            Long titlePlayerId = map.get(event.getRawSlot());
            TitlePlayer titlePlayer = TitlePlayerService.getInstance().findById(titlePlayerId);
            // Clicking the title in use switches back to the configured default title and drops
            // its buffs, particles and cached TitlePlayer.
            if (titlePlayer.getIsUse()) {
                //使用默认称号
                TitlePlayerService.getInstance().updateUse(titlePlayerId, false);
                TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(ConfigUtil.config.getString("default")));
                TitleTabUtil.setTitleTab(player);
                //移除属性
                BuffManageUtil.removeBuff(player);
                //移除粒子
                ParticleManageUtil.removeParticle(player);
                TitleConstants.TITLE_PLAYER_MAP.remove(player.getUniqueId());
            } else {
                //使用当前称号
                TitlePlayerService.getInstance().updateUseToFalse(player.getName());
                TitlePlayerService.getInstance().updateUse(titlePlayerId, true);
                TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
                TitleTabUtil.setTitleTab(player);
                //设置属性
                BuffManageUtil.setBuff(player, titlePlayer.getTitleId());
                //设置粒子
                ParticleManageUtil.setParticle(player, titlePlayer.getTitleId());
                TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
            }
            // The same page is redrawn to show the new state, and the cooldown time is recorded
            // only after a switch has completed.
            OpenGui.getInstance().setInventoryDate(player, titleInventory, pageNum);
            TitleConstants.TOGGLES_COOL_DOWN_MAP.put(player.getUniqueId(), System.currentTimeMillis());
        }
    }
}
