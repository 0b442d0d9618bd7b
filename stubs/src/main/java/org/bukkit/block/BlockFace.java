// Part of the stand-in for the server's Bukkit API: the six neighbours of a block.
package org.bukkit.block;

public enum BlockFace {
    UP(1), DOWN(-1);

    private final int modY;

    BlockFace(int modY) {
        this.modY = modY;
    }

    public int getModY() {
        return modY;
    }
}
