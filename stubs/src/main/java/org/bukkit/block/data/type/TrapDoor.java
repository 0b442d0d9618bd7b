// Part of the stand-in for the server's Bukkit API: a trapdoor, placed in the bottom half of its block.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;

public class TrapDoor extends Openable implements Bisected {

    public TrapDoor(Material material) {
        super(material);
    }

    @Override
    public Half getHalf() {
        return Half.BOTTOM;
    }
}
