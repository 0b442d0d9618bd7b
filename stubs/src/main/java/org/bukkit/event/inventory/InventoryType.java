// Part of the stand-in for the server's Bukkit API: inventory kinds and the kinds of slot in them.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;

    public enum SlotType {
        ARMOR, CONTAINER, QUICKBAR
    }
}
