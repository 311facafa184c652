package com.beldetec.playertitle.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * buff 类型, 以及它所属的插件
 * </p>
 * Every buff type a title may carry, with the plugin that applies it: PlayerTitle's own types are
 * those of BuffTypeEnum.
 **/
public class BuffType {
    private static final List<BuffType> BUFF_TYPES = new ArrayList<>();

    static {
        for (BuffTypeEnum buffTypeEnum : BuffTypeEnum.values()) {
            BUFF_TYPES.add(new BuffType("PlayerTitle", buffTypeEnum.getBuffType()));
        }
    }

    private final String pluginName;
    private final String buffType;

    private BuffType(String pluginName, String buffType) {
        this.pluginName = pluginName;
        this.buffType = buffType;
    }

    /**
     * Matches the type string ignoring case; null when no plugin has that type.
     */
    public static BuffType getType(String buffType) {
        for (BuffType type : BUFF_TYPES) {
            if (type.getBuffType().equalsIgnoreCase(buffType)) {
                return type;
            }
        }
        return null;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getBuffType() {
        return buffType;
    }

    /**
     * Every buff type string, for tab completion.
     */
    public static List<String> getBuffTypeList() {
        List<String> list = new ArrayList<>();
        for (BuffType type : BUFF_TYPES) {
            list.add(type.getBuffType());
        }
        return list;
    }
}
