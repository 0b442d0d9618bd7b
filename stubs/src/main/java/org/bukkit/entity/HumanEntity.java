// Part of the stand-in for the server's Bukkit API: a living entity with a player's inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {

    public HumanEntity(EntityType type, Location location) {
        super(type, location, new PlayerInventory());
    }

    public PlayerInventory getInventory() {
        return (PlayerInventory) getEquipment();
    }
}
