/*
 * Applies and clears a player's trail through the SuperTrails API, and each method returns at once
 * when PlayerTitle.SUPER_TRAILS is false; this API's setTrail takes the id before the player,
 * unlike the Pro API.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleParticle;

import me.kvq.plugin.trails.API.SuperTrailsAPI;

import org.bukkit.entity.Player;

public class SuperTrailsUtil {

    private SuperTrailsUtil() {
    }

    private static class SingletonHolder {
        private static final SuperTrailsUtil INSTANCE = new SuperTrailsUtil();
    }


    public static SuperTrailsUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addAttribute(Player player, TitleParticle titleParticle) {
        if (!PlayerTitle.SUPER_TRAILS) {
            return;
        }
        int id = titleParticle.getSuperTrailsId();
        // Both branches set the trail; only ids 55 and 56 then also pass the record's three colour
        // strings to SetWings.
        if (id == 56 || id == 55) {
            SuperTrailsAPI.setTrail(id, player);
            SuperTrailsAPI.SetWings(player, titleParticle.getWingColor(),
                    titleParticle.getWingContour(), titleParticle.getWingThirdColor());
        } else {
            SuperTrailsAPI.setTrail(id, player);
        }
    }

    public void removeAttribute(Player player) {
        if (!PlayerTitle.SUPER_TRAILS) {
            return;
        }
        SuperTrailsAPI.setTrail(0, player);
    }
}
