// Part of the stand-in for the server's Bukkit API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;

/**
 * Holds only a display name and lore, and equality compares just those two, so a subclass's fields
 * never count; toString strips colours, unlike Bukkit's serialized form.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta && Objects.equals(((ItemMeta) o).displayName, displayName)
                && Objects.equals(((ItemMeta) o).lore, lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public String toString() {
        return (displayName != null ? "'" + ChatColor.stripColor(displayName) + "'" : "")
                + (lore != null ? " " + ChatColor.stripColor(String.join(" / ", lore)) : "");
    }
}
