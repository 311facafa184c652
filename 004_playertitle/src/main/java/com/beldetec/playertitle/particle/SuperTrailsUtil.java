/*
 * Applies and clears particle effects through the other SuperTrails API, taking the id and colour
 * names from a TitleParticle. Every call returns early when PlayerTitle.getSuperTrails() is null.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleParticle;

import me.kvq.plugin.trails.API.SuperTrailsAPI;

import org.bukkit.entity.Player;

/**
 * 轨迹特效工具类
 */
public class SuperTrailsUtil {

    private SuperTrailsUtil() {
    }

    private static class SingletonHolder {
        private final static SuperTrailsUtil INSTANCE = new SuperTrailsUtil();
    }

    public static SuperTrailsUtil getInstance() {
        return SuperTrailsUtil.SingletonHolder.INSTANCE;
    }

    public void addAttribute(final Player player, final TitleParticle titleParticle) {
        if (PlayerTitle.getSuperTrails() == null) {
            return;
        }
        int id = titleParticle.getSuperTrailsId();
        // Ids 55 and 56 get the trail first and then wing colours passed as raw strings; any other
        // id only sets the trail. This API takes the id before the player.
        if (id == 56 || id == 55) {
            SuperTrailsAPI.setTrail(id, player);
            SuperTrailsAPI.SetWings(player, titleParticle.getWingColor(), titleParticle.getWingContour(), titleParticle.getWingThirdColor());
        } else {
            SuperTrailsAPI.setTrail(id, player);
        }

    }

    public void removeAttribute(final Player player) {
        if (PlayerTitle.getSuperTrails() == null) {
            return;
        }
        SuperTrailsAPI.setTrail(0, player);
    }
}
