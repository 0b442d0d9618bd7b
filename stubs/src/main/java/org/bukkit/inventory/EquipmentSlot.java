// Part of the stand-in for the server's Bukkit API: the hand an action is done with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    OFF_HAND
}
