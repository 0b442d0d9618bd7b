// Part of the stand-in for the server's Bukkit API: a 3x3 crafting recipe, matched cell by cell.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        this.rows = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** Host: whether a 3x3 grid, top row first, holds the ingredients; AIR is an empty cell. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < rows.length ? rows[i / 3] : "";
            Material wanted = i % 3 < row.length() ? ingredients.get(row.charAt(i % 3)) : null;
            if ((wanted == null ? Material.AIR : wanted) != grid[i]) return false;
        }
        return true;
    }
}
