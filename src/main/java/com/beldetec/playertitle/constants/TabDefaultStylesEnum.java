/*
 * Lists PlayerParticles style names with display names taken from the language file, using only
 * plain strings, so tab completion and name display need none of that plugin's classes. Each
 * display name is read through BaseUtil.getLangMsg once, when the enum class is first initialised.
 * It reflects whatever the language held at that moment, and the final fields are not refreshed
 * afterwards. Lookup is a case-insensitive linear scan that answers with an empty string rather
 * than null.
 */
package com.beldetec.playertitle.constants;

import java.util.ArrayList;
import java.util.List;

import com.beldetec.playertitle.lib.util.BaseUtil;

/**
 * <p>
 * PlayerParticles 默认特效名称 (不依赖 PlayerParticles 的类)
 * </p>
 * The same names as DefaultStylesEnum, without PlayerParticles' style objects, so it can be used
 * when that plugin is absent.
 **/
public enum TabDefaultStylesEnum {

    /**
     * Each language key is "playerParticles." plus the lowercase style name: ARROWS reads
     * playerParticles.arrows. A new constant keeps the same pattern.
     */
    ARROWS("ARROWS", BaseUtil.getLangMsg("playerParticles.arrows")),
    BATMAN("BATMAN", BaseUtil.getLangMsg("playerParticles.batman")),
    BEAM("BEAM", BaseUtil.getLangMsg("playerParticles.beam")),
    BLOCK_BREAK("BLOCK_BREAK", BaseUtil.getLangMsg("playerParticles.block_break")),
    BLOCK_PLACE("BLOCK_PLACE", BaseUtil.getLangMsg("playerParticles.block_place")),
    CELEBRATION("CELEBRATION", BaseUtil.getLangMsg("playerParticles.celebration")),
    CHAINS("CHAINS", BaseUtil.getLangMsg("playerParticles.chains")),
    COMPANION("COMPANION", BaseUtil.getLangMsg("playerParticles.companion")),
    CUBE("CUBE", BaseUtil.getLangMsg("playerParticles.cube")),
    DEATH("DEATH", BaseUtil.getLangMsg("playerParticles.death")),
    FEET("FEET", BaseUtil.getLangMsg("playerParticles.feet")),
    FISHING("FISHING", BaseUtil.getLangMsg("playerParticles.fishing")),
    HALO("HALO", BaseUtil.getLangMsg("playerParticles.halo")),
    HURT("HURT", BaseUtil.getLangMsg("playerParticles.hurt")),
    ICO_SPHERE("ICO_SPHERE", BaseUtil.getLangMsg("playerParticles.ico_sphere")),
    INVOCATION("INVOCATION", BaseUtil.getLangMsg("playerParticles.invocation")),
    MOVE("MOVE", BaseUtil.getLangMsg("playerParticles.move")),
    NORMAL("NORMAL", BaseUtil.getLangMsg("playerParticles.normal")),
    ORBIT("ORBIT", BaseUtil.getLangMsg("playerParticles.orbit")),
    OUTLINE("OUTLINE", BaseUtil.getLangMsg("playerParticles.outline")),
    OVERHEAD("OVERHEAD", BaseUtil.getLangMsg("playerParticles.overhead")),
    POINT("POINT", BaseUtil.getLangMsg("playerParticles.point")),
    POPPER("POPPER", BaseUtil.getLangMsg("playerParticles.popper")),
    PULSE("PULSE", BaseUtil.getLangMsg("playerParticles.pulse")),
    QUAD_HELIX("QUAD_HELIX", BaseUtil.getLangMsg("playerParticles.quad_helix")),
    RINGS("RINGS", BaseUtil.getLangMsg("playerParticles.rings")),
    SPHERE("SPHERE", BaseUtil.getLangMsg("playerParticles.sphere")),
    SPIN("SPIN", BaseUtil.getLangMsg("playerParticles.spin")),
    SPIRAL("SPIRAL", BaseUtil.getLangMsg("playerParticles.spiral")),
    SWORDS("SWORDS", BaseUtil.getLangMsg("playerParticles.swords")),
    TELEPORT("TELEPORT", BaseUtil.getLangMsg("playerParticles.teleport")),
    THICK("THICK", BaseUtil.getLangMsg("playerParticles.thick")),
    TRAIL("TRAIL", BaseUtil.getLangMsg("playerParticles.trail")),
    TWINS("TWINS", BaseUtil.getLangMsg("playerParticles.twins")),
    VORTEX("VORTEX", BaseUtil.getLangMsg("playerParticles.vortex")),
    WHIRL("WHIRL", BaseUtil.getLangMsg("playerParticles.whirl")),
    WHIRLWIND("WHIRLWIND", BaseUtil.getLangMsg("playerParticles.whirlwind")),
    WINGS("WINGS", BaseUtil.getLangMsg("playerParticles.wings"));

    /**
     * This is the string completion offers and lookup compares. It repeats the constant name so
     * lookup does not rely on name().
     */
    private final String name;
    /**
     * Display text captured once from the language file during class initialisation.
     */
    private final String zhName;

    TabDefaultStylesEnum(String name, String zhName) {
        this.name = name;
        this.zhName = zhName;
    }

    /**
     * Looks up the display name by style name, ignoring case; "" for an unknown or null name.
     */
    public static String getZhName(String name) {
        for (TabDefaultStylesEnum tabDefaultStylesEnum : TabDefaultStylesEnum.values()) {
            // "wings" and "WINGS" both give the language value of playerParticles.wings. A null
            // name matches no constant and reaches the empty-string return.
            if (tabDefaultStylesEnum.name.equalsIgnoreCase(name)) {
                return tabDefaultStylesEnum.zhName;
            }
        }
        // Returning "" lets callers show or append the result without a null check.
        return "";
    }

    /**
     * The names, in declaration order, for tab completion.
     */
    public static List<String> getEnum() {
        // A new list is built on each call, so a caller may filter or sort it for completion
        // without changing what later calls return.
        List<String> enumList = new ArrayList<>();
        for (TabDefaultStylesEnum value : TabDefaultStylesEnum.values()) {
            enumList.add(value.name);
        }
        return enumList;
    }
}
