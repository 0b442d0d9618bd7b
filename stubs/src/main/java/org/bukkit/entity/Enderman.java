// Part of the stand-in for the server's Bukkit API: an enderman, which can carry a block.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class Enderman extends Mob {

    private BlockData carried;

    public Enderman(Location location) {
        super(EntityType.ENDERMAN, location);
    }

    public BlockData getCarriedBlock() {
        return carried;
    }

    public void setCarriedBlock(BlockData block) {
        carried = block;
    }
}
