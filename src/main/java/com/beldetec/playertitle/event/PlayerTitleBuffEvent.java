package com.beldetec.playertitle.event;

import com.beldetec.playertitle.constants.BuffType;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitlePlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player's buffs are to be set again: the buffs of the title worn for buff, read from
 * the cache when the event is handled.
 */
public class PlayerTitleBuffEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    public PlayerTitleBuffEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * @param pluginName the plugin whose buff types are wanted
     * @return the worn title's buffs of that plugin's types; empty when none is worn
     */
    public List<TitleBuff> getMyPluginBuffType(String pluginName) {
        List<TitleBuff> titleBuffs = new ArrayList<>();
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_BUFF_MAP.get(player.getUniqueId());
        if (titlePlayer == null || titlePlayer.getTitleBuffs() == null) {
            return titleBuffs;
        }
        for (TitleBuff titleBuff : titlePlayer.getTitleBuffs()) {
            BuffType buffType = BuffType.getType(titleBuff.getBuffType());
            if (buffType != null && buffType.getPluginName().equals(pluginName)) {
                titleBuffs.add(titleBuff);
            }
        }
        return titleBuffs;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
