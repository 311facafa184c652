package com.beldetec.playertitle.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 购买类型
 * </p>
 **/
public enum BuyTypeEnum {

    ALL("all", 0),
    NOT("not", 1),
    VAULT("vault", 2),
    PLAYER_POINTS("player_points", 3),
    COIN("coin", 4),
    ITEM_STACK("item_stack", 5),
    PERMISSION("permission", 6),
    ACTIVITY("activity", 7);

    /**
     * The type string stored in title_list.buy_type and used in the lang keys "buyType.&lt;type&gt;".
     */
    public String getBuyType() {
        return buyType;
    }

    /**
     * The small number a random title card carries for its type.
     */
    public Integer getBuyTypeId() {
        return buyTypeId;
    }

    private final String buyType;
    private final Integer buyTypeId;

    BuyTypeEnum(String buyType, Integer buyTypeId) {
        this.buyType = buyType;
        this.buyTypeId = buyTypeId;
    }

    /**
     * Matches the type string ignoring case; null when it is not a buy type.
     */
    public static BuyTypeEnum getEnum(String buyType) {
        for (BuyTypeEnum buyTypeEnum : BuyTypeEnum.values()) {
            if (buyTypeEnum.getBuyType().equalsIgnoreCase(buyType)) {
                return buyTypeEnum;
            }
        }
        return null;
    }

    /**
     * The type a random card's id stands for; null for an unknown id.
     */
    public static BuyTypeEnum getEnum(Integer buyTypeId) {
        for (BuyTypeEnum buyTypeEnum : BuyTypeEnum.values()) {
            if (buyTypeEnum.getBuyTypeId().equals(buyTypeId)) {
                return buyTypeEnum;
            }
        }
        return null;
    }

    /**
     * The shop filter after the given one, in declaration order, back to ALL after the last; ALL
     * for an unknown filter.
     */
    public static String getNextEnum(String buyType) {
        BuyTypeEnum current = getEnum(buyType);
        if (current == null) {
            return ALL.getBuyType();
        }
        return BuyTypeEnum.values()[(current.ordinal() + 1) % BuyTypeEnum.values().length].getBuyType();
    }

    /**
     * The types a title can be added with (all but ALL).
     */
    public static List<String> getBuyTypeList() {
        List<String> list = new ArrayList<>();
        for (BuyTypeEnum buyTypeEnum : BuyTypeEnum.values()) {
            if (!ALL.equals(buyTypeEnum)) {
                list.add(buyTypeEnum.getBuyType());
            }
        }
        return list;
    }

    /**
     * The types a title can be added with, without PERMISSION.
     */
    public static List<String> getEnumListNotPermission() {
        List<String> list = getBuyTypeList();
        list.remove(PERMISSION.getBuyType());
        return list;
    }
}
