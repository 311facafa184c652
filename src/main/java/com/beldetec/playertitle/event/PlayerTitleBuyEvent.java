package com.beldetec.playertitle.event;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player buys a title: PlayerTitle handles the buy types it knows (BuyTypeEnum); any other buy
 * type is another plugin's to handle.
 */
public class PlayerTitleBuyEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final TitleList title;

    public PlayerTitleBuyEvent(Player player, TitleList title) {
        this.player = player;
        this.title = title;
    }

    public Player getPlayer() {
        return player;
    }

    public TitleList getTitle() {
        return title;
    }

    public String getBuyType() {
        return title.getBuyType();
    }

    /**
     * @param pluginName a plugin's name
     * @return whether the title's buy type is that plugin's: PlayerTitle's are those of BuyTypeEnum
     */
    public boolean isBuyType(String pluginName) {
        return BuyTypeEnum.getEnum(getBuyType()) != null ? "PlayerTitle".equals(pluginName) : !"PlayerTitle".equals(pluginName);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
