// Part of the stand-in for the server's Bukkit API: the armour and hand items of a living entity.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {

    private ItemStack helmet, chestplate, leggings, boots, mainHand, offHand;

    /** An empty slot holds null; AIR empties it. */
    static ItemStack slot(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item;
    }

    /** The hands are never null: an empty hand holds AIR. */
    static ItemStack hand(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = slot(item);
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = slot(item);
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack item) {
        leggings = slot(item);
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack item) {
        boots = slot(item);
    }

    public ItemStack getItemInMainHand() {
        return hand(mainHand);
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = slot(item);
    }

    public ItemStack getItemInOffHand() {
        return hand(offHand);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = slot(item);
    }
}
