// Part of the stand-in for the server's Bukkit API: a dropped item; it ages, despawns and is picked up.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack stack;
    private int pickupDelay = 10;
    private int age;

    public Item(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void setPickupDelay(int delay) {
        pickupDelay = delay;
    }

    /**
     * Host: at 6000 ticks of age ItemDespawnEvent fires; with no pickup delay left the item goes to
     * a player within one block.
     */
    @Override
    public void tick() {
        super.tick();
        if (++age >= 6000) {
            ItemDespawnEvent event = new ItemDespawnEvent(this);
            getServer().getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                remove();
                return;
            }
        }
        if (--pickupDelay > 0) return;
        for (Entity e : getNearbyEntities(1, 1, 1)) {
            if (e instanceof Player) {
                ((Player) e).getInventory().addItem(stack);
                remove();
                return;
            }
        }
    }
}
