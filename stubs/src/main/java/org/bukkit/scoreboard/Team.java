package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for a scoreboard team: a prefix and its entries.
 */
public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    /**
     * Afterwards its methods still work here; in Bukkit they throw IllegalStateException.
     */
    public void unregister() {
        scoreboard.remove(this);
    }
}
