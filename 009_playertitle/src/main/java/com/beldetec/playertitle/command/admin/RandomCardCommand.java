/*
 * Gives the calling player a paper title card for the buy type in args[1] and the day count in
 * args[2]. The sender type and argument count are checked on the calling thread; the lookup, item
 * building and inventory add run in an async task. The card's name and lore come from the language
 * file. The buy type id and the day count are stored on the card as hidden enchantment levels, and
 * the custom model data comes from materialConfig.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyType;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 随机称号卡
 */
public class RandomCardCommand implements IHandyCommandEvent {
	@Override
	public String command() {
		return "randomCard";
	}

	@Override
	public String permission() {
		return "playerTitle.randomCard";
	}

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The card goes into the sender's own inventory, so console senders are refused first.
		if (!BaseUtil.isPlayer(sender)) {
			sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
			return;
		}
		// args[0] is the subcommand itself, so at least three entries are needed to have a buy
		// type in args[1] and a day count in args[2].
		if (args.length < 3) {
			sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
			return;
		}
		Player player = (Player) sender;
		new BukkitRunnable() {
			@Override
			public void run() {
				BuyType buyType = BuyType.getType(args[1]);
				if (buyType == null) {
					sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
					return;
				}
				// The leading ": " lets the name be appended straight onto the card title.
				String buyTypeName = ": " + buyType.getBuyTypeName();
				Long buyTypeId = buyType.getBuyTypeId();
				Integer day = BaseUtil.isNumericToInt(args[2]);
				if (day == null) {
					sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
					return;
				}

				ItemStack itemStack = new ItemStack(Material.PAPER);
				ItemMeta itemMeta = itemStack.getItemMeta();
				// Without meta the card could carry no name, lore or enchantments, so the task
				// stops here without sending any message.
				if (itemMeta == null) {
					return;
				}
				itemMeta.setDisplayName(BaseUtil.getLangMsg("randomCard.titleCard") + buyTypeName);
				List<String> loreList = new ArrayList<>();
				List<String> titleCardLore = ConfigUtil.langConfig.getStringList("randomCard.titleCardLore");
				for (String lore : titleCardLore) {
					// The text is the same on every pass: day 7 gives "7" followed by the shop.day
					// text, while day 0 gives the shop.perpetual text.
					String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") :
							BaseUtil.getLangMsg("shop.perpetual");
					lore = lore.replace("${expirationTime}", newDay);
					loreList.add(lore);
				}
				// Every line of randomCard.titleCardLore is copied, so an empty list in the
				// language file gives a card with no lore.
				itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
				//设置附魔的等级
				itemMeta.addEnchant(Enchantment.DURABILITY, buyTypeId.intValue(), true);
				//设置时长附魔
				itemMeta.addEnchant(Enchantment.LURE, day, true);
				// 隐藏附魔描述
				ItemStackUtil.hideEnchant(itemMeta);
				//设置自定义模型
				int customModelDataId = ConfigUtil.materialConfig.getInt("randomCard.custom-model-data");
				// Item and meta are joined only here, after the lore and both enchantments are
				// set, using the meta that setCustomModelData returns.
				itemStack.setItemMeta(ItemStackUtil.setCustomModelData(itemMeta, customModelDataId));
				//把物品放入玩家背包（没有地板掉落）
				player.getInventory().addItem(itemStack);
				player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());
	}


}
