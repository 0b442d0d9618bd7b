// Part of the stand-in for the server's Bukkit API: a zombie.
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends Mob {

    public Zombie(Location location) {
        super(EntityType.ZOMBIE, location);
    }
}
