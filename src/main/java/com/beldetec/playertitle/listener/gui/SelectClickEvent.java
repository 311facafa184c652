/*
 * Handles clicks in the select GUI, where a player applies only the display, only the buff or only
 * the particle of one title. The back button rebuilds the title list at the page stored in this
 * inventory. Each use goes through useTitle, which enforces a per-player cooldown kept in
 * TitleConstants.TOGGLES_COOL_DOWN_MAP. The GUI is redrawn only when a use was accepted. The work
 * runs asynchronously, and opening an inventory is passed back to the main thread.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.SelectGui;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @desc 选择界面
 */
public class SelectClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {

        return GuiTypeEnum.SELECT.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {

        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();

        new BukkitRunnable() {
            @Override
            public void run() {
                // 返回
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SELECT_CONFIG, "back")) {
                    // The page number stored in this inventory came from the title list, so going
                    // back returns to the same page.
                    Inventory inventory = OpenGui.getInstance().createGui(player, handyInventory.getPageNum());
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }

                // Stays false when the slot matches no use button or the cooldown refuses the use,
                // and in both cases no redraw happens.
                boolean rst = false;

                // 仅展示
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SELECT_CONFIG, TitleUseTypeEnum.SHOW.getUseType())) {
                    rst = useTitle(player, handyInventory.getId(), TitleUseTypeEnum.SHOW);
                }

                // 仅buff
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SELECT_CONFIG, TitleUseTypeEnum.BUFF.getUseType())) {
                    rst = useTitle(player, handyInventory.getId(), TitleUseTypeEnum.BUFF);
                }

                // 仅粒子
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SELECT_CONFIG, TitleUseTypeEnum.PARTICLE.getUseType())) {
                    rst = useTitle(player, handyInventory.getId(), TitleUseTypeEnum.PARTICLE);
                }

                if (rst) {
                    SelectGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * Returns true when the use was applied and false when the cooldown blocked it, after telling
     * the player how many seconds remain.
     */
    private boolean useTitle(Player player, Integer titlePlayerId, TitleUseTypeEnum useType) {

        int togglesCoolDown = ConfigUtil.CONFIG.getInt("togglesCoolDown");
        // A cooldown of 0 turns the check off. A player with no recorded time also passes.
        if (togglesCoolDown != 0) {
            Long dateTime = TitleConstants.TOGGLES_COOL_DOWN_MAP.get(player.getUniqueId());
            if (dateTime != null) {
                // The elapsed milliseconds are divided by 1000 with integer division. With a
                // 5-second cooldown and 2300 ms elapsed, the remaining time is 5 - 2 = 3, so the
                // use is refused with 3. At 5000 ms the remaining time is 0 and the use is
                // allowed.
                long time = togglesCoolDown - (System.currentTimeMillis() - dateTime) / 1000;
                if (time > 0) {
                    String langMsg = BaseUtil.getLangMsg("togglesCoolDownMsg");
                    player.sendMessage(langMsg.replace("${time}", Long.toString(time)));
                    return false;
                }
            }
        }

        // The time is recorded for every accepted use, before it is applied, so the next toggle is
        // measured from this moment.
        TitleConstants.TOGGLES_COOL_DOWN_MAP.put(player.getUniqueId(), System.currentTimeMillis());
        TitleUtil.playerTitleUse(player, titlePlayerId, useType);
        return true;
    }
}
