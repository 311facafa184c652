/*
 * Adds and removes a player's active particles through the PlayerParticles API held in
 * PlayerTitle.PP_API, doing nothing when that API is null. addAttribute builds the effect from the
 * record's wing colour field, the style from its wing contour field, and an optional colour from
 * its third colour field. removeAttribute deletes every active particle the player has, including
 * ones this class did not add. A lazy holder class provides the single instance.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.DefaultStylesEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.core.StrUtil;

import dev.esophose.playerparticles.particles.ParticleEffect;
import dev.esophose.playerparticles.particles.ParticlePair;
import dev.esophose.playerparticles.particles.data.OrdinaryColor;
import dev.esophose.playerparticles.styles.ParticleStyle;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerParticlesUtil {

    private PlayerParticlesUtil() {
    }

    private static class SingletonHolder {
        private static final PlayerParticlesUtil INSTANCE = new PlayerParticlesUtil();
    }


    public static PlayerParticlesUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addAttribute(Player player, TitleParticle titleParticle) {

        if (PlayerTitle.PP_API == null) {
            return;
        }
        // Here the wing colour field holds the effect's internal name rather than a colour.
        ParticleEffect particleEffect = ParticleEffect.fromInternalName(titleParticle.getWingColor());
        MessageApi.sendConsoleDebugMessage("粒子效果为:" + particleEffect.getName());
        ParticleStyle particleStyle = DefaultStylesEnum.getDefaultStyle(titleParticle.getWingContour());
        MessageApi.sendConsoleDebugMessage("粒子风格为:" + particleStyle.getName());
        // The third colour field picks the colour: RAINBOW or RANDOM in any letter case, otherwise
        // a list parsed into integers read as red, green and blue.
        if (StrUtil.isNotEmpty(titleParticle.getWingThirdColor())) {
            //颜色
            OrdinaryColor color = null;
            if ("RAINBOW".equalsIgnoreCase(titleParticle.getWingThirdColor())) {
                color = OrdinaryColor.RAINBOW;
            } else if ("RANDOM".equalsIgnoreCase(titleParticle.getWingThirdColor())) {
                color = OrdinaryColor.RANDOM;
            } else {
                List<Integer> rgb = StrUtil.strToIntList(titleParticle.getWingThirdColor());
                // A list without exactly three values, for example two numbers, is logged and the
                // particle is still added, only without a colour.
                if (rgb.size() != 3) {
                    MessageApi.sendConsoleDebugMessage("粒子颜色效果设置错误:" + titleParticle.getWingThirdColor());
                    PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle);
                    return;
                }
                color = new OrdinaryColor(rgb.get(0), rgb.get(1), rgb.get(2));
            }

            PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle, color);
        } else {
            PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle);
        }
    }

    public void removeAttribute(Player player) {
        if (PlayerTitle.PP_API == null) {
            return;
        }
        Collection<ParticlePair> list = PlayerTitle.PP_API.getActivePlayerParticles(player);
        if (list.size() < 1) {
            return;
        }
        // Each pair is removed by its own id, so all of the player's active particles go, not just
        // the one from the title.
        for (ParticlePair particlePair : list) {
            PlayerTitle.PP_API.removeActivePlayerParticle(player, particlePair.getId());
        }
    }

}
