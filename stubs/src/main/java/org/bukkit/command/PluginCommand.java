package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a command declared in plugin.yml, run through its executor.
 */
public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, Plugin plugin) {
        super(name);
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /**
     * No permission check or usage message here; Bukkit also falls back to the owning plugin as
     * executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (tabCompleter == null) {
            return Collections.emptyList();
        }
        List<String> list = tabCompleter.onTabComplete(sender, this, alias, args);
        return list == null ? Collections.<String>emptyList() : list;
    }
}
