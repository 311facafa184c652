/*
 * Re-applies a player's particle effect from the title recorded for them in
 * TitleConstants.TITLE_PLAYER_PARTICLE_MAP. It first clears the effect from all three particle
 * integrations, then adds it through the one that matches the particle type stored for that title.
 * A player with no recorded title or no particle row ends up with no effect.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.entity.Player;

/**
 * @desc 粒子管理工具
 */
public class ParticleManageUtil {

    /**
     * 设置粒子效果
     *
     * @param player 玩家
     */
    public static void setParticle(Player player) {

        // Removal comes first, so switching titles or particle types does not leave the previous
        // effect running.
        removeParticle(player);
        addParticle(player);
    }

    /**
     * 添加粒子效果
     *
     * @param player 玩家
     */
    private static void addParticle(Player player) {

        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_PARTICLE_MAP.get(player.getUniqueId());

        if (titlePlayer == null) {
            return;
        }
        // The particle row is looked up in the database on each call, not cached.
        TitleParticle titleParticle =
                TitleParticleService.getInstance().findByTitleId(titlePlayer.getTitleId());
        if (titleParticle == null) {
            return;
        }

        // Only these three types add an effect. Any other type falls to default, so the player
        // keeps no effect after the removal.
        ParticleTypeEnum particleTypeEnum = ParticleTypeEnum.getEnum(titleParticle.getParticleType());
        switch (particleTypeEnum) {
            case SUPER_TRAILS:
                SuperTrailsUtil.getInstance().addAttribute(player, titleParticle);
                break;
            case SUPER_TRAILS_PRO:
                SuperTrailsProUtil.getInstance().addAttribute(player, titleParticle);
                break;
            case PLAYER_PARTICLES:
                PlayerParticlesUtil.getInstance().addAttribute(player, titleParticle);
                break;
            default:
                break;
        }
    }

    /**
     * 移除粒子效果
     *
     * @param player 玩家
     */
    private static void removeParticle(Player player) {

        // All three integrations are cleared whatever type was applied before, because the
        // previous type is not tracked here.
        SuperTrailsProUtil.getInstance().removeAttribute(player);
        SuperTrailsUtil.getInstance().removeAttribute(player);
        PlayerParticlesUtil.getInstance().removeAttribute(player);
    }

}
