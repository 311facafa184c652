package org.bukkit.scheduler;

/**
 * Stand-in for a scheduled task.
 */
public class BukkitTask {
    private final int taskId;
    private final Runnable runnable;
    private final long dueTick;
    private boolean cancelled;

    BukkitTask(int taskId, Runnable runnable, long dueTick) {
        this.taskId = taskId;
        this.runnable = runnable;
        this.dueTick = dueTick;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets a flag, which the scheduler checks when the task falls due; Bukkit cancels through
     * the scheduler.
     */
    public void cancel() {
        cancelled = true;
    }

    long getDueTick() {
        return dueTick;
    }

    Runnable getRunnable() {
        return runnable;
    }
}
