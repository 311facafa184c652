/*
 * Sorts a title's buffs by their buff type and sends each group to its handler: AttributePlusUtil,
 * SxAttributeUtil or PotionEffectUtil. Both setBuff overloads first strip all three kinds of buff
 * from the player and then apply the new list, so the buffs of the previous title never stack with
 * the new ones.
 */
package com.beldetec.playertitle.buff;

import com.google.gson.Gson;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.param.PotionEffectParam;
import com.beldetec.playertitle.service.TitleBuffService;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * 自定义Buff管理类
 */
public class BuffManageUtil {

    /**
     * 增加自定义Buff
     *
     * @param player:
     * @param titleBuffs:
     */
    public static void addBuff(Player player, List<TitleBuff> titleBuffs) {

        // When there are no buffs, nothing is applied.
        if (BaseUtil.collIsEmpty(titleBuffs)) {
            return;
        }

        List<String> apList = new ArrayList<>();
        List<String> sxList = new ArrayList<>();
        List<PotionEffectParam> peList = new ArrayList<>();

        for (TitleBuff titleBuff : titleBuffs) {
            // Buffs whose type does not map to a BuffTypeEnum constant are skipped.
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            if (null == buffTypeEnum) {
                continue;
            }
            switch (buffTypeEnum) {
                case ATTRIBUTE_PLUS:
                    apList.add(titleBuff.getBuffContent());
                    break;
                case SX_ATTRIBUTE:
                    sxList.add(titleBuff.getBuffContent());
                    break;
                case POTION_EFFECT:
                    // Potion content is JSON. Malformed JSON makes Gson throw JsonSyntaxException,
                    // which ends the whole call before any handler below runs.
                    PotionEffectParam potionEffectParam = new Gson().fromJson(titleBuff.getBuffContent(), PotionEffectParam.class);
                    peList.add(potionEffectParam);
                    break;
                default:
                    break;
            }
        }

        // A handler is called only for the buff kinds this title actually has.
        if (!apList.isEmpty()) {
            AttributePlusUtil.getInstance().addAttribute(player, apList);
        }

        if (!sxList.isEmpty()) {
            SxAttributeUtil.addAttribute(player, sxList);
        }

        if (!peList.isEmpty()) {
            PotionEffectUtil.getInstance().addAttribute(player, peList);
        }
    }

    /**
     * 删除自定义Buff
     *
     * @param player:
     */
    public static void removeBuff(Player player) {
        // Clears all three kinds on every call. The potion step removes every active effect on the
        // player, including effects that did not come from a title.
        AttributePlusUtil.getInstance().removeAttribute(player);
        SxAttributeUtil.removeAttribute(player);
        PotionEffectUtil.getInstance().removeAttribute(player);
    }

    /**
     * 修改自定义Buff
     *
     * @param player:
     * @param titleId:
     */
    public static void setBuff(Player player, Long titleId) {
        List<TitleBuff> titleBuffs = TitleBuffService.getInstance().findByTitleId(titleId);
        // Removal comes before the add, so the buffs of the previous title are gone first.
        removeBuff(player);
        addBuff(player, titleBuffs);
    }

    /**
     * 修改自定义Buff
     *
     * @param player:
     * @param titleBuffs:
     */
    public static void setBuff(Player player, List<TitleBuff> titleBuffs) {
        removeBuff(player);
        addBuff(player, titleBuffs);
    }
}
