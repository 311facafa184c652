/*
 * Enumerates GUI types, each paired with a string key from getType that is the constant's name in
 * lower case, for example ADMIN_SHOP_DELETE and admin_shop_delete.
 */
package com.beldetec.playertitle.constants;

/**
 * <p>
 * GUI类型
 * </p>
 **/
public enum  GuiTypeEnum {

    SHOP("shop"),
    OPEN("open"),
    REWARD("reward"),
    VIEW_SHOP("view_shop"),
    ADMIN_SHOP("admin_shop"),
    ADMIN_SHOP_DELETE("admin_shop_delete"),
    VIEW_REWARD("view_reward"),
    VIEW_OPEN("view_open"),
    TITLE_CUSTOM("title_custom"),
    SELECT("select");

    public String getType() {
        return type;
    }

    private final String type;

    GuiTypeEnum(String type) {
        this.type = type;
    }
}
