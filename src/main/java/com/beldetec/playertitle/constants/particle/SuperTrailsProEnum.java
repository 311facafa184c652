package com.beldetec.playertitle.constants.particle;

import java.util.ArrayList;
import java.util.List;

/**
 * SuperTrailsPro 特效名称: the trail ids that have a name of their own.
 */
public enum SuperTrailsProEnum {
    WINGS(300, "翅膀");

    private final int id;
    private final String name;

    SuperTrailsProEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The display name of a trail id; an id without a name of its own shows as "#id".
     */
    public static String getName(Integer superTrailsId) {
        for (SuperTrailsProEnum value : SuperTrailsProEnum.values()) {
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
        for (SuperTrailsProEnum value : SuperTrailsProEnum.values()) {
            list.add(value.id + "(" + value.name + ")");
        }
        return list;
    }
}
