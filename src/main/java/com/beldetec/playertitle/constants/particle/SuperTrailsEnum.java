package com.beldetec.playertitle.constants.particle;

import java.util.ArrayList;
import java.util.List;

/**
 * SuperTrails 特效名称: the trail ids that have a name of their own.
 */
public enum SuperTrailsEnum {
    WINGS_55(55, "天使之翼"),
    WINGS_56(56, "恶魔之翼");

    private final int id;
    private final String name;

    SuperTrailsEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The display name of a trail id; an id without a name of its own shows as "#id".
     */
    public static String getName(Integer superTrailsId) {
        for (SuperTrailsEnum value : SuperTrailsEnum.values()) {
            if (superTrailsId != null && value.id == superTrailsId) {
                return value.name;
            }
        }
        return "#" + superTrailsId;
    }

    /**
     * "id(name)" for each named trail, for tab completion; the commands keep the part before "(".
     */
    public static List<String> getSuperTrails() {
        List<String> list = new ArrayList<>();
        for (SuperTrailsEnum value : SuperTrailsEnum.values()) {
            list.add(value.id + "(" + value.name + ")");
        }
        return list;
    }
}
