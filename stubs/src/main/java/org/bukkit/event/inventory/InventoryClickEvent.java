// Part of the stand-in for the server's Bukkit API: a player clicks a slot of their inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * The clicker, slot, slot type and item are fixed at construction; Bukkit's event also lets a
 * handler replace the item through setCurrentItem.
 */
public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final int slot;
    private final InventoryType.SlotType slotType;
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, int slot, InventoryType.SlotType slotType, ItemStack current) {
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.slotType = slotType;
        this.current = current;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getSlot() {
        return slot;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public ItemStack getCurrentItem() {
        return current;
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
