// Part of the stand-in for the server's Bukkit API: a stack of items; its meta is copied on get and set.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The damage taken; 0 is as new. */
    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta, or null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta != null) return meta.clone();
        return type == Material.FIREWORK_ROCKET ? new FireworkMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** The same kind, damage and meta, whatever the amount: such stacks merge. */
    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && o.durability == durability && Objects.equals(o.meta, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.durability = durability;
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return type + (amount != 1 ? " x" + amount : "") + (durability != 0 ? " damage " + durability : "")
                + (meta != null ? " " + meta : "");
    }
}
