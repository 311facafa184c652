package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler, driven by the host: a task is due on a tick, and
 * {@link #runPending()} runs every due task (asynchronous ones too, on the caller's thread, in
 * order), including those the tasks schedule for the same tick. {@link #tick(int)} moves time on.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    private synchronized BukkitTask add(Runnable runnable, long delay) {
        BukkitTask task = new BukkitTask(nextId++, runnable, currentTick + Math.max(0, delay));
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(task, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(task, delay);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(task, 0);
    }

    public void runPending() {
        while (true) {
            BukkitTask next = null;
            synchronized (this) {
                for (BukkitTask task : tasks) {
                    if (task.getDueTick() <= currentTick) {
                        next = task;
                        break;
                    }
                }
                if (next == null) {
                    return;
                }
                tasks.remove(next);
            }
            if (!next.isCancelled()) {
                try {
                    next.getRunnable().run();
                } catch (RuntimeException e) {
                    System.err.println("Task #" + next.getTaskId() + " threw an exception");
                    e.printStackTrace();
                }
            }
        }
    }

    public void tick(int ticks) {
        runPending();
        for (int i = 0; i < ticks; i++) {
            synchronized (this) {
                currentTick++;
            }
            runPending();
        }
    }
}
