package com.beldetec.playertitle.constants;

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
}
