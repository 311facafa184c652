/*
 * Grants titles bought by permission when a player joins. An asynchronous task loads every title
 * whose buy type is PERMISSION and reads each title's itemStack field as a permission node. For
 * each node the player holds, it stores a new TitlePlayer record unless the player already owns
 * that title.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 权限称号事件
 */
public final class PermissionTitleListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		
		new BukkitRunnable() {
			@Override
			public void run() {
				//查询所有权限购买的称号
				List<TitleList> titleLists = TitleListService.getInstance().findAllByBuyType(BuyTypeEnum.PERMISSION.getBuyType());
				if(BaseUtil.collIsEmpty(titleLists)) {
					return;
				}
				for (TitleList titleList : titleLists) {
					// A title with no node is skipped, since there is nothing to check.
					if(StringUtils.isBlank(titleList.getItemStack())) {
						continue;
					}
					//判断玩家是否含有权限
					boolean rst = player.hasPermission(titleList.getItemStack());
					if(!rst) {
						continue;
					}
					//玩家是否已经拥有此称号
					List<TitlePlayer> playerList = TitlePlayerService.getInstance()
							.findByPlayerName(player.getName(), titleList.getId());
					// The ownership check by player name and title id keeps each rejoin from
					// adding a duplicate record.
					if(BaseUtil.collIsNotEmpty(playerList)) {
						continue;
					}
					TitlePlayer titlePlayer = new TitlePlayer();
					titlePlayer.setPlayerName(player.getName());
					titlePlayer.setTitleId(titleList.getId());
					titlePlayer.setTitleName(titleList.getTitleName());
					//过期时间
					titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay().intValue() != 0 ? titleList.getDay().intValue() : 36500));
					TitlePlayerService.getInstance().set(titlePlayer);
				}
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());
		
	}
	
}
