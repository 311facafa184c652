package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.api.ColorApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Language messages and colour codes.
 */
public class BaseUtil {
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
    /**
     * The language file, set by HandyConfigUtil.loadLangConfig
     */
    static FileConfiguration langConfig;

    /**
     * @return the coloured message, or "" when the key is missing
     */
    public static String getLangMsg(String key) {
        return getLangMsg(key, "");
    }

    public static String getLangMsg(String key, String def) {
        String msg = langConfig == null ? null : langConfig.getString(key);
        return replaceChatColor(msg == null ? def : msg);
    }

    /**
     * "&" colour codes become section codes; with ColorApi enabled, "&#rrggbb" becomes a hex colour.
     */
    public static String replaceChatColor(String str) {
        if (str == null) {
            return null;
        }
        if (ColorApi.isEnabled()) {
            Matcher matcher = HEX.matcher(str);
            StringBuffer out = new StringBuffer();
            while (matcher.find()) {
                StringBuilder hex = new StringBuilder("&x");
                for (char c : matcher.group(1).toCharArray()) {
                    hex.append('&').append(c);
                }
                matcher.appendReplacement(out, hex.toString());
            }
            str = matcher.appendTail(out).toString();
        }
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
