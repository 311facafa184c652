/*
 * Maps each supported particle style to its upper-case name, the matching PlayerParticles
 * DefaultStyles object and a language-file display name. The static helpers resolve a name by a
 * linear, case-insensitive scan over values(). getZhName falls back to an empty string when
 * nothing matches, getDefaultStyle falls back to NORMAL, and getEnum lists every name only when
 * PlayerTitle.PP_API is set.
 */
package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;

import dev.esophose.playerparticles.styles.DefaultStyles;
import dev.esophose.playerparticles.styles.ParticleStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认特效名称
 */
public enum DefaultStylesEnum {
    /**
     * 箭头
     */
    ARROWS("ARROWS", DefaultStyles.ARROWS, BaseUtil.getLangMsg("playerParticles.arrows")),
    /**
     * BATMAN
     */
    BATMAN("BATMAN", DefaultStyles.BATMAN, BaseUtil.getLangMsg("playerParticles.batman")),
    /**
     * 光束
     */
    BEAM("BEAM", DefaultStyles.BEAM, BaseUtil.getLangMsg("playerParticles.beam")),
    /**
     * 方块破坏
     */
    BLOCK_BREAK("BLOCK_BREAK", DefaultStyles.BLOCKBREAK, BaseUtil.getLangMsg("playerParticles.block_break")),
    /**
     * 方块放置
     */
    BLOCK_PLACE("BLOCK_PLACE", DefaultStyles.BLOCKPLACE, BaseUtil.getLangMsg("playerParticles.block_place")),
    /**
     * 庆祝
     */
    CELEBRATION("CELEBRATION", DefaultStyles.CELEBRATION, BaseUtil.getLangMsg("playerParticles.celebration")),
    /**
     * 铁链
     */
    CHAINS("CHAINS", DefaultStyles.CHAINS, BaseUtil.getLangMsg("playerParticles.chains")),
    /**
     * 伴侣
     */
    COMPANION("COMPANION", DefaultStyles.COMPANION, BaseUtil.getLangMsg("playerParticles.companion")),
    /**
     * 立方体
     */
    CUBE("CUBE", DefaultStyles.CUBE, BaseUtil.getLangMsg("playerParticles.cube")),
    /**
     * 死亡
     */
    DEATH("DEATH", DefaultStyles.DEATH, BaseUtil.getLangMsg("playerParticles.death")),
    /**
     * 足下
     */
    FEET("FEET", DefaultStyles.FEET, BaseUtil.getLangMsg("playerParticles.feet")),
    /**
     * 钓鱼
     */
    FISHING("FISHING", DefaultStyles.FISHING, BaseUtil.getLangMsg("playerParticles.fishing")),
    /**
     * 光环
     */
    HALO("HALO", DefaultStyles.HALO, BaseUtil.getLangMsg("playerParticles.halo")),
    /**
     * 伤害
     */
    HURT("HURT", DefaultStyles.HURT, BaseUtil.getLangMsg("playerParticles.hurt")),
    /**
     * 二十面体
     */
    ICO_SPHERE("ICO_SPHERE", DefaultStyles.ICOSPHERE, BaseUtil.getLangMsg("playerParticles.ico_sphere")),
    /**
     * 召唤师
     */
    INVOCATION("INVOCATION", DefaultStyles.INVOCATION, BaseUtil.getLangMsg("playerParticles.invocation")),
    /**
     * 移动
     */
    MOVE("MOVE", DefaultStyles.MOVE, BaseUtil.getLangMsg("playerParticles.move")),
    /**
     * 正常
     */
    NORMAL("NORMAL", DefaultStyles.NORMAL, BaseUtil.getLangMsg("playerParticles.normal")),
    /**
     * 轨迹
     */
    ORBIT("ORBIT", DefaultStyles.ORBIT, BaseUtil.getLangMsg("playerParticles.orbit")),
    /**
     * 轮廓
     */
    OUTLINE("OUTLINE", DefaultStyles.OUTLINE, BaseUtil.getLangMsg("playerParticles.outline")),
    /**
     * 头顶
     */
    OVERHEAD("OVERHEAD", DefaultStyles.OVERHEAD, BaseUtil.getLangMsg("playerParticles.overhead")),
    /**
     * 点
     */
    POINT("POINT", DefaultStyles.POINT, BaseUtil.getLangMsg("playerParticles.point")),
    /**
     * 弹出
     */
    POPPER("POPPER", DefaultStyles.POPPER, BaseUtil.getLangMsg("playerParticles.popper")),
    /**
     * 脉冲
     */
    PULSE("PULSE", DefaultStyles.PULSE, BaseUtil.getLangMsg("playerParticles.pulse")),
    /**
     * 四螺旋
     */
    QUAD_HELIX("QUAD_HELIX", DefaultStyles.QUADHELIX, BaseUtil.getLangMsg("playerParticles.quad_helix")),
    /**
     * 环
     */
    RINGS("RINGS", DefaultStyles.RINGS, BaseUtil.getLangMsg("playerParticles.rings")),
    /**
     * 球
     */
    SPHERE("SPHERE", DefaultStyles.SPHERE, BaseUtil.getLangMsg("playerParticles.sphere")),
    /**
     * 旋转
     */
    SPIN("SPIN", DefaultStyles.SPIN, BaseUtil.getLangMsg("playerParticles.spin")),
    /**
     * 螺
     */
    SPIRAL("SPIRAL", DefaultStyles.SPIRAL, BaseUtil.getLangMsg("playerParticles.spiral")),
    /**
     * 剑
     */
    SWORDS("SWORDS", DefaultStyles.SWORDS, BaseUtil.getLangMsg("playerParticles.swords")),
    /**
     * 传送
     */
    TELEPORT("TELEPORT", DefaultStyles.TELEPORT, BaseUtil.getLangMsg("playerParticles.teleport")),
    /**
     * 厚重
     */
    THICK("THICK", DefaultStyles.THICK, BaseUtil.getLangMsg("playerParticles.thick")),
    /**
     * 轨迹
     */
    TRAIL("TRAIL", DefaultStyles.TRAIL, BaseUtil.getLangMsg("playerParticles.trail")),
    /**
     * TWINS
     */
    TWINS("TWINS", DefaultStyles.TWINS, BaseUtil.getLangMsg("playerParticles.twins")),
    /**
     * 涡流
     */
    VORTEX("VORTEX", DefaultStyles.VORTEX, BaseUtil.getLangMsg("playerParticles.vortex")),
    /**
     * 旋涡
     */
    WHIRL("WHIRL", DefaultStyles.WHIRL, BaseUtil.getLangMsg("playerParticles.whirl")),
    /**
     * 漩涡
     */
    WHIRLWIND("WHIRLWIND", DefaultStyles.WHIRLWIND, BaseUtil.getLangMsg("playerParticles.whirlwind")),
    /**
     * 翅膀
     */
    WINGS("WINGS", DefaultStyles.WINGS, BaseUtil.getLangMsg("playerParticles.wings"));

    /**
     * Matches the constant's own identifier for every entry, so lookups by this field and by
     * name() give the same result. It can differ from the library field name, e.g. QUAD_HELIX maps
     * to DefaultStyles.QUADHELIX.
     */
    private final String name;
    private final ParticleStyle particleStyle;
    /**
     * Resolved through BaseUtil.getLangMsg once, when the enum class is initialized; later calls
     * return this stored string and do not read the language messages again.
     */
    private final String zhName;

    /**
     * Returns a new mutable list each call, in declaration order from ARROWS to WINGS.
     */
    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        // When PlayerTitle.PP_API is null the list is empty, so callers see no style names at all
        // rather than names they could not use.
        if (PlayerTitle.PP_API == null) {
            return enumList;
        }
        for (DefaultStylesEnum defaultStylesEnum : DefaultStylesEnum.values()) {
            enumList.add(defaultStylesEnum.getName());
        }
        return enumList;
    }

    /**
     * Looks up the display name for a style name, ignoring case: "ico_sphere" matches ICO_SPHERE
     * and returns its playerParticles.ico_sphere message.
     */
    public static String getZhName(String name) {
        for (DefaultStylesEnum defaultStylesEnum : DefaultStylesEnum.values()) {
            // equalsIgnoreCase returns false for a null argument, so a null name never matches and
            // falls through to the empty result.
            if (defaultStylesEnum.getName().equalsIgnoreCase(name)) {
                return defaultStylesEnum.getZhName();
            }
        }
        // Callers cannot tell an unknown name apart from a known style whose message resolved to
        // an empty string.
        return "";
    }

    /**
     * Resolves a style name to the library style by the same case-insensitive scan, so
     * "block_break" yields DefaultStyles.BLOCKBREAK.
     */
    public static ParticleStyle getDefaultStyle(String name) {
        for (DefaultStylesEnum defaultStylesEnum : DefaultStylesEnum.values()) {
            if (defaultStylesEnum.getName().equalsIgnoreCase(name)) {
                return defaultStylesEnum.getParticleStyle();
            }
        }
        // Unknown or null names get the NORMAL style instead of null, so callers always receive a
        // usable style.
        return DefaultStyles.NORMAL;
    }

    public String getName() {
        return name;
    }

    public ParticleStyle getParticleStyle() {
        return particleStyle;
    }

    public String getZhName() {
        return zhName;
    }

    /**
     * Enum constructors are implicitly private, so the declared constants above are the only
     * instances.
     */
    DefaultStylesEnum(String name, ParticleStyle particleStyle, String zhName) {
        this.name = name;
        this.particleStyle = particleStyle;
        this.zhName = zhName;
    }
}
