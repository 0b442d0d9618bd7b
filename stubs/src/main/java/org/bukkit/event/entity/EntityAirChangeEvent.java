// Part of the stand-in for the server's Bukkit API: an entity's air is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityAirChangeEvent extends Event implements Cancellable {

    private final Entity entity;
    private final int amount;
    private boolean cancelled;

    public EntityAirChangeEvent(Entity entity, int amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public Entity getEntity() {
        return entity;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
