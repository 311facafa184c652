package com.beldetec.playertitle.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 粒子类型
 * </p>
 **/
public enum ParticleTypeEnum {

    SUPER_TRAILS("SuperTrails"),
    SUPER_TRAILS_PRO("SuperTrailsPro"),
    PLAYER_PARTICLES("PlayerParticles");

    /**
     * The type string stored in title_particle.particle_type.
     */
    public String getParticleType() {
        return particleType;
    }

    private final String particleType;

    ParticleTypeEnum(String particleType) {
        this.particleType = particleType;
    }

    /**
     * Matches the type string ignoring case; null when it is not one of these types.
     */
    public static ParticleTypeEnum getEnum(String particleType) {
        for (ParticleTypeEnum particleTypeEnum : ParticleTypeEnum.values()) {
            if (particleTypeEnum.getParticleType().equalsIgnoreCase(particleType)) {
                return particleTypeEnum;
            }
        }
        return null;
    }

    /**
     * The particle type strings.
     */
    public static List<String> getParticleTypeEnum() {
        List<String> list = new ArrayList<>();
        for (ParticleTypeEnum particleTypeEnum : ParticleTypeEnum.values()) {
            list.add(particleTypeEnum.getParticleType());
        }
        return list;
    }
}
