/*
 * Shows a player's stored title before their name in the tab list when the isTab setting is on. It
 * gives them a main-scoreboard team named after them, with the title as the team prefix, then
 * shows that board to every online player.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.constants.TitleConstants;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * Tab称号处理相关
 */
public class TitleTabUtil {

    /**
     * 设置Tab称号
     */
    public static void setTitleTab(Player player) {
        boolean isTab = ConfigUtil.config.getBoolean("isTab");
        if (!isTab) {
            return;
        }

        // 获取用户的称号
        String titleName = TitleConstants.playerTitleMap.get(player.getUniqueId());
        // Tab称号长度
        if (titleName.length() > TitleConstants.TAB_LENGTH) {
            // Titles longer than TAB_LENGTH keep only their first 16 characters.
            titleName = titleName.substring(0, 16);
        }
        // 设置tabHead
        ScoreboardManager scoreboardManager = Bukkit.getScoreboardManager();
        if (scoreboardManager == null) return;
        Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();

        // Prefix and entry are set only when the team is first created, so an existing team keeps
        // its earlier prefix.
        Team team = board.getTeam(player.getName());
        if (team == null) {
            team = board.registerNewTeam(player.getName());
            team.setPrefix(titleName);
            team.addEntry(player.getName());
        }

        //设置全员生效一次
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // Every online player gets the shared main board, so each of them sees the new prefix.
            onlinePlayer.setScoreboard(board);
        }
    }
}
