package com.beldetec.playertitle.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * PlayerParticles 粒子效果名称
 * </p>
 * Effect names as PlayerParticles knows them (its internal names), with their display names.
 **/
public enum EnabledEffectsNameEnum {

    FLAME("flame", "火焰"),
    HEART("heart", "爱心"),
    NOTE("note", "音符"),
    DUST("dust", "红石粉"),
    CLOUD("cloud", "云"),
    CRIT("crit", "暴击"),
    ENCHANT("enchant", "附魔"),
    END_ROD("end_rod", "末地烛"),
    FIREWORK("firework", "烟花"),
    HAPPY_VILLAGER("happy_villager", "村民高兴"),
    SMOKE("smoke", "烟雾"),
    WITCH("witch", "女巫");

    private final String name;
    private final String zhName;

    EnabledEffectsNameEnum(String name, String zhName) {
        this.name = name;
        this.zhName = zhName;
    }

    /**
     * Looks up the display name by effect name, ignoring case; "" for an unknown or null name.
     */
    public static String getZhName(String name) {
        for (EnabledEffectsNameEnum enabledEffectsNameEnum : EnabledEffectsNameEnum.values()) {
            if (enabledEffectsNameEnum.name.equalsIgnoreCase(name)) {
                return enabledEffectsNameEnum.zhName;
            }
        }
        return "";
    }

    /**
     * The names, in declaration order, for tab completion.
     */
    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        for (EnabledEffectsNameEnum value : EnabledEffectsNameEnum.values()) {
            enumList.add(value.name);
        }
        return enumList;
    }
}
