/*
 * Replies to the sender with every stored title, one line per title, after loading them in a
 * Bukkit async task so the database read stays off the calling thread. Each row shows the id, the
 * name, how the title is paid for and the amount. Rows whose buy type matches the item-stack buy
 * type decode their stored item to show its name. All other rows show the buy type's name from
 * BuyType. A missing or empty list gets a single failure message instead.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyType;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 查询所有称号列表
 *
 */
public class ListTitleCommand implements IHandyCommandEvent {
	@Override
	public String command() {
		return "listTitle";
	}

	@Override
	public String permission() {
		return "playerTitle.listTitle";
	}

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		new BukkitRunnable() {
			@Override
			public void run() {
				List<TitleList> titleLists = TitleListService.getInstance().findAll();
				// CollUtil.isNotEmpty sends both a null result and an empty list to the no-title
				// branch below.
				if (CollUtil.isNotEmpty(titleLists)) {
					// The header is read straight from langConfig, while the row labels go through
					// BaseUtil.getLangMsg.
					MessageApi.sendMessage(sender, ConfigUtil.langConfig.getString("listTitle.titleList"));
					for (TitleList titleList : titleLists) {
						if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleList.getBuyType())) {
							// The title's itemStack column holds the serialized item; it is
							// decoded here only to get a label, and the stored record is left as
							// it is.
							ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
							// Both the item's display name and its material name go to
							// BaseUtil.getDisplayName, so an item without a custom name still has
							// a label to pass along.
							String itemStackName = BaseUtil.getDisplayName(Objects.requireNonNull(itemStack.getItemMeta()).getDisplayName(), itemStack.getType().toString());
							MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
									+ BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
									+ BaseUtil.getLangMsg("listTitle.buyType") + itemStackName + "   "
									+ BaseUtil.getLangMsg("listTitle.number") + titleList.getAmount());
						} else {
							// Same layout as the item row, but the last label key is
							// listTitle.amount rather than listTitle.number.
							MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
									+ BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
									+ BaseUtil.getLangMsg("listTitle.buyType") + BuyType.getTypeName(titleList.getBuyType()) + "   "
									+ BaseUtil.getLangMsg("listTitle.amount") + titleList.getAmount());
						}
					}
				} else {
					MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
				}
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());
	}
}
