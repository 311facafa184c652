package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event.
 */
public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
