/*
 * Shows each player's current title as a tab-list prefix by placing the player in a scoreboard
 * team named after them, on one shared scoreboard. init creates that scoreboard and must run
 * before setTitleTab or delTitleTab, since both read it. Both do nothing when the isTab config key
 * is false.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class TitleTabUtil {
    /**
     * One board is shared by all players, and every online player is switched to it whenever any
     * prefix is set.
     */
    private static Scoreboard board;


    public static void init() {
        ScoreboardManager scoreboardManager = Bukkit.getScoreboardManager();
        if (scoreboardManager == null) {
            return;
        }
        board = scoreboardManager.getNewScoreboard();
    }

    public static void setTitleTab(Player player) {
        boolean isTab = ConfigUtil.CONFIG.getBoolean("isTab");
        if (!isTab) {
            return;
        }
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_SHOW_MAP.get(player.getUniqueId());
        String titleName = "";
        // A player missing from TITLE_PLAYER_SHOW_MAP gets the "default" config value, or an empty
        // prefix when that key is unset.
        if (titlePlayer == null) {
            titleName = ConfigUtil.CONFIG.getString("default", "");
        } else {
            titleName = titlePlayer.getTitleName();
        }
        titleName = BaseUtil.replaceChatColor(titleName);
        titleName = PlaceholderApiUtil.set(player, titleName);
        // 队伍前缀长度限制: 1.13 以下 16, 以上 64
        if (VersionCheckEnum.getEnum().getVersionId() < VersionCheckEnum.V_1_13.getVersionId() && titleName.length() > 16) {
            // The cut is made after color replacement and placeholder expansion, so color codes
            // count toward the limit. For example, a 20-character prefix on a pre-1.13 server
            // keeps only its first 16 characters.
            titleName = titleName.substring(0,16);
        }
        if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_13.getVersionId() && titleName.length() > 64) {
            titleName = titleName.substring(0,64);
        }
        // An existing team is reused, so repeated calls only change the prefix.
        Team team = board.getTeam(player.getName());
        if (team == null) {
            team = board.registerNewTeam(player.getName());
        }
        team.setPrefix(titleName);
        team.addEntry(player.getName());
        // Setting the board for every online player shows the new prefix to all of them, and
        // replaces any other scoreboard they were viewing.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (onlinePlayer != null) {
                onlinePlayer.setScoreboard(board);
            }
        }
    }

    public static void delTitleTab(Player player) {
        boolean isTab = ConfigUtil.CONFIG.getBoolean("isTab");
        if (!isTab) {
            return;
        }
        // Unregistering removes the team and its prefix. A player with no team is ignored.
        Team team = board.getTeam(player.getName());
        if (team != null) {
            team.unregister();
        }
    }
}
