/*
 * Applies and clears a player's active particle effects through the PlayerParticles API held in
 * PlayerTitle.PP_API, using a title's particle settings. addAttribute maps the stored wing colour
 * to an effect, the wing contour to a style and an optional third colour to a colour, then
 * registers one particle for the player. removeAttribute drops every active particle the player
 * has. Both methods do nothing while PP_API is null, and the single shared instance is reached
 * through getInstance.
 */
package com.beldetec.playertitle.particle;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.core.StrUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.DefaultStylesEnum;
import com.beldetec.playertitle.entity.TitleParticle;

import dev.esophose.playerparticles.particles.ParticleEffect;
import dev.esophose.playerparticles.particles.ParticlePair;
import dev.esophose.playerparticles.particles.data.OrdinaryColor;
import dev.esophose.playerparticles.styles.ParticleStyle;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * 玩家粒子工具
 */
public class PlayerParticlesUtil {

    private PlayerParticlesUtil() {
    }

    /**
     * Holder class defers creating the single instance until getInstance first touches it, relying
     * on class initialisation to create it exactly once.
     */
    private static class SingletonHolder {
        private static final PlayerParticlesUtil INSTANCE = new PlayerParticlesUtil();
    }

    public static PlayerParticlesUtil getInstance() {
        return PlayerParticlesUtil.SingletonHolder.INSTANCE;
    }

    /**
     * 设置粒子属性
     *
     * @param player        玩家
     * @param titleParticle 粒子数据
     */
    public void addAttribute(Player player, TitleParticle titleParticle) {
        // Without the particle plugin API there is nothing to register, so the call returns
        // silently.
        if (PlayerTitle.PP_API == null) {
            return;
        }
        ParticleEffect particleEffect = ParticleEffect.fromInternalName(titleParticle.getWingColor());
        MessageApi.sendConsoleDebugMessage("粒子效果为:" + particleEffect.getName());
        ParticleStyle particleStyle = DefaultStylesEnum.getDefaultStyle(titleParticle.getWingContour());
        MessageApi.sendConsoleDebugMessage("粒子风格为:" + particleStyle.getName());
        // 设置了第三颜色时按颜色添加粒子
        if (StrUtil.isNotEmpty(titleParticle.getWingThirdColor())) {
            OrdinaryColor color;
            if ("RAINBOW".equalsIgnoreCase(titleParticle.getWingThirdColor())) {
                color = OrdinaryColor.RAINBOW;
            } else if ("RANDOM".equalsIgnoreCase(titleParticle.getWingThirdColor())) {
                color = OrdinaryColor.RANDOM;
            } else {
                // Any value other than RAINBOW or RANDOM must parse to exactly three integers,
                // used as red, green and blue in that order; for example 255, 0 and 0 give
                // OrdinaryColor(255, 0, 0).
                List<Integer> rgbList = StrUtil.strToIntList(titleParticle.getWingThirdColor());
                // A wrong count, such as only two numbers, is logged and the particle is still
                // added, just without a colour.
                if (rgbList.size() != 3) {
                    MessageApi.sendConsoleDebugMessage("粒子颜色效果设置错误:" + titleParticle.getWingThirdColor());
                    PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle);
                    return;
                }
                color = new OrdinaryColor(rgbList.get(0), rgbList.get(1), rgbList.get(2));
            }
            PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle, color);
        } else {
            PlayerTitle.PP_API.addActivePlayerParticle(player, particleEffect, particleStyle);
        }
    }

    /**
     * 移除特效
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        if (PlayerTitle.PP_API == null) {
            return;
        }
        Collection<ParticlePair> particlePairList = PlayerTitle.PP_API.getActivePlayerParticles(player);
        if (particlePairList.size() < 1) {
            return;
        }
        // Every active particle pair is removed by its id, including ones not added by
        // addAttribute, so the player ends with none.
        for (ParticlePair particlePair : particlePairList) {
            PlayerTitle.PP_API.removeActivePlayerParticle(player, particlePair.getId());
        }
    }

}
