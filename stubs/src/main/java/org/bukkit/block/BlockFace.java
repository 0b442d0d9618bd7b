// Part of the stand-in for the server's Bukkit API: the neighbour below a block.
package org.bukkit.block;

public enum BlockFace {
    DOWN(-1);

    private final int modY;

    BlockFace(int modY) {
        this.modY = modY;
    }

    public int getModY() {
        return modY;
    }
}
