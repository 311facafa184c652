/*
 * Attaches a buff to a title id: args[1] is the title id, args[2] the buff type, and the remaining
 * arguments depend on that type. The id and type are checked on the calling thread. An async task
 * then fills a TitleBuff record and adds it through TitleBuffService. MMO item buffs serialize the
 * sender's held item and its lore into JSON, potion buffs store a JSON name, level and hide flag,
 * and any other type stores the text of args[3]. Each branch reports its own success or failure.
 */
package com.beldetec.playertitle.command.admin;

import com.google.gson.Gson;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.api.param.MmoParam;
import com.beldetec.playertitle.api.param.PotionEffectParam;
import com.beldetec.playertitle.constants.BuffType;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleBuffService;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 设置称号buff
 *
 */
public class SetTitleBuffCommand implements IHandyCommandEvent {
	@Override
	public String command() {
		return "setTitleBuff";
	}

	@Override
	public String permission() {
		return "playerTitle.setTitleBuff";
	}

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length < 3) {
			sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
			return;
		}
		Long titleId = BaseUtil.isNumericToLong(args[1]);
		if (titleId == null) {
			sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
			return;
		}
		// BuffType.getType only validates args[2]; the raw argument, not a value taken from the
		// enum, is what gets stored as the buff type.
		BuffType buffType = BuffType.getType(args[2]);
		if (buffType == null) {
			sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
			return;
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				TitleBuff titleBuff = new TitleBuff();
				titleBuff.setTitleId(titleId);
				titleBuff.setBuffType(args[2]);
				// The branch is chosen by comparing the looked-up type's string with the
				// BuffTypeEnum constants.
				if (BuffTypeEnum.MMO_ITEMS.getBuffType().equals(buffType.getBuffType())) {
					Boolean rst = BaseUtil.isPlayer(sender);
					if (!rst) {
						sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
						return;
					}
					//获取玩家手里的物品
					Player player = (Player) sender;
					ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
					// An empty hand has nothing to serialize, so it is refused.
					if (Material.AIR.equals(itemInMainHand.getType())) {
						sender.sendMessage(BaseUtil.getLangMsg("noAir"));
						return;
					}
					MmoParam mmoParam = new MmoParam();
					mmoParam.setItemStr(ItemStackUtil.itemStackSerialize(itemInMainHand));
					// With exactly four arguments, args[3] becomes the lore list through
					// StrUtil.strToStrList. Otherwise the held item's own lore is used, or an
					// empty list when the item has no meta.
					if (args.length == 4) {
						mmoParam.setLoreList(StrUtil.strToStrList(args[3]));
					} else {
						mmoParam.setLoreList(itemInMainHand.getItemMeta() != null ? itemInMainHand.getItemMeta().getLore() : new ArrayList<>());
					}
					titleBuff.setBuffContent(new Gson().toJson(mmoParam));
					if (TitleBuffService.getInstance().add(titleBuff)) {
						sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
					} else {
						sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
					}
					return;
				} else if (BuffTypeEnum.POTION_EFFECT.getBuffType().equals(buffType.getBuffType())) {
					// The potion name must be in args[3] and the level in args[4]; args[5] is
					// optional.
					if (args.length < 5) {
						sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
						return;
					}
					String type = args[3];
					//只取括号前的部分作为药水名
					String[] split = type.trim().split("\\(");
					// The name is trimmed and only the part before the first "(" is kept, so
					// "SPEED(x)" is stored as "SPEED".
					type = split[0];
					PotionEffectParam potionEffectParam = new PotionEffectParam();
					potionEffectParam.setPotionName(type);
					// The display name is looked up from the cut name; the name itself is not
					// checked against any list here.
					potionEffectParam.setPotionChinesizationName(PotionEffectNameEnum.getPotionEffectName(type));
					Integer amount = BaseUtil.isNumericToInt(args[4]);
					// Zero is accepted as a level; only non-numbers and negatives are refused.
					if (amount == null || amount < 0) {
						sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
						return;
					}
					potionEffectParam.setPotionLevel(amount);
					// The effect is hidden only when there are exactly six arguments and args[5]
					// is the lowercase text "true"; any other input leaves it shown.
					potionEffectParam.setPotionHide(args.length == 6 && "true".equals(args[5]));
					titleBuff.setBuffContent(new Gson().toJson(potionEffectParam));
					Boolean rst = TitleBuffService.getInstance().add(titleBuff);
					if (rst) {
						sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
					} else {
						sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
					}
					return;
				} else {
					// Other buff types need exactly four arguments; more or fewer are refused, not
					// ignored.
					if (args.length == 4) {
						titleBuff.setBuffContent(StrUtil.replaceSpace(args[3]));
						Boolean rst = TitleBuffService.getInstance().add(titleBuff);
						if (rst) {
							sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
						} else {
							sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
						}
					} else {
						sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
					}
				}
			}
		}.runTaskAsynchronously(PlayerTitle.getInstance());
	}
}
