package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for a Minecraft server (reports itself as 1.16): players kept in memory, a plugin
 * manager, a services manager, a tick scheduler and a scoreboard manager. All that players and the
 * console are sent is printed to {@link #getOut()}.
 */
public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World("world");

    public Server(PrintStream out) {
        this.out = out;
        this.console = new ConsoleCommandSender(this);
        Bukkit.setServer(this);
    }

    public PrintStream getOut() {
        return out;
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "StandIn (MC: 1.16.5)";
    }

    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Returns the player of that name, online or not, creating one the first time (offline).
     */
    public Player getOrCreatePlayer(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
            player = new Player(this, name, uuid);
            players.put(name.toLowerCase(), player);
        }
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        Collection<Player> online = new ArrayList<>();
        for (Player player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    public Player getPlayerExact(String name) {
        if (name == null) {
            return null;
        }
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Like Bukkit: an exact name first, else the one online player whose name starts with it.
     */
    public Player getPlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null || name == null) {
            return player;
        }
        for (Player online : getOnlinePlayers()) {
            if (online.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return online;
            }
        }
        return null;
    }
}
