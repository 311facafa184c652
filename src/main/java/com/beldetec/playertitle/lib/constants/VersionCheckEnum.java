package com.beldetec.playertitle.lib.constants;

import org.bukkit.Bukkit;

/**
 * Minecraft versions by their minor number, and the running server's.
 */
public enum VersionCheckEnum {
    V_1_7(7), V_1_8(8), V_1_9(9), V_1_10(10), V_1_11(11), V_1_12(12), V_1_13(13), V_1_14(14), V_1_15(15),
    V_1_16(16), V_1_17(17), V_1_18(18), V_1_19(19), V_1_20(20), V_1_21(21);

    private final int versionId;

    VersionCheckEnum(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * The running server's version, read from the Bukkit version ("1.16.5-R0.1-SNAPSHOT"); a newer
     * one than listed counts as the newest listed.
     */
    public static VersionCheckEnum getEnum() {
        String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        int minor = Integer.parseInt(parts[1]);
        VersionCheckEnum found = V_1_7;
        for (VersionCheckEnum value : values()) {
            if (value.versionId <= minor) {
                found = value;
            }
        }
        return found;
    }
}
