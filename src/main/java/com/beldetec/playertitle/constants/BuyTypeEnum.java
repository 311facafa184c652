package com.beldetec.playertitle.constants;

/**
 * <p>
 * 购买类型
 * </p>
 **/
public enum BuyTypeEnum {

    NOT("not"),
    VAULT("vault"),
    PLAYER_POINTS("player_points"),
    COIN("coin"),
    ITEM_STACK("item_stack"),
    PERMISSION("permission"),
    ACTIVITY("activity"),
    ALL("all");

    /**
     * The type string stored in title_list.buy_type and used in the lang keys "buyType.&lt;type&gt;".
     */
    public String getBuyType() {
        return buyType;
    }

    private final String buyType;

    BuyTypeEnum(String buyType) {
        this.buyType = buyType;
    }
}
