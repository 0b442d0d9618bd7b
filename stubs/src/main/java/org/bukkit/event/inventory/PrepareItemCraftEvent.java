// Part of the stand-in for the server's Bukkit API: a recipe matched the crafting grid; its result slot may be changed.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ShapedRecipe;

public class PrepareItemCraftEvent extends Event {

    private final CraftingInventory inventory;
    private final ShapedRecipe recipe;
    private final List<HumanEntity> viewers;

    public PrepareItemCraftEvent(CraftingInventory inventory, ShapedRecipe recipe, List<HumanEntity> viewers) {
        this.inventory = inventory;
        this.recipe = recipe;
        this.viewers = viewers;
    }

    public CraftingInventory getInventory() {
        return inventory;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
