/*
 * Sets the plugin up when the server enables it: it writes the default config and gives it a
 * header, registers a WandEvents listener and the hpwand command executor, and then builds a
 * shaped crafting recipe for a stick named "Wand". The nine recipe ingredients come from the
 * config keys Crafting.Slot 1 to Crafting.Slot 9. The config steps run before wand_maker because
 * wand_maker reads those keys. The recipe is kept in a static field.
 */
package me.belvolio.potterwand;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable, and wand_maker uses it as the owner of the recipe's
     * NamespacedKey, so it must be assigned before wand_maker runs.
     */
    Plugin plugin;
    /**
     * Static, so it can be read without a Main instance; it stays null until onEnable has run
     * wand_maker.
     */
    public static ShapedRecipe wand_recipe;

    @Override
    public void onEnable() {
        // Plugin startup logic

        plugin = this;

        saveDefaultConfig();
        registerConfig();

        Logger l = Logger.getLogger("Minecraft");
        l.info("HPWand was enabled");

        // The listener and the command executor both get this instance so they can read its
        // config.
        Bukkit.getPluginManager().registerEvents(new WandEvents(this), this);
        this.getCommand("hpwand").setExecutor(new WandCommand(this));

        wand_maker();
    }

    private void registerConfig(){
        // The header maps the slot numbers to the 3x3 grid row by row: Slot 1 to 3 are the top row
        // and Slot 7 to 9 the bottom row.
        getConfig().options().header(" HPWand Config\n\n Crafting takes the form\n\n    Slot 1, Slot 2, Slot 3\n    Slot 4, Slot 5, Slot 6\n    Slot 7, Slot 8, Slot 9\n\n in the crafting workbench");
        getConfig().options().copyHeader(true);
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    @Override
    public void onDisable() {

    }

    private void wand_maker(){


        ItemStack wand = new ItemStack(Material.STICK, 1);
        ItemMeta wand_meta = wand.getItemMeta();
        wand_meta.setDisplayName(ChatColor.AQUA + "Wand");
        wand.setItemMeta(wand_meta);

        wand_recipe = new ShapedRecipe(new NamespacedKey(plugin, "wand"), wand);

        // Each of the nine distinct characters stands for one grid cell, read row by row, so '!'
        // is Slot 1 and '(' is Slot 9, matching the setIngredient calls below.
        wand_recipe.shape("!@#", "$%^", "&*(");

        // Read the crafting slots from the config
        Material slot1 = Material.matchMaterial(getConfig().getString("Crafting.Slot 1"));
        // matchMaterial resolves each configured name without regard to case.
        Material slot2 = Material.matchMaterial(getConfig().getString("Crafting.Slot 2"));
        Material slot3 = Material.matchMaterial(getConfig().getString("Crafting.Slot 3"));

        Material slot4 = Material.matchMaterial(getConfig().getString("Crafting.Slot 4"));
        Material slot5 = Material.matchMaterial(getConfig().getString("Crafting.Slot 5"));
        Material slot6 = Material.matchMaterial(getConfig().getString("Crafting.Slot 6"));

        Material slot7 = Material.matchMaterial(getConfig().getString("Crafting.Slot 7"));
        Material slot8 = Material.matchMaterial(getConfig().getString("Crafting.Slot 8"));
        Material slot9 = Material.matchMaterial(getConfig().getString("Crafting.Slot 9"));

        wand_recipe.setIngredient('!', slot1);
        wand_recipe.setIngredient('@', slot2);
        wand_recipe.setIngredient('#', slot3);

        wand_recipe.setIngredient('$', slot4);
        wand_recipe.setIngredient('%', slot5);
        wand_recipe.setIngredient('^', slot6);

        wand_recipe.setIngredient('&', slot7);
        wand_recipe.setIngredient('*', slot8);
        wand_recipe.setIngredient('(', slot9);

        // Until this call the recipe is only an object; adding it to the server makes crafting
        // tables recognise it.
        getServer().addRecipe(wand_recipe);

    }
}
