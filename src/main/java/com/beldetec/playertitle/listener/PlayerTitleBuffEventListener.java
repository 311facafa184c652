/*
 * Applies title buffs when a PlayerTitleBuffEvent fires, unless buffs are switched off in config.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.lib.annotation.HandyListener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.event.PlayerTitleBuffEvent;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * PlayerTitleBuffEvent 事件
 */
@HandyListener
public class PlayerTitleBuffEventListener implements Listener {

    /**
     * PlayerTitleBuffEvent 事件
     *
     * @param event 事件
     */
    @EventHandler
    public void onPlayerTitleBuffEvent(PlayerTitleBuffEvent event) {
        // When isEnableBuff is missing from the config it counts as true.
        if (!ConfigUtil.CONFIG.getBoolean("isEnableBuff", true)) {
            return;
        }
        // Only the buffs marked for this plugin's name are passed to BuffManageUtil.
        List<TitleBuff> myPluginBuffType = event.getMyPluginBuffType(PlayerTitle.getInstance().getName());
        BuffManageUtil.getInstance().setBuff(event.getPlayer(), myPluginBuffType);
    }

}
