/*
 * Applies and clears a player's trail or wings through the SuperTrails Pro API, and each method
 * returns at once when PlayerTitle.SUPER_TRAILS_PRO is false. A lazy holder class provides the
 * single instance.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleParticle;

import me.kvq.supertrailspro.API.SuperTrailsAPI;
import me.kvq.supertrailspro.API.SuperTrailsColor;
import me.kvq.supertrailspro.API.SuperTrailsWings;

import org.bukkit.entity.Player;

public class SuperTrailsProUtil {

    private SuperTrailsProUtil() {
    }

    private static class SingletonHolder {
        private static final SuperTrailsProUtil INSTANCE = new SuperTrailsProUtil();
    }

    public static SuperTrailsProUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addAttribute(Player player, TitleParticle titleParticle) {
        if (!PlayerTitle.SUPER_TRAILS_PRO) {
            return;
        }
        int id = titleParticle.getSuperTrailsId();
        //翅膀id为300-353
        if (id < 300 || id > 353) {
            SuperTrailsAPI.setTrail(player, id);
        } else {
            SuperTrailsColor s1 = SuperTrailsColor.valueOf(titleParticle.getWingColor());//翅膀颜色
            SuperTrailsColor s2 = SuperTrailsColor.valueOf(titleParticle.getWingContour());//边框颜色
            SuperTrailsColor s3 = SuperTrailsColor.valueOf(titleParticle.getWingThirdColor());//第三种颜色
            SuperTrailsWings superTrailsWings = new SuperTrailsWings(
                    id, s1, s2, s3);
            SuperTrailsAPI.setWings(player, superTrailsWings);
        }
    }

    public void removeAttribute(Player player) {
        if (!PlayerTitle.SUPER_TRAILS_PRO) {
            return;
        }
        SuperTrailsAPI.setTrail(player, 0);
    }
}
