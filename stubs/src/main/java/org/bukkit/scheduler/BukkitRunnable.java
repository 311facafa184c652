package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitRunnable.
 */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTask(Plugin plugin) {
        task = Bukkit.getScheduler().runTask(plugin, this);
        return task;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
        return task;
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
        return task;
    }

    /**
     * Before scheduling this does nothing; Bukkit throws IllegalStateException there.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
