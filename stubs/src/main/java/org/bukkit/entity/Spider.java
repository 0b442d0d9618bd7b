// Part of the stand-in for the server's Bukkit API: a spider.
package org.bukkit.entity;

import org.bukkit.Location;

public class Spider extends Mob {

    public Spider(Location location) {
        super(EntityType.SPIDER, location);
    }
}
