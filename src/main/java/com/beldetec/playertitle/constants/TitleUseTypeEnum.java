package com.beldetec.playertitle.constants;

/**
 * <p>
 * 称号使用类型: 全部/前缀/buff/粒子
 * </p>
 **/
public enum TitleUseTypeEnum {

    ALL("all"),
    SHOW("show"),
    BUFF("buff"),
    PARTICLE("particle");

    /**
     * The type string: the select.yml button key and the placeholder suffix.
     */
    public String getUseType() {
        return useType;
    }

    private final String useType;

    TitleUseTypeEnum(String useType) {
        this.useType = useType;
    }

    /**
     * Exact match on the type string; null when it is not one of these types.
     */
    public static TitleUseTypeEnum getByUseType(String useType) {
        for (TitleUseTypeEnum titleUseTypeEnum : TitleUseTypeEnum.values()) {
            if (titleUseTypeEnum.getUseType().equals(useType)) {
                return titleUseTypeEnum;
            }
        }
        return null;
    }
}
