// Part of the stand-in for the server's Bukkit API: one flat world, STONE below y=64 and AIR above unless set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Server server;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    World(Server server) {
        this.server = server;
    }

    public Server getServer() {
        return server;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data != null ? data.clone() : new BlockData(y < 64 ? Material.STONE : Material.AIR);
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data.clone());
    }

    /** The entities that have not died or been removed, players included. */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /** Host: a new entity joins the world. */
    public void addEntity(Entity e) {
        entities.add(e);
    }

    /** Host: a dead or removed entity leaves the world. */
    public void removeEntity(Entity e) {
        entities.remove(e);
    }

    /**
     * Sounds here, and particles in the overloads below, do nothing; in Bukkit they go to the
     * players nearby.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) {
    }

    public void spawnParticle(Particle p, Location l, int count) {
    }

    public void spawnParticle(Particle p, Location l, int count, double dx, double dy, double dz) {
    }

    public <T> void spawnParticle(Particle p, Location l, int count, double dx, double dy, double dz, double extra,
            T data) {
    }

    public void spawnParticle(Particle p, double x, double y, double z, int count, double dx, double dy, double dz) {
    }

    public <T> void spawnParticle(Particle p, double x, double y, double z, int count, double dx, double dy,
            double dz, double extra, T data) {
    }

    public Entity spawnEntity(Location l, EntityType type) {
        switch (type) {
            case ZOMBIE: return new Zombie(l);
            case SKELETON: return new Skeleton(l);
            case SPIDER: return new Spider(l);
            case ENDERMAN: return new Enderman(l);
            case FIREBALL: return new Fireball(l);
            case FIREWORK: return new Firework(l);
            case ARROW: return new Entity(type, l);
            case PLAYER: case DROPPED_ITEM: throw new IllegalArgumentException("players join and items drop");
            default: return new Mob(type, l);
        }
    }

    public <T extends Entity> T spawn(Location l, Class<T> type) {
        for (EntityType t : EntityType.values()) {
            if (t.getEntityClass() == type) return type.cast(spawnEntity(l, t));
        }
        throw new IllegalArgumentException("cannot spawn " + type.getSimpleName());
    }

    public Item dropItemNaturally(Location l, ItemStack item) {
        // The item stays exactly at the given location; Bukkit's dropItemNaturally adds a small
        // random offset.
        return new Item(l, item);
    }

    public boolean createExplosion(Location l, float power) {
        return createExplosion(l, power, false, true);
    }

    /**
     * Breaks the blocks within power of the centre, sets fire on the air above solid ground there,
     * and damages living entities within twice the power, less with distance.
     */
    public boolean createExplosion(Location l, float power, boolean setFire, boolean breakBlocks) {
        int r = (int) Math.ceil(power);
        List<Block> sphere = new ArrayList<>();
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++)
                    if (x * x + y * y + z * z <= power * power) sphere.add(getBlockAt(l.clone().add(x, y, z)));
        if (breakBlocks) {
            for (Block b : sphere) b.setType(Material.AIR);
        }
        if (setFire) {
            for (Block b : sphere) {
                if (b.getType() == Material.AIR && !b.getRelative(org.bukkit.block.BlockFace.DOWN).isPassable())
                    b.setType(Material.FIRE);
            }
        }
        for (Entity e : getEntities()) {
            double d = e.getLocation().distance(l);
            if (e instanceof LivingEntity && d < 2 * power) {
                ((LivingEntity) e).damage((1 - d / (2 * power)) * 7 * power, null, DamageCause.BLOCK_EXPLOSION);
            }
        }
        // Always true here; Bukkit returns false when the explosion was cancelled.
        return true;
    }

    /** Host: one tick for every entity. */
    void tick() {
        for (Entity e : getEntities()) {
            if (!e.isDead()) e.tick();
        }
    }
}
