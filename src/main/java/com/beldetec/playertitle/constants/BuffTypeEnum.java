package com.beldetec.playertitle.constants;

/**
 * <p>
 * PlayerTitle 自带的 buff 类型
 * </p>
 **/
public enum BuffTypeEnum {

    ATTRIBUTE_PLUS("attribute_plus"),
    SX_ATTRIBUTE("sx_attribute"),
    POTION_EFFECT("potion_effect"),
    MMO_ITEMS("mmo_items"),
    ATTRIBUTE_SYSTEM("AttributeSystem"),
    MONSTER_TRUCE("monster_truce");

    /**
     * The type string stored in title_buff.buff_type.
     */
    public String getBuffType() {
        return buffType;
    }

    private final String buffType;

    BuffTypeEnum(String buffType) {
        this.buffType = buffType;
    }

    /**
     * Matches the type string ignoring case; null when it is not one of these types.
     */
    public static BuffTypeEnum getEnum(String buffType) {
        for (BuffTypeEnum buffTypeEnum : BuffTypeEnum.values()) {
            if (buffTypeEnum.getBuffType().equalsIgnoreCase(buffType)) {
                return buffTypeEnum;
            }
        }
        return null;
    }
}
