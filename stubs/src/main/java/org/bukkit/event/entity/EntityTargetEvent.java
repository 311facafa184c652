package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Stand-in for Bukkit's EntityTargetEvent: a mob choosing a target, and why.
 */
public class EntityTargetEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity target;
    private final TargetReason reason;
    private boolean cancel;

    /**
     * Takes no targeting entity, unlike Bukkit's event, which also has getEntity and setTarget.
     */
    public EntityTargetEvent(Entity target, TargetReason reason) {
        this.target = target;
        this.reason = reason;
    }

    public Entity getTarget() {
        return target;
    }

    public TargetReason getReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * Stand-in for the target reasons.
     */
    public enum TargetReason {
        CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY, CUSTOM
    }
}
