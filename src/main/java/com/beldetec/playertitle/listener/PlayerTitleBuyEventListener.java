/*
 * Takes purchase events whose buy type belongs to this plugin and passes the player and title to
 * BuyStrategy. Events of any other type are only logged to the console as debug and ignored.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.BuyStrategy;
import com.beldetec.playertitle.event.PlayerTitleBuyEvent;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.api.MessageApi;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@HandyListener
public class PlayerTitleBuyEventListener implements Listener {

    @EventHandler
    public void onPlayerTitleBuyEvent(PlayerTitleBuyEvent event) {
        // 如果是别的插件自己使用的类型,直接跳过不处理此类型
        if (!event.isBuyType(PlayerTitle.getInstance().getName())) {
            MessageApi.sendConsoleDebugMessage("不是自己插件的类型,跳过处理:" + event.getBuyType());
            return;
        }
        BuyStrategy.getInstance().buy(event.getPlayer(), event.getTitle());
    }

}
