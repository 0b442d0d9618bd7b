// Part of the stand-in for the server's Bukkit API: a door half; a door placed by the host is its bottom half.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;

public class Door extends Openable implements Bisected {

    public Door(Material material) {
        super(material);
    }

    @Override
    public Half getHalf() {
        return Half.BOTTOM;
    }
}
