package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 奖励类型
 * </p>
 **/
public enum RewardTypeEnum {

    VAULT("vault"),
    PLAYER_POINTS("player_points"),
    COIN("coin"),
    /**
     * The same string as BuyTypeEnum.ITEM_STACK, since the two are compared.
     */
    ITEM_STACK("item_stack");

    public String getRewardType() {
        return rewardType;
    }

    private final String rewardType;

    RewardTypeEnum(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Matches the type string ignoring case; null when it is not a reward type.
     */
    public static RewardTypeEnum getEnum(String rewardType) {
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            if (rewardTypeEnum.getRewardType().equalsIgnoreCase(rewardType)) {
                return rewardTypeEnum;
            }
        }
        return null;
    }

    /**
     * The display name of a reward type: the language file's name of the buy type of that string.
     */
    public static String getRewardTypeName(String rewardType) {
        return BaseUtil.getLangMsg("buyType." + rewardType);
    }

    /**
     * The reward type strings.
     */
    public static List<String> getRewardEnumType() {
        List<String> list = new ArrayList<>();
        for (RewardTypeEnum rewardTypeEnum : RewardTypeEnum.values()) {
            list.add(rewardTypeEnum.getRewardType());
        }
        return list;
    }
}
