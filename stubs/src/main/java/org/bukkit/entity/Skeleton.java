// Part of the stand-in for the server's Bukkit API: a skeleton.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Mob {

    public Skeleton(Location location) {
        super(EntityType.SKELETON, location);
    }
}
