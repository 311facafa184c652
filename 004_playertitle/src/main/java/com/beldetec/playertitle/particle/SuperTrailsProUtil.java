/*
 * Applies and clears particle effects on a player through the SuperTrails Pro API, using one
 * shared instance from getInstance. addAttribute turns a TitleParticle's effect id into either a
 * wing effect or a plain trail, and removeAttribute resets it. Both methods return without doing
 * anything when PlayerTitle.getSuperTrailsPro() is null.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleParticle;

import me.kvq.supertrailspro.API.SuperTrailsAPI;
import me.kvq.supertrailspro.API.SuperTrailsColor;
import me.kvq.supertrailspro.API.SuperTrailsWings;

import org.bukkit.entity.Player;

/**
 * 轨迹特效工具类
 */
public class SuperTrailsProUtil {

    private SuperTrailsProUtil() {
    }

    private static class SingletonHolder {
        private final static SuperTrailsProUtil INSTANCE = new SuperTrailsProUtil();
    }

    public static SuperTrailsProUtil getInstance() {
        return SuperTrailsProUtil.SingletonHolder.INSTANCE;
    }

    public void addAttribute(final Player player, final TitleParticle titleParticle) {
        if (PlayerTitle.getSuperTrailsPro() == null) {
            return;
        }
        int id = titleParticle.getSuperTrailsId();
        // Ids 300 to 353 inclusive are built as wings from the particle's three colour names; for
        // example, 310 becomes wings and 42 stays a trail.
        if (id >= 300 && id <= 353) {
            SuperTrailsColor superTrailsColor1 = SuperTrailsColor.valueOf(titleParticle.getWingColor());
            SuperTrailsColor superTrailsColor2 = SuperTrailsColor.valueOf(titleParticle.getWingContour());
            SuperTrailsColor superTrailsColor3 = SuperTrailsColor.valueOf(titleParticle.getWingThirdColor());
            SuperTrailsWings superTrailsWings = new SuperTrailsWings(id, superTrailsColor1, superTrailsColor2, superTrailsColor3);
            SuperTrailsAPI.setWings(player, superTrailsWings);
        } else {
            SuperTrailsAPI.setTrail(player, id);
        }

    }

    public void removeAttribute(final Player player) {
        if (PlayerTitle.getSuperTrailsPro() == null) {
            return;
        }
        // The reset sets trail id 0, whichever kind of effect addAttribute applied.
        SuperTrailsAPI.setTrail(player, 0);
    }
}
