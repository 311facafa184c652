package com.beldetec.playertitle.lib.constants;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Values the library shares.
 */
public class BaseConstants {
    /**
     * storage.yml, loaded by InitApi.enableSql
     */
    public static FileConfiguration STORAGE_CONFIG;
    /**
     * The running server's version id (VersionCheckEnum scale)
     */
    public static int VERSION_ID = VersionCheckEnum.getEnum().getVersionId();
}
