/*
 * When the isChat flag is on, puts the title that the join listener cached in playerTitleMap, plus
 * a space, in front of the existing chat format; with the flag off the format is untouched.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * 异步聊天事件监听器
 */
public class AsyncPlayerChatEventListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		boolean isChat = ConfigUtil.config.getBoolean("isChat");
		if(!isChat) {
			return;
		}
		//设置聊天格式
		event.setFormat(TitleConstants.playerTitleMap.get(event.getPlayer().getUniqueId()) + " " + event.getFormat());
	}
}
