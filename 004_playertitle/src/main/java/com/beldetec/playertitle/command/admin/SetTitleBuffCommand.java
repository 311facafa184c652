/*
 * Adds one buff record to a title. The title id and buff type are checked on the calling thread,
 * and then an asynchronous task builds a TitleBuff. For potion effects, the name, level and hide
 * flag go into a PotionEffectParam that Gson serializes to JSON. For other types the content is
 * either the fourth argument or "all". TitleBuffService.add stores the record, and its result
 * chooses the reply.
 */
package com.beldetec.playertitle.command.admin;

import com.google.gson.Gson;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.param.PotionEffectParam;
import com.beldetec.playertitle.service.TitleBuffService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class SetTitleBuffCommand {

    /**
     * Volatile so the double-checked creation in getSingleton gives every thread a fully built
     * instance.
     */
    private static volatile SetTitleBuffCommand instance;

    private SetTitleBuffCommand() {
    }

    public static SetTitleBuffCommand getSingleton() {
        if (instance == null) {
            synchronized (SetTitleBuffCommand.class) {
                if (instance == null) {
                    instance = new SetTitleBuffCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // args[1] is the title id and args[2] the buff type name.
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        final Long titleId = BaseUtil.isNumericToLong(args[1]);
        if (titleId == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }

        final BuffTypeEnum typeEnum = BuffTypeEnum.getEnum(args[2]);
        if (BuffTypeEnum.getEnum(args[2]) == null) {
            sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {

                TitleBuff titleBuff = new TitleBuff();
                titleBuff.setTitleId(titleId);
                // The raw argument, not the enum, is stored as the buff type.
                titleBuff.setBuffType(args[2]);
                if (BuffTypeEnum.POTION_EFFECT.equals(typeEnum)) {
                    // Potion buffs need args[3] as the effect name and args[4] as the level;
                    // args[5] is optional.
                    if (args.length < 5) {
                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                        return;
                    }
                    String type = args[3];
                    // Only the text before the first parenthesis is kept, so "SPEED(fast)" becomes
                    // "SPEED"; a name without one stays whole.
                    String[] split = type.trim().split("\\(");
                    type = split[0];

                    PotionEffectParam potionEffectParam = new PotionEffectParam();
                    potionEffectParam.setPotionName(type);
                    potionEffectParam.setPotionChinesizationName(PotionEffectNameEnum.getPotionEffectName(type));
                    Integer amount = BaseUtil.isNumericToInt(args[4]);
                    // A missing or negative level is refused; zero is accepted.
                    if (amount == null || amount < 0) {
                        sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                        return;
                    }
                    potionEffectParam.setPotionLevel(amount);
                    // The effect is hidden only when exactly six arguments are given and the sixth
                    // is exactly "true"; "TRUE" or extra arguments leave it visible.
                    potionEffectParam.setPotionHide(args.length == 6 && "true".equals(args[5]));

                    titleBuff.setBuffContent(new Gson().toJson(potionEffectParam));
                    Boolean rst = TitleBuffService.getInstance().add(titleBuff);
                    if (rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    } else {
                        sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                    }

                } else {
                    // With exactly four arguments, the fourth, passed through
                    // BaseUtil.replaceSpace, becomes the content; three, five or more arguments
                    // give "all".
                    if (args.length == 4) {
                        titleBuff.setBuffContent(BaseUtil.replaceSpace(args[3]));
                    } else {
                        titleBuff.setBuffContent("all");
                    }

                    Boolean rst = TitleBuffService.getInstance().add(titleBuff);
                    if (rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    } else {
                        sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
