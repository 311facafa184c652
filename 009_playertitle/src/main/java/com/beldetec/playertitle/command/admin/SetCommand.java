/*
 * Grants a stored title to a named player: args[1] is the player name, args[2] the title id and
 * args[3] the number of days. Both numbers are parsed on the calling thread. An async task then
 * checks that the title exists and applies an id limit when signature verification is off. It then
 * writes a new TitlePlayer record through TitlePlayerService.set and reports the result.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 给玩家设置称号
 *
 */
public class SetCommand implements IHandyCommandEvent {
	@Override
	public String command() {
		return "set";
	}

	@Override
	public String permission() {
		return "playerTitle.set";
	}

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length < 4) {
			sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
			return;
		}
		// A non-numeric id is reported with the amount failure message, the same one used for a
		// bad day count.
		Long titleId = BaseUtil.isNumericToLong(args[2]);
		if (titleId == null) {
			sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
			return;
		}
		Integer day = BaseUtil.isNumericToInt(args[3]);
		if (day == null) {
			sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
			return;
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				// The title's name is copied from this record onto the player record below, so the
				// id must match an existing title.
				TitleList titleList = TitleListService.getInstance().findById(titleId);
				if (titleList == null) {
					sender.sendMessage(BaseUtil.getLangMsg("set.noTitleFailureMsg"));
					return;
				}
				// With SIGN_VERIFY false, a positive count from findOneHundredCount acts as a
				// ceiling. With a count of 100, title ids 100 and above are refused; a count of 0
				// or less skips the check.
				if (!BaseConstants.SIGN_VERIFY) {
					Integer id=TitleListService.getInstance().findOneHundredCount();
					if (id>0){
						if (titleId>=id){
							sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
							return;
						}
					}
				}
				String titleName = titleList.getTitleName();
				TitlePlayer titlePlayer = new TitlePlayer();
				titlePlayer.setPlayerName(args[1]);
				titlePlayer.setTitleId(titleId);
				titlePlayer.setTitleName(titleName);
				// The granted title starts out not in use.
				titlePlayer.setIsUse(0);
				// 天数为0时视为永久（36500天）
				titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
				Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
				if (rst) {
					sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
				} else {
					sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
				}
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());
	}
}
