/*
 * Applies and clears title buffs on a player. It sorts TitleBuff records by buff type and hands
 * each group to the matching singleton helper: AttributePlusUtil, SxAttributeUtil,
 * PotionEffectUtil or PlayerIntensifyUtil. Both setBuff overloads clear all four kinds before
 * adding, so a player keeps only the buffs of the latest set. When the isAllBuff config flag is
 * on, addBuff ignores the list it was given and applies every buff the player owns, looked up by
 * player name.
 */
package com.beldetec.playertitle.buff;

import com.google.gson.Gson;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.param.PotionEffectParam;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * buff管理工具类
 *
 */
public class BuffManageUtil {

    /**
     * 添加buff
     *
     * @param player      玩家
     * @param titleBuffs  buff
     */
    public static void addBuff(Player player, List<TitleBuff> titleBuffs) {
        // 是否加载所有属性
        if (ConfigUtil.config.getBoolean("isAllBuff")) {
            // The passed list is replaced, not merged, so setBuff(player, titleId) then applies
            // all of the player's buffs rather than only that title's.
            titleBuffs = TitlePlayerService.getInstance().findPlayerAllBuff(player.getName());
        }
        // A null or empty list adds nothing; in setBuff, removeBuff has already run by this point,
        // so the player ends with no title buffs.
        if (BaseUtil.collIsEmpty(titleBuffs)) {
            return;
        }
        List<String> apList = new ArrayList<>();
        List<String> sxList = new ArrayList<>();
        List<String> isList = new ArrayList<>();
        List<PotionEffectParam> peList = new ArrayList<>();
        for (TitleBuff titleBuff : titleBuffs) {
            // Records whose type maps to no BuffTypeEnum are skipped.
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            if (buffTypeEnum == null) {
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
                    // Potion buff content is stored as JSON and parsed into a PotionEffectParam,
                    // with a new Gson object for each record.
                    PotionEffectParam potionEffectParam = new Gson().fromJson(titleBuff.getBuffContent(), PotionEffectParam.class);
                    peList.add(potionEffectParam);
                    break;
                case PLAYER_INTENSIFY:
                    isList.add(titleBuff.getBuffContent());
                    break;
                default:
                    break;
            }
        }
        // Each helper is called only when its group is non-empty.
        if (!apList.isEmpty()) {
            AttributePlusUtil.getInstance().addAttribute(player, apList);
        }
        if (!sxList.isEmpty()) {
            SxAttributeUtil.getInstance().addAttribute(player, sxList);
        }
        if (!peList.isEmpty()) {
            PotionEffectUtil.getInstance().addAttribute(player, peList);
        }
        if (!isList.isEmpty()) {
            PlayerIntensifyUtil.getInstance().addAttribute(player, isList);
        }
    }

    /**
     * 移除buff
     *
     * @param player  玩家
     */
    public static void removeBuff(Player player) {
        // All four helpers' removeAttribute methods run whichever buffs were applied; the guard,
        // if any, is inside each helper.
        AttributePlusUtil.getInstance().removeAttribute(player);
        SxAttributeUtil.getInstance().removeAttribute(player);
        PotionEffectUtil.getInstance().removeAttribute(player);
        PlayerIntensifyUtil.getInstance().removeAttribute(player);
    }

    /**
     * 替换buff
     *
     * @param player   玩家
     * @param titleId  titleId
     */
    public static void setBuff(Player player, Long titleId) {
        // Buffs are fetched before the old ones are removed, then the list goes through addBuff as
        // usual.
        List<TitleBuff> titleBuffs = TitleBuffService.getInstance().findByTitleId(titleId);
        removeBuff(player);
        addBuff(player, titleBuffs);
    }

    /**
     * 替换buff
     *
     * @param player   玩家
     * @param titleBuffs   buff列表
     */
    public static void setBuff(Player player, List<TitleBuff> titleBuffs) {
        removeBuff(player);
        addBuff(player, titleBuffs);
    }
}
