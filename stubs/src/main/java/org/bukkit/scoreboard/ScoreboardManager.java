package org.bukkit.scoreboard;

/**
 * Stand-in for Bukkit's scoreboard manager.
 */
public class ScoreboardManager {
    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
