// Part of the stand-in for the server's Bukkit API: block data with a top and a bottom half.
package org.bukkit.block.data;

public interface Bisected {

    enum Half {
        TOP, BOTTOM
    }

    Half getHalf();
}
