/*
 * Reapplies a player's title buffs after respawn. The handler starts an asynchronous task that
 * looks up the player's active title in TITLE_PLAYER_MAP by UUID. If that misses, it queries for
 * the title in use by player name and caches the result under the UUID. When the title has a
 * non-empty buff list, the list is passed to BuffManageUtil.setBuff.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家死亡重生监听
 *
 */
public class PlayerRespawnEventListener implements Listener {

    /**
     * 玩家死亡重生事件
     *
     * @param event 玩家死亡重生事件
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // The cache lookup, the service query and setBuff all run in an asynchronous task rather
        // than inside the event call.
        new BukkitRunnable() {
            @Override
            public void run() {
                Player player = event.getPlayer();
                TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_MAP.get(player.getUniqueId());
                if (titlePlayer == null) {
                    titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true);
                    TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
                }
                if (titlePlayer != null && BaseUtil.collIsNotEmpty(titlePlayer.getTitleBuffs())) {
                    //设置玩家buff
                    BuffManageUtil.setBuff(player, titlePlayer.getTitleBuffs());
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
