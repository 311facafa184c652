/*
 * Drives tab completion for the plugin's command. Each constant ties one suggestion list to a
 * completed-argument count and, optionally, to a keyword that must appear at an earlier argument
 * position. returnList scans every constant in declaration order and returns the list of the last
 * one whose keyword and count match what was typed. The lists are built once, when the enum class
 * loads, from literals, language messages, other constant enums and the server's potion effects.
 * Those messages and the config must therefore be ready before the first completion request.
 */
package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public enum TabListEnum {
    /**
     * Root entry: befPos 0 with a null keyword matches whenever argsLength is 1 and offers the
     * subcommand names; the null keyword also stops returnList from reading args[-1].
     */
    FIRST(
            Arrays.asList("addCoin", "add", "addPermission", "addPlayerTitle", "addReward", "changeItem",
                    "randomCard", "reload", "set", "setTitleBuff",
                    "subtractCoin", "view", "shop", "open", "getIp",
                    "setTitleParticle","removeTitleParticle","setDescription"), 0, null, 1),

    /**
     * A null list makes returnList return null for this position instead of an empty list.
     */
    ADD_COIN_TWO(null, 1, "addCoin", 2),
    ADD_COIN_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.coinAmount")), 1, "addCoin", 3),

    ADD_TWO(BuyTypeEnum.getBuyTypeTabEnum(), 1, "add", 2),
    ADD_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 1, "add", 3),
    ADD_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleAmount")), 1, "add", 4),
    ADD_FIVE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 1, "add", 5),

    ADD_PERMISSION_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 1, "addPermission", 2),
    ADD_PERMISSION_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titlePermission")), 1, "addPermission", 3),

    ADD_PLAYER_TITLE_TWO(null, 1, "addPlayerTitle", 2),
    ADD_PLAYER_TITLE_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 1, "addPlayerTitle", 3),

    ADD_REWARD_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleNumber")), 1, "addReward", 2),
    ADD_REWARD_THREE(RewardTypeEnum.getRewardEnumType(), 1, "addReward", 3),
    ADD_REWARD_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleNumberAmount")), 1, "addReward", 4),

    CHANGE_ITEM_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "changeItem", 2),
    CHANGE_ITEM_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 1, "changeItem", 3),
    CHANGE_ITEM_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.changeItemNum")), 1, "changeItem", 4),
    CHANGE_ITEM_FIVE(null, 1, "changeItem", 5),

    RANDOM_CARD_TWO(BuyTypeEnum.getBuyTypeEnum(), 1, "randomCard", 2),
    RANDOM_CARD_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 1, "randomCard", 3),

    SET_TWO(null, 1, "set", 2),
    SET_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "set", 3),
    SET_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.setTitleDay")), 1, "set", 4),

    SET_TITLE_BUFF_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "setTitleBuff", 2),
    SET_TITLE_BUFF_THREE(BuffTypeEnum.getBuffTypeEnum(), 1, "setTitleBuff", 3),

    /**
     * Entries with befPos 3 key off the third argument rather than the subcommand. For example,
     * setTitleBuff 5 potion_effect followed by tab (argsLength 4) matches only
     * SET_TITLE_BUFF_FOUR_3, while attribute_plus or sx_attribute in that slot gives the buff
     * hint.
     */
    SET_TITLE_BUFF_FOUR_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.buff")), 3, "attribute_plus", 4),
    SET_TITLE_BUFF_FOUR_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.buff")), 3, "sx_attribute", 4),
    SET_TITLE_BUFF_FOUR_3(getPotionEffects(), 3, "potion_effect", 4),
    SET_TITLE_BUFF_FIVE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.potionEffectLevel")), 3, "potion_effect", 5),
    SET_TITLE_BUFF_SIX(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.potionEffectHide")), 3, "potion_effect", 6),

    SUBTRACT_COIN_TWO(null, 1, "subtractCoin", 2),
    SUBTRACT_COIN_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.coinAmount")), 1, "subtractCoin", 3),

    VIEW_TWO(Arrays.asList("reward", "shop", "open"), 1, "view", 2),
    VIEW_THREE(null, 1, "view", 3),

    SET_TITLE_PARTICLE_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "setTitleParticle", 2),
    SET_TITLE_PARTICLE_THREE(ParticleTypeEnum.getParticleTypeEnum(), 1, "setTitleParticle", 3),
    /**
     * As with the buff entries, the particle type typed as the third argument picks between the
     * SuperTrails and SuperTrailsPro lists for arguments four to seven.
     */
    SET_TITLE_PARTICLE_FOUR_1(SuperTrailsEnum.getSuperTrails(), 3, "SuperTrails", 4),
    SET_TITLE_PARTICLE_FOUR_2(SuperTrailsProEnum.getSuperTrails(), 3, "SuperTrailsPro", 4),
    SET_TITLE_PARTICLE_FIVE(SuperTrailsColorEnum.getSuperTrails(), 3, "SuperTrails", 5),
    SET_TITLE_PARTICLE_SIX(SuperTrailsColorEnum.getSuperTrails(), 3, "SuperTrails", 6),
    SET_TITLE_PARTICLE_SEVEN(SuperTrailsColorEnum.getSuperTrails(), 3, "SuperTrails", 7),
    SET_TITLE_PARTICLE_FIVE_PRO(SuperTrailsProColorEnum.getSuperTrails(), 3, "SuperTrailsPro", 5),
    SET_TITLE_PARTICLE_SIX_PRO(SuperTrailsProColorEnum.getSuperTrails(), 3, "SuperTrailsPro", 6),
    SET_TITLE_PARTICLE_SEVEN_PRO(SuperTrailsProColorEnum.getSuperTrails(), 3, "SuperTrailsPro", 7),

    REMOVE_TITLE_PARTICLE_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "removeTitleParticle", 2),

    SET_DESCRIPTION_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "setDescription", 2),
    SET_DESCRIPTION_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleDescription")), 1, "setDescription", 3),
    ;

    /**
     * Lists the potion effect names, highest id first. When the cloudChinesization config flag is
     * set, each name gets a translated name from PotionEffectNameEnum in parentheses. This runs
     * once while the constants initialise, so later config changes are not reflected.
     */
    private static List<String> getPotionEffects() {
        List<String> potionEffects = new ArrayList<>();
        PotionEffectType[] values = PotionEffectType.values();
        // The comparator y - x sorts by descending id.
        Arrays.sort(values, (x, y) -> y.getId() - x.getId());
        for (PotionEffectType potionEffectType : values) {
            if (potionEffectType != null) {
                String potionEffectTypeName = potionEffectType.getName();
                if (ConfigUtil.config.getBoolean("cloudChinesization")) {
                    potionEffectTypeName += "(" + PotionEffectNameEnum.getPotionEffectName(potionEffectTypeName) + ")";
                }
                potionEffects.add(potionEffectTypeName);
            }
        }
        return potionEffects;
    }

    /**
     * Suggestions returned when this entry matches; may be null.
     */
    private final List<String> list;

    /**
     * One-based position of the argument compared with bef; 0 appears only with a null bef.
     */
    private final int befPos;

    /**
     * Keyword that the argument at befPos must equal, ignoring case; null matches anything.
     */
    private final String bef;

    /**
     * Argument count (argsLength) at which this entry applies.
     */
    private final int num;

    /**
     * Starts from an empty list and tests every constant, with a later match overwriting an
     * earlier one. Example: args {"add", "x"} with argsLength 2 passes ADD_TWO (args[0] equals
     * "add", num 2), so the buy-type list is returned.
     */
    public static List<String> returnList(String[] args, int argsLength, CommandSender sender) {
        List<String> completions = new ArrayList<>();
        for (TabListEnum tabListEnum : values()) {
            // The length check runs first, so args[befPos - 1] is read only when that index
            // exists; for befPos 0 the check always passes and the null keyword short-circuits the
            // comparison.
            if (tabListEnum.getBefPos() - 1 < args.length &&
                    ((tabListEnum.getBef() == null || tabListEnum.getBef().equalsIgnoreCase(args[tabListEnum.getBefPos() - 1]))) &&
                    tabListEnum.getNum() == argsLength) {
                completions = tabListEnum.getList();
            }
        }
        return completions;
    }

    public List<String> getList() {
        return list;
    }

    public int getBefPos() {
        return befPos;
    }

    public String getBef() {
        return bef;
    }

    public int getNum() {
        return num;
    }

    TabListEnum(List<String> list, int befPos, String bef, int num) {
        this.list = list;
        this.befPos = befPos;
        this.bef = bef;
        this.num = num;
    }
}
