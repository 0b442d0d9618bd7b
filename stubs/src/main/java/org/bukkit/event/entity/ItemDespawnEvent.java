// Part of the stand-in for the server's Bukkit API: a dropped item is about to despawn.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ItemDespawnEvent extends Event implements Cancellable {

    private final Item item;
    private boolean cancelled;

    public ItemDespawnEvent(Item item) {
        this.item = item;
    }

    public Item getEntity() {
        return item;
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
