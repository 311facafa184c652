/*
 * Toggles a title the player owns when a PlayerTitleUseEvent fires. If the chosen row is already
 * in use, the title is taken off. Otherwise every other title of the player is cleared first and
 * this one is put on. Each branch updates several things in step: the stored in-use flag, the
 * display text in PLAYER_TITLE_MAP, the tab list, a PlayerTitleBuffEvent, the particle effect and
 * the cached in-use entry in TITLE_PLAYER_MAP.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.event.PlayerTitleBuffEvent;
import com.beldetec.playertitle.event.PlayerTitleUseEvent;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleTabUtil;

import net.Indyuce.mmoitems.api.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * 称号使用
 */
@HandyListener
public class PlayerTitleUseEventListener implements Listener {

    @EventHandler
    public void onPlayerTitleUseEvent(PlayerTitleUseEvent event) {
        Player player = event.getPlayer();
        // This id is the id of the player's TitlePlayer row, not of the title in TitleList.
        Long titlePlayerId = event.getId();
        // 查询玩家拥有的称号信息
        TitlePlayer titlePlayer = TitlePlayerService.getInstance().findById(titlePlayerId);
        //判断称号是否已经使用中
        if (titlePlayer.getIsUse() == 1) {
            // 取消称号
            TitlePlayerService.getInstance().updateUse(titlePlayerId, 0);
            // Taking a title off stores the configured "default" text, with colour codes replaced,
            // instead of removing the map entry.
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(ConfigUtil.config.getString("default")));
            TitleTabUtil.setTitleTab(player);
            // A title id of 0 in the buff event stands for "no title".
            Bukkit.getServer().getPluginManager().callEvent(new PlayerTitleBuffEvent(player, 0L));
            // 移除粒子特效
            ParticleManageUtil.removeParticle(player, titlePlayer.getTitleId());
            TitleConstants.TITLE_PLAYER_MAP.remove(player.getUniqueId());
        } else {
            //卸下所有称号,再更换新的称号
            TitlePlayerService.getInstance().updateUseToFalse(player.getName());
            // 使用称号
            TitlePlayerService.getInstance().updateUse(titlePlayerId, 1);
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
            TitleTabUtil.setTitleTab(player);
            Bukkit.getServer().getPluginManager().callEvent(new PlayerTitleBuffEvent(player, titlePlayer.getTitleId()));
            // 添加粒子特效
            ParticleManageUtil.setParticle(player, titlePlayer.getTitleId());
            // 更新使用中称号
            TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true));
        }
        // 刷新mmoitems装备属性
        if (PlayerTitle.MMOItems) {
            // runTaskLater with a delay of 0 runs the MMOItems inventory refresh on the main
            // thread at the next tick.
            Bukkit.getScheduler().runTaskLater(PlayerTitle.getInstance(), () -> PlayerData.get(player).updateInventory(), 0);
        }
    }

}
