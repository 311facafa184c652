/*
 * Applies a player's title buffs again after respawn. The player's in-use title record comes from
 * the UUID cache in TitleConstants.TITLE_PLAYER_MAP, or is loaded by player name from
 * TitlePlayerService when the cache has no entry. Its buffs are then sent out as a
 * PlayerTitleBuffEvent.
 */
package com.beldetec.playertitle.listener;

import cn.handyplus.lib.annotation.HandyListener;
import cn.handyplus.lib.core.CollUtil;

import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.event.PlayerTitleBuffEvent;
import com.beldetec.playertitle.service.TitlePlayerService;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * 重生事件
 * 用于重生buff设置
 */
@HandyListener
public class PlayerRespawnEventListener implements Listener {

    /**
     * 复活后buff添加
     *
     * @param event PlayerRespawnEvent
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_MAP.get(player.getUniqueId());
        if (titlePlayer == null) {
            titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true);
            // A title found here is cached under the player's UUID, so later respawns read the map
            // instead of the service.
            TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
        }
        // The event is fired only when a title exists and its buff list has entries;
        // PlayerTitleBuffEventListener is what applies them.
        if (titlePlayer != null && CollUtil.isNotEmpty(titlePlayer.getTitleBuffs())) {
            Bukkit.getServer().getPluginManager().callEvent(new PlayerTitleBuffEvent(player, titlePlayer.getTitleBuffs()));
        }
    }

}
