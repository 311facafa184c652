package com.beldetec.playertitle.hook;

import com.beldetec.playertitle.PlayerTitle;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * @description PlaceholderApiUtil
 */
public class PlaceholderApiUtil {


    /**
     * 变量转换
     *
     * @param player 玩家
     * @param str    字符串
     * @return 转换后的字符串
     */
    public static String set(Player player, String str) {
        // The input comes back unchanged when PlaceholderAPI is off or the player is null, so
        // callers may pass a player looked up while offline.
        if (PlayerTitle.USE_PAPI && player != null) {
            return PlaceholderAPI.setPlaceholders(player, str);
        }
        return str;
    }

    /**
     * 变量转换
     *
     * @param player  玩家
     * @param strList 字符串集合
     * @return 转换后的字符串集合
     */
    public static List<String> set(Player player, List<String> strList) {
        // Without a player or PlaceholderAPI, the same list instance is returned, not a new list.
        if (PlayerTitle.USE_PAPI && player != null) {
            return PlaceholderAPI.setPlaceholders(player, strList);
        }
        return strList;
    }
    /**
     * 变量转换
     *
     * @param playerName 玩家名称
     * @param str        字符串
     * @return 转换后的字符串
     */
    public static String set(String playerName, String str) {
        return set(Bukkit.getPlayer(playerName), str);
    }

}
