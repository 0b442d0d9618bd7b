// Part of the stand-in for the server's Bukkit API: a copy of a block as it was, which can be put back.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class BlockState {

    private final Block block;
    private final BlockData data;

    BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    /** Puts the block back as it was copied. */
    public boolean update(boolean force) {
        block.setBlockData(data);
        return true;
    }
}
