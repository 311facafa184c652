/*
 * Shows each player's title as a name prefix through one shared scoreboard. init creates the board
 * and must run before the other methods. setTitleTab puts each player in a team named after them,
 * with the title as the prefix, then gives the board to every online player. delTitleTab
 * unregisters that team. Both methods do nothing when "isTab" is false.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.lib.constants.VersionCheckEnum;
import cn.handyplus.lib.core.StrUtil;

import com.beldetec.playertitle.constants.TitleConstants;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * 头顶称号
 *
 */
public class TitleTabUtil {

    /**
     * The single board shared by all players; it stays null if init found no scoreboard manager.
     */
    private static Scoreboard board;

    /**
     * 初始化
     */
    public static void init() {
        ScoreboardManager scoreboardManager = Bukkit.getScoreboardManager();
        // The scoreboard manager can be null, for example before worlds load; board then stays
        // unset.
        if (scoreboardManager == null) {
            return;
        }
        board = scoreboardManager.getNewScoreboard();
    }

    /**
     * 设置头顶称号
     *
     * @param player 玩家
     */
    public static void setTitleTab(Player player) {
        boolean isTab = ConfigUtil.CONFIG.getBoolean("isTab");
        if (!isTab) {
            return;
        }
        // The title falls back first to the "default" config text, then to an empty string, so
        // later code never sees null.
        String titleName = TitleConstants.PLAYER_TITLE_MAP.get(player.getUniqueId());
        if (StrUtil.isEmpty(titleName)) {
            titleName = ConfigUtil.CONFIG.getString("default");
            if (StrUtil.isEmpty(titleName)) {
                titleName = "";
            }
        }
        titleName = PlaceholderApiUtil.set(player, titleName);
        // The prefix is capped at 16 characters before 1.13 and at 64 from 1.13 on; a 20-character
        // title on 1.12 keeps its first 16.
        if (VersionCheckEnum.getEnum().getVersionId() < VersionCheckEnum.V_1_13.getVersionId() && titleName.length() > 16) {
            titleName = titleName.substring(0, 16);
        }
        if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_13.getVersionId() && titleName.length() > 64) {
            titleName = titleName.substring(0, 64);
        }
        final String finalTitleName = titleName;

        // The team name equals the player name, so repeat calls reuse the same team and only
        // update the prefix.
        Team team = board.getTeam(player.getName());
        if (team == null) {
            team = board.registerNewTeam(player.getName());
        }
        team.setPrefix(finalTitleName);
        team.addEntry(player.getName());

        // Reassigning the board to everyone online makes the new prefix visible to players who
        // joined earlier.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (onlinePlayer == null) {
                continue;
            }
            onlinePlayer.setScoreboard(board);
        }
    }

    /**
     * 删除头顶称号
     *
     * @param player 玩家
     */
    public static void delTitleTab(Player player) {
        boolean isTab = ConfigUtil.CONFIG.getBoolean("isTab");
        if (!isTab) {
            return;
        }
        // Unregistering the player's team drops both the prefix and the membership; with no team,
        // nothing happens.
        Team team = board.getTeam(player.getName());
        if (team != null) {
            team.unregister();
        }
    }
}
