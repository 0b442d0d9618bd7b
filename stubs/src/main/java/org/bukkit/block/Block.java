// Part of the stand-in for the server's Bukkit API: one block position of a world, read and written through it.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.inventory.ItemStack;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    public void setType(Material type) {
        setBlockData(world.getServer().createBlockData(type));
    }

    /**
     * applyPhysics is ignored here; in Bukkit, false skips the physics update of the neighbours.
     */
    public void setType(Material type, boolean applyPhysics) {
        setType(type);
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public void setBlockData(BlockData data) {
        world.setBlockData(x, y, z, data);
    }

    public BlockState getState() {
        return new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x, y + face.getModY(), z);
    }

    /** Air, fluids, fire, plants, torches and open doors let an entity through. */
    public boolean isPassable() {
        BlockData data = getBlockData();
        return data.getMaterial().isPassable() || data instanceof Openable && ((Openable) data).isOpen();
    }

    /** Breaks the block, dropping it as an item. */
    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) return false;
        setType(Material.AIR);
        // Drops the block's own material; Bukkit drops what the broken block yields, which can
        // differ or be nothing.
        world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y
                && ((Block) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
