/*
 * Works out a numeric limit for a player from one config section. It starts from the section's
 * "default" entry and raises it to the highest value among the entries whose permission node the
 * player holds. The int and long variants truncate that double.
 */
package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.InitApi;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * 获取权限
 *
 */
public class HandyPermissionUtil {

    private HandyPermissionUtil() {
    }

    /**
     * 获取权限
     *
     */
    public static Double getDoubleNumber(Player player, FileConfiguration config, String type) {
        // If no "type.default" is set, the start value is 1; if the section itself is missing,
        // that value is returned as is.
        double defaultNumber = config.getDouble(type + ".default", 1);
        ConfigurationSection configurationSection = config.getConfigurationSection(type);
        if (configurationSection == null) {
            return defaultNumber;
        }
        Map<String, Object> values = configurationSection.getValues(false);
        for (String key : values.keySet()) {
            // The node is "<pluginName>.<type>.<key>", so with type "amount", default 3, vip 5 and
            // svip 10, a player holding only "<pluginName>.amount.vip" gets 5.
            if (!player.hasPermission(InitApi.PLUGIN.getName() + "." + type + "." + key)) {
                continue;
            }
            double number = config.getDouble(type + "." + key);
            // Only a larger value replaces the current one, so the result never drops below the
            // default.
            if (number > defaultNumber) {
                defaultNumber = number;
            }
        }
        return defaultNumber;
    }

    /**
     * 获取权限
     *
     */
    public static int getIntNumber(Player player, FileConfiguration config, String type) {
        // intValue truncates toward zero, so a value of 2.9 becomes 2.
        return getDoubleNumber(player, config, type).intValue();
    }

    /**
     * 获取权限
     *
     */
    public static long getLongNumber(Player player, FileConfiguration config, String type) {
        return getDoubleNumber(player, config, type).longValue();
    }

}
