package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.api.ColorApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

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

    public static List<String> replaceChatColor(List<String> list) {
        List<String> colored = new ArrayList<>();
        if (list != null) {
            for (String line : list) {
                colored.add(replaceChatColor(line));
            }
        }
        return colored;
    }

    /**
     * @return the whole number the text is, or null when it is not one
     */
    public static Integer isNumericToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    public static boolean isPlayer(CommandSender sender) {
        return sender instanceof Player;
    }

    /**
     * @return the display name, or the fallback when it is empty
     */
    public static String getDisplayName(String displayName, String fallback) {
        return displayName == null || displayName.isEmpty() ? fallback : displayName;
    }
}
