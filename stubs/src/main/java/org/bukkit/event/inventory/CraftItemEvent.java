// Part of the stand-in for the server's Bukkit API: a player takes a crafting result, which a handler may replace.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * A plain Event holding the recipe, clicker and result; Bukkit's extends InventoryClickEvent and
 * returns a general Recipe.
 */
public class CraftItemEvent extends Event implements Cancellable {

    private final ShapedRecipe recipe;
    private final HumanEntity whoClicked;
    private ItemStack current;
    private boolean cancelled;

    public CraftItemEvent(ShapedRecipe recipe, HumanEntity whoClicked, ItemStack current) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
        this.current = current;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public void setCurrentItem(ItemStack item) {
        current = item;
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
