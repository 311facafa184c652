/*
 * Translates Bukkit potion effect names into Chinese display names by a linear, case-insensitive
 * scan of the constants. A name without an entry passes through unchanged, so callers get a
 * displayable string back for any non-null input.
 */
package com.beldetec.playertitle.constants;

/**
 * <p>
 * 药水效果中文名
 * </p>
 **/
public enum PotionEffectNameEnum {

    SPEED("SPEED", "速度"),
    SLOW("SLOW", "缓慢"),
    FAST_DIGGING("FAST_DIGGING", "急迫"),
    SLOW_DIGGING("SLOW_DIGGING", "挖掘疲劳"),
    INCREASE_DAMAGE("INCREASE_DAMAGE", "力量"),
    HEAL("HEAL", "瞬间治疗"),
    HARM("HARM", "瞬间伤害"),
    JUMP("JUMP", "跳跃提升"),
    CONFUSION("CONFUSION", "反胃"),
    REGENERATION("REGENERATION", "生命恢复"),
    DAMAGE_RESISTANCE("DAMAGE_RESISTANCE", "抗性提升"),
    FIRE_RESISTANCE("FIRE_RESISTANCE", "抗火"),
    WATER_BREATHING("WATER_BREATHING", "水下呼吸"),
    INVISIBILITY("INVISIBILITY", "隐身"),
    BLINDNESS("BLINDNESS", "失明"),
    NIGHT_VISION("NIGHT_VISION", "夜视"),
    HUNGER("HUNGER", "饥饿"),
    WEAKNESS("WEAKNESS", "虚弱"),
    POISON("POISON", "中毒"),
    WITHER("WITHER", "凋零"),
    HEALTH_BOOST("HEALTH_BOOST", "生命提升"),
    ABSORPTION("ABSORPTION", "伤害吸收"),
    SATURATION("SATURATION", "饱和"),
    GLOWING("GLOWING", "发光"),
    LEVITATION("LEVITATION", "飘浮"),
    LUCK("LUCK", "幸运"),
    UNLUCK("UNLUCK", "霉运"),
    SLOW_FALLING("SLOW_FALLING", "缓降"),
    CONDUIT_POWER("CONDUIT_POWER", "潮涌能量"),
    DOLPHINS_GRACE("DOLPHINS_GRACE", "海豚的恩惠"),
    BAD_OMEN("BAD_OMEN", "不祥之兆"),
    HERO_OF_THE_VILLAGE("HERO_OF_THE_VILLAGE", "村庄英雄");

    /**
     * This is the key compared against. It equals the constant's own name, but lookup reads this
     * field and not name().
     */
    private final String potionName;
    private final String potionChinesizationName;

    PotionEffectNameEnum(String potionName, String potionChinesizationName) {
        this.potionName = potionName;
        this.potionChinesizationName = potionChinesizationName;
    }

    /**
     * The translated name of a Bukkit potion effect name such as "SPEED"; an unknown name is given
     * back as it is.
     */
    public static String getPotionEffectName(String potionName) {
        for (PotionEffectNameEnum potionEffectNameEnum : PotionEffectNameEnum.values()) {
            // Case is ignored, so "speed", "Speed" and "SPEED" all give 速度.
            if (potionEffectNameEnum.potionName.equalsIgnoreCase(potionName)) {
                return potionEffectNameEnum.potionChinesizationName;
            }
        }
        // With no match the input comes back as it is: "UNKNOWN_EFFECT" returns "UNKNOWN_EFFECT",
        // and null returns null, because equalsIgnoreCase(null) is false for every constant.
        return potionName;
    }
}
