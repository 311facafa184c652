/*
 * Handles the admin buff command, which adds, removes or edits the buffs of a title through
 * TitleBuffService. The title id is parsed from args[2] on the calling thread. The rest of the
 * work runs in a Bukkit asynchronous task, which branches on the sub-action in args[1]. For an
 * add, args[3] picks the buff type, and the type decides how buffContent is built: Gson JSON of an
 * MmoParam for item buffs, Gson JSON of a PotionEffectParam for potion buffs, or the plain args[4]
 * text for any other type. Each branch that reaches the service maps its boolean result to
 * succeedMsg or failureMsg.
 */
package com.beldetec.playertitle.command.admin;

import com.google.gson.Gson;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuffType;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.attribute.MmoParam;
import com.beldetec.playertitle.lib.attribute.PotionEffectParam;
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
 * 称号 buff 命令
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
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Requires at least three arguments so that args[1] (the sub-action) and args[2] (the
        // title id) both exist for the steps below.
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // The title id is parsed once here, before scheduling, and the add, delete and edit
        // branches all share it.
        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        // Everything below runs as a Bukkit asynchronous task, so the service calls happen off the
        // main server thread and the sender gets the result message from that task.
        new BukkitRunnable() {
            @Override
            public void run() {
                // 实例化命令格式
                switch (CommandChildTypeEnum.getEnum(args[1], "buff")) {
                    // buff 添加
                    case BUFF_ADD_BUFF:
                        // Add needs args[3] for the buff type, and nothing is built without it.
                        if (args.length < 4) {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // 获取 buff 类型
                        BuffType buffType = BuffType.getType(args[3]);
                        if (buffType == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                            return;
                        }
                        // The entity's buffType is copied from the resolved BuffType, and that
                        // value alone decides which of the three content formats follows.
                        TitleBuff titleBuff = new TitleBuff();
                        titleBuff.setTitleId(titleId);
                        titleBuff.setBuffType(buffType.getBuffType());
                        if (BuffTypeEnum.MMO_ITEMS.getBuffType().equals(buffType.getBuffType())) {
                            // Item buffs read the sender's main hand, so a console sender is
                            // refused here.
                            boolean rst = BaseUtil.isPlayer(sender);
                            if (!rst) {
                                sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                                return;
                            }
                            Player player = (Player) sender;
                            ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
                            // 判断主手是否为空气
                            if (Material.AIR.equals(itemInMainHand.getType())) {
                                sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                                return;
                            }
                            MmoParam mmoParam = new MmoParam();
                            // 获取主手中的物品，将其序列化字符串存入对象中
                            mmoParam.setItemStr(ItemStackUtil.itemStackSerialize(itemInMainHand));
                            // With exactly five arguments, args[4] supplies custom lore. With four
                            // arguments, or with six or more, the item's own lore is used, and an
                            // item without meta gives an empty list.
                            if (args.length == 5) {
                                // 自定义 lore
                                String buffLore = StrUtil.replaceSpace(args[4]);
                                mmoParam.setLoreList(StrUtil.strToStrList(buffLore));
                            } else {
                                // 使用物品自身的 lore
                                mmoParam.setLoreList(itemInMainHand.getItemMeta() != null ? itemInMainHand.getItemMeta().getLore() : new ArrayList<>());
                            }
                            // The serialized item and its lore list are stored together as one
                            // JSON string in buffContent.
                            titleBuff.setBuffContent(new Gson().toJson(mmoParam));
                            rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                            return;
                        } else if (BuffTypeEnum.POTION_EFFECT.getBuffType().equals(buffType.getBuffType())) {
                            // Potion buffs need args[4] (the effect name) and args[5] (the level),
                            // and args[6] is optional.
                            if (args.length < 6) {
                                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                return;
                            }
                            String type = args[4];
                            // Only the text before the first '(' is kept, so 'SPEED(x)' becomes
                            // 'SPEED'. Input without '(' stays whole after trimming, and input
                            // that starts with '(' gives an empty name.
                            String[] split = type.trim().split("\\(");
                            type = split[0];
                            PotionEffectParam potionEffectParam = new PotionEffectParam();
                            potionEffectParam.setPotionName(type);
                            // The display name is looked up from the same trimmed effect name that
                            // is stored as potionName.
                            potionEffectParam.setPotionChinesizationName(PotionEffectNameEnum.getPotionEffectName(type));
                            //判断药水等级是否合规
                            Integer amount = BaseUtil.isNumericToInt(args[5]);
                            // A non-numeric level gives null and is rejected, as is any negative
                            // value, while level 0 is accepted.
                            if (amount == null || amount < 0) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                            potionEffectParam.setPotionLevel(amount);
                            // The effect is hidden only when there are exactly seven arguments and
                            // args[6] equals lowercase true. 'TRUE', or an eighth argument, leaves
                            // it visible.
                            potionEffectParam.setPotionHide(args.length == 7 && "true".equals(args[6]));
                            titleBuff.setBuffContent(new Gson().toJson(potionEffectParam));
                            boolean rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                            return;
                        }
                        // Every other buff type stores args[4] as plain text and needs exactly
                        // five arguments, so four, or six and more, are rejected.
                        if (args.length == 5) {
                            titleBuff.setBuffContent(StrUtil.replaceSpace(args[4]));
                            boolean rst = TitleBuffService.getInstance().add(titleBuff);
                            sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        } else {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                        }
                        return;
                    case BUFF_DELETE_BUFF:
                        // buff 删除
                        boolean rst = TitleBuffService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case BUFF_EDIT_BUFF:
                        // buff 编辑
                        if (args.length < 4) {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Edit passes the id parsed from args[2], together with the raw args[3]
                        // text, to editById. Unlike args[4] on the add path, args[3] is not run
                        // through replaceSpace.
                        rst = TitleBuffService.getInstance().editById(titleId, args[3]);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    // Any sub-action not matched above reports typeFailureMsg.
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
