/*
 * Applies the particle effect tied to a title to a player by looking up the title's TitleParticle
 * record and dispatching on its particle type to one of three backend helper singletons.
 * setParticle first clears effects on all three backends, then adds the one for the new title, so
 * effects left by an earlier title on any backend are cleared first. The public removeParticle
 * clears only the backend named by the given title's record.
 */
package com.beldetec.playertitle.particle;

import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.entity.Player;

public class ParticleManageUtil {

    /**
     * Adds nothing when the title has no particle record; a type outside the three handled cases
     * reaches the empty default and also adds nothing.
     */
    private static void addParticle(Player player, Integer titleId) {

        TitleParticle titleParticle = TitleParticleService.getInstance().findByTitleId(titleId);
        if (titleParticle == null) {
            return;
        }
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
        }
    }

    /**
     * Clears all three backends because the player's previous title is not known here; each helper
     * returns early on its own when its backend is unavailable.
     */
    private static void removeParticle(Player player) {
        SuperTrailsProUtil.getInstance().removeAttribute(player);
        SuperTrailsUtil.getInstance().removeAttribute(player);
        PlayerParticlesUtil.getInstance().removeAttribute(player);
    }

    public static void removeParticle(Player player, Integer titleId) {

        TitleParticle titleParticle = TitleParticleService.getInstance().findByTitleId(titleId);
        if (titleParticle == null) {
            return;
        }
        ParticleTypeEnum particleTypeEnum = ParticleTypeEnum.getEnum(titleParticle.getParticleType());
        switch (particleTypeEnum) {
            case SUPER_TRAILS:
                SuperTrailsUtil.getInstance().removeAttribute(player);
                break;
            case SUPER_TRAILS_PRO:
                SuperTrailsProUtil.getInstance().removeAttribute(player);
                break;
            case PLAYER_PARTICLES:
                PlayerParticlesUtil.getInstance().removeAttribute(player);
                break;
            default:
        }
    }

    public static void setParticle(Player player, Integer titleId) {
        removeParticle(player);
        addParticle(player, titleId);
    }


}
