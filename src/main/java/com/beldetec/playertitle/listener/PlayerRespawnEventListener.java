/*
 * Fires PlayerTitleBuffEvent for the respawned player through a task scheduled 20 ticks after the
 * respawn, which is about one second at 20 ticks per second.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.event.PlayerTitleBuffEvent;
import com.beldetec.playertitle.lib.annotation.HandyListener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * 玩家复活触发buff事件
 */
@HandyListener
public class PlayerRespawnEventListener implements Listener {

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // 延迟一秒触发
        Bukkit.getScheduler().runTaskLater(PlayerTitle.getInstance(), () -> Bukkit.getServer()
                .getPluginManager()
                .callEvent(new PlayerTitleBuffEvent(event.getPlayer())), 20L);
    }
}
