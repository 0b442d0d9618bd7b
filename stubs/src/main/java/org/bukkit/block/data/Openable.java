// Part of the stand-in for the server's Bukkit API: block data that opens and closes.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Openable extends BlockData {

    private boolean open;

    public Openable(Material material) {
        super(material);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return super.toString() + (open ? " open" : " closed");
    }
}
