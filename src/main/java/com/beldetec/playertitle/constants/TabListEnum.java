/*
 * Maps command-argument positions to tab-completion suggestions: each constant offers its list at
 * argument count num when the argument at the 1-based position befPos equals bef, ignoring case.
 * returnList tests every constant in declaration order and keeps the last match, so the order of
 * the constants settles overlaps. Lists come from fixed words, language messages, other enums and
 * the potion-effect helper. Java builds them all once, when the enum class is first initialised,
 * so they keep whatever those sources returned at that moment. A constant with a null list makes
 * returnList return null whenever it is the last match.
 */
package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Tab列表
 * </p>
 **/
public enum TabListEnum {

    /**
     * With befPos 0 and a null bef, the previous-argument test is skipped, so this list matches
     * whenever argsLength is 1; the args array is never read at index -1 because the null bef
     * short-circuits first.
     */
    FIRST(Arrays.asList("addReward", "buff", "card", "coin",
            "convert", "getIp", "particle", "player",
            "reload", "title", "view", "open",
            "shop", "clear"), 0, null, 1),

    /**
     * befPos 1 compares args[0], the subcommand, with bef, and num 2 is the argument count being
     * completed.
     */
    ADD_REWARD_TWO(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleNumber")), 1, "addReward", 2),
    ADD_REWARD_THREE(RewardTypeEnum.getRewardEnumType(), 1, "addReward", 3),
    ADD_REWARD_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleNumberAmount")), 1, "addReward", 4),

    BUFF_TWO(Arrays.asList("addBuff", "deleteBuff"), 1, "buff", 2),
    BUFF_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "buff", 3),
    /**
     * Keyed on the second argument, so at four arguments this offers buff types after addBuff but
     * not after deleteBuff.
     */
    BUFF_FOUR(BuffType.getBuffTypeList(), 2, "addBuff", 4),

    /**
     * These four share befPos 4 and num 5 and differ only in bef, so the fourth argument picks
     * which list appears at the fifth position.
     */
    BUFF_FIVE_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.buff")), 4, "attribute_plus", 5),
    BUFF_FIVE_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.buff")), 4, "sx_attribute", 5),
    BUFF_FIVE_3(TitleUtil.getPotionEffects(), 4, "potion_effect", 5),
    BUFF_FIVE_4(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.buff")), 4, "AttributeSystem", 5),

    /**
     * Positions six and seven continue only when the fourth argument is potion_effect.
     */
    BUFF_SIX(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.potionEffectLevel")), 4, "potion_effect", 6),
    BUFF_SEVEN(Arrays.asList("true", "false"), 4, "potion_effect", 7),

    CARD_TWO(Arrays.asList("create", "random"), 1, "card", 2),
    CARD_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 2, "create", 3),
    CARD_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 2, "create", 4),
    CARD_FIVE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.changeItemNum")), 2, "create", 5),
    /**
     * A null list here makes returnList return null for a six-argument card create command unless
     * a later constant also matches.
     */
    CARD_SIX(null, 2, "create", 6),
    /**
     * create and random both branch on args[1], so the same positions show different hints under
     * card.
     */
    CARD_THREE_RANDOM(BuyTypeEnum.getEnumListNotPermission(), 2, "random", 3),
    CARD_FOUR_RANDOM(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 2, "random", 4),

    COIN_TWO(Arrays.asList("give", "set", "take"), 1, "coin", 2),
    COIN_THREE(null, 1, "coin", 3),
    COIN_FOUR(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.coinAmount")), 1, "coin", 4),

    CONVERT_ONE(Arrays.asList("MySQL", "SQLite"), 1, "convert", 2),

    PARTICLE_TWO(Arrays.asList("addParticle", "deleteParticle"), 1, "particle", 2),
    PARTICLE_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 1, "particle", 3),
    PARTICLE_FOUR(ParticleTypeEnum.getParticleTypeEnum(), 1, "particle", 4),

    /**
     * The fourth argument names the particle source and selects one of these groups at positions
     * five to eight; PlayerParticles has no eighth-position entry.
     */
    PARTICLE_FIVE_1(SuperTrailsEnum.getSuperTrails(), 4, "SuperTrails", 5),
    PARTICLE_FIVE_2(SuperTrailsProEnum.getSuperTrails(), 4, "SuperTrailsPro", 5),
    PARTICLE_FIVE_3(EnabledEffectsNameEnum.getEnum(), 4, "PlayerParticles", 5),

    PARTICLE_SIX_1(SuperTrailsColorEnum.getSuperTrails(), 4, "SuperTrails", 6),
    PARTICLE_SIX_2(SuperTrailsProColorEnum.getSuperTrails(), 4, "SuperTrailsPro", 6),
    PARTICLE_SIX_3(TabDefaultStylesEnum.getEnum(), 4, "PlayerParticles", 6),

    PARTICLE_SEVEN_1(SuperTrailsColorEnum.getSuperTrails(), 4, "SuperTrails", 7),
    PARTICLE_SEVEN_2(SuperTrailsProColorEnum.getSuperTrails(), 4, "SuperTrailsPro", 7),
    PARTICLE_SEVEN_3(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.ordinaryColor")), 4,"PlayerParticles", 7),

    PARTICLE_EIGHT_1(SuperTrailsColorEnum.getSuperTrails(), 4, "SuperTrails", 8),
    PARTICLE_EIGHT_2(SuperTrailsProColorEnum.getSuperTrails(), 4, "SuperTrailsPro", 8),


    PLAYER_TWO(Arrays.asList("addTitle", "setTitle", "listTitle", "deleteTitle"), 1, "player", 2),
    PLAYER_THREE_1(null, 2, "addTitle", 3),
    PLAYER_THREE_2(null, 2, "setTitle", 3),
    PLAYER_THREE_3(null, 2, "listTitle", 3),
    PLAYER_THREE_4(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 2, "deleteTitle", 3),
    /**
     * For player setTitle with argsLength 4, both this constant (args[0] is player) and
     * PLAYER_FOUR_2 (args[1] is setTitle) match; PLAYER_FOUR_2 is declared later, so its title ID
     * hint wins, while addTitle and listTitle keep this title name hint.
     */
    PLAYER_FOUR_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 1, "player", 4),
    PLAYER_FOUR_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 2, "setTitle", 4),
    PLAYER_FIVE_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.setTitleDay")), 2, "addTitle", 5),
    PLAYER_FIVE_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.setTitleDay")), 2, "setTitle", 5),

    TITLE_TWO(Arrays.asList("add", "delete", "list", "import", "description", "export"), 1, "title", 2),
    TITLE_THREE_1(BuyTypeEnum.getBuyTypeList(), 2, "add", 3),
    TITLE_THREE_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 2, "description", 3),
    TITLE_THREE_3(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleId")), 2, "delete", 3),
    TITLE_FOUR_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 2, "add", 4),
    /**
     * Keyed on the third argument being permission; for title add permission these match alongside
     * the add entries at positions four to six and, being declared later, win; at five arguments
     * that gives the permission hint instead of the amount hint.
     */
    TITLE_FOUR_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleName")), 3, "permission", 4),
    TITLE_FOUR_3(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleDescription")), 2, "description", 4),
    TITLE_FIVE_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleAmount")), 2, "add", 5),
    TITLE_FIVE_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titlePermission")), 3, "permission", 5),
    TITLE_SIX_1(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.addTitleDay")), 2, "add", 6),
    TITLE_SIX_2(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleDescription")), 3, "permission", 6),
    /**
     * No permission-keyed entry exists at positions seven and eight, so these follow the add
     * branch alone.
     */
    TITLE_SEVEN(Arrays.asList("true", "false"), 2, "add", 7),
    TITLE_EIGHT(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.titleDescription")), 2, "add", 8),

    VIEW_TWO(Arrays.asList("reward", "shop", "open"), 1, "view", 2),
    VIEW_THREE(null, 1, "view", 3),

    CLEAR_TWO(Arrays.asList("title", "player", "buff",
            "particle", "reward"), 1, "clear", 2),

    SHOP_TWO(Collections.singletonList("custom"), 1, "shop", 2);

    /**
     * Tab返回
     */
    private final List<String> list;
    /**
     * 上一个参数位置
     */
    private final int befPos;
    /**
     * 上一个参数
     */
    private final String bef;
    /**
     * 第几个参数
     */
    private final int num;

    /**
     * Returns the list of the last constant whose argument at befPos equals bef and whose num
     * equals argsLength, or a new empty list when none match. Example: args card, create, 10, 5
     * with argsLength 4: CARD_FOUR sees args[1] equal to create and num 4, so its add-title-day
     * hint is returned, and every other num-4 constant fails its bef test.
     */
    public static List<String> returnList(String[] args, int argsLength) {
        List<String> completions = new ArrayList<>();
        // No early exit; befPos - 1 < args.length keeps args[befPos - 1] in bounds when fewer
        // arguments were typed than a constant looks back to.
        for (TabListEnum tabListEnum : TabListEnum.values()) {
            //bef为null时不校验上一个参数
            if ((tabListEnum.getBefPos() - 1 < args.length && (tabListEnum.getBef() == null || tabListEnum.getBef().equalsIgnoreCase(args[tabListEnum.getBefPos() - 1])) && tabListEnum.getNum() == argsLength)) {
                // Overwrites any earlier match; the list is returned as is, so it is shared across
                // calls, may be null, and the Arrays.asList and singletonList ones cannot change
                // size.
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
