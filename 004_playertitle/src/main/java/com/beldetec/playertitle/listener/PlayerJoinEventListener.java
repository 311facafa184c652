/*
 * Holds two join handlers. onJoin starts an asynchronous task that looks up the player's in-use
 * title by lowercased name and caches its name, passed through BaseUtil.replaceChatColor, in
 * playerTitleMap for the chat listener. The same task applies that title's buff and particle
 * effect, or caches the configured default when there is no title. It then sets the tab label and
 * runs expired-title removal. onOpPlayerJoin asks HandyHttpUtil to check for a newer release when
 * isCheckUpdateToOpMsg is on.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleTabUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家进入事件
 */
public class PlayerJoinEventListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		new BukkitRunnable() {
			@Override
			public void run() {
				String playerName = player.getName().toLowerCase();
				// 使用中的称号
				TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerName(playerName, true);
				// A record without a title name counts as no title, and both branches write a
				// cache entry for the player.
				if (titlePlayer != null && titlePlayer.getTitleName() != null) {
					//称号放入缓存
					TitleConstants.playerTitleMap.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
					//添加BUFF
					BuffManageUtil.addBuff(player, titlePlayer.getTitleId());
					//添加特效
					ParticleManageUtil.addParticle(player, titlePlayer.getTitleId());
				} else {
					TitleConstants.playerTitleMap.put(player.getUniqueId(), BaseUtil.replaceChatColor(ConfigUtil.config.getString("default")));
				}
				//设置tab标签
				TitleTabUtil.setTitleTab(player);
				//判断称号是否过期
				Boolean rst = TitlePlayerService.getInstance().remove(playerName);
				//发送过期消息
				if (rst) {
					player.sendMessage(BaseUtil.getLangMsg("overdueMsg"));
				}
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());

	}
	
	@EventHandler
	public void onOpPlayerJoin(PlayerJoinEvent event) {
		// The flag is read again on every join, so a changed value takes effect without
		// registering the listener again.
		boolean isCheckUpdateToOpMsg = ConfigUtil.config.getBoolean("isCheckUpdateToOpMsg");
		if(!isCheckUpdateToOpMsg) {
			return;
		}
		//检查更新
		HandyHttpUtil.checkVersion(PlayerTitle.getInstance(), event.getPlayer()
				, "https://updates.example/repos/releases/latest");
	}
}
