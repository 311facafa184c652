/*
 * Handles the admin buff subcommand, which attaches buffs to a title or removes them by title id.
 * The argument count and the title id in args[2] are checked before anything is scheduled; the
 * rest runs in an asynchronous Bukkit task that picks the action from args[1]. Adding builds a
 * TitleBuff whose content depends on the buff type: a serialized held item with its lore for MMO
 * items, a JSON potion description for potion effects, or a plain string for other types. Each
 * branch reports its own outcome to the sender through language-file messages.
 */
package com.beldetec.playertitle.command.admin;

import com.google.gson.Gson;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.api.param.MmoParam;
import com.beldetec.playertitle.api.param.PotionEffectParam;
import com.beldetec.playertitle.constants.BuffType;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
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
 * Buff指令
 *
 */
public class BuffCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "buff";
    }

    @Override
    public String permission() {
        return "playerTitle.buff";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Requires the action in args[1] and the title id in args[2]; the id is parsed here so the
        // task below can use it directly.
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        // The service calls below run off the main server thread, and each branch sends its own
        // result message, so onCommand itself returns nothing meaningful.
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (
                        CommandChildTypeEnum.getEnum(args[1], "buff")
                ) {
                    case BUFF_ADD_BUFF:
                        // Adding also needs the buff type name in args[3].
                        if (args.length < 4) {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        BuffType buffType = BuffType.getType(args[3]);
                        if (buffType == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                            return;
                        }
                        TitleBuff titleBuff = new TitleBuff();
                        titleBuff.setTitleId(titleId);
                        titleBuff.setBuffType(buffType.getBuffType());
                        // MMO item buffs copy the item in the sender's main hand, so only a player
                        // sender can add them.
                        if (BuffTypeEnum.MMO_ITEMS.getBuffType().equals(buffType.getBuffType())) {
                            boolean rst = BaseUtil.isPlayer(sender);
                            if (!rst) {
                                sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                                return;
                            }
                            Player player = (Player) sender;
                            ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
                            // An empty hand is refused, since there would be no item to serialize.
                            if (Material.AIR.equals(itemInMainHand.getType())) {
                                sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                                return;
                            }
                            MmoParam mmoParam = new MmoParam();
                            mmoParam.setItemStr(ItemStackUtil.itemStackSerialize(itemInMainHand));
                            // An explicit lore in args[4] (passed through StrUtil.replaceSpace and
                            // then split by strToStrList) replaces the item's own lore; otherwise
                            // the held item's lore is used, or an empty list when the item has no
                            // meta.
                            if (args.length == 5) {
                                String buffLore = StrUtil.replaceSpace(args[4]);
                                mmoParam.setLoreList(StrUtil.strToStrList(buffLore));
                            } else {
                                mmoParam.setLoreList(itemInMainHand.getItemMeta() != null ? itemInMainHand.getItemMeta().getLore() : new ArrayList<>());
                            }
                            // The MmoParam, holding the serialized item and lore, is stored as
                            // JSON in the buff content.
                            titleBuff.setBuffContent(new Gson().toJson(mmoParam));
                            rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                            return;
                        }
                        if (BuffTypeEnum.POTION_EFFECT.getBuffType().equals(buffType.getBuffType())) {
                            // Potion buffs need the effect name in args[4] and the level in
                            // args[5]; a seventh argument equal to "true" marks the effect as
                            // hidden.
                            if (args.length < 6) {
                                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                return;
                            }
                            String type = args[4];
                            // Only the text before the first '(' is kept, so an argument such as
                            // SPEED(fast) stores just SPEED as the potion name.
                            String[] split = type.trim().split("\\(");
                            type = split[0];
                            PotionEffectParam potionEffectParam = new PotionEffectParam();
                            potionEffectParam.setPotionName(type);
                            potionEffectParam.setPotionChinesizationName(PotionEffectNameEnum.getPotionEffectName(type));
                            Integer amount = BaseUtil.isNumericToInt(args[5]);
                            // The level must parse as an integer of zero or more; 0 is accepted.
                            if (amount == null || amount < 0) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                            potionEffectParam.setPotionLevel(amount);
                            potionEffectParam.setPotionHide(args.length == 7 && "true".equals(args[6]));
                            titleBuff.setBuffContent(new Gson().toJson(potionEffectParam));
                            boolean rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                            return;
                        }
                        // Every other buff type stores args[4] directly as the content and needs
                        // exactly five arguments; any other count is a parameter error.
                        if (args.length == 5) {
                            titleBuff.setBuffContent(StrUtil.replaceSpace(args[4]));
                            boolean rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        } else {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                        }
                        break;
                    case BUFF_DELETE_BUFF:
                        // Deleting uses only the title id from args[2]; no buff type is read.
                        boolean rst = TitleBuffService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    // Actions other than add and delete are answered with the type error message.
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
