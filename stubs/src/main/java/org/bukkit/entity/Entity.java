// Part of the stand-in for the server's Bukkit API: anything with a place in the world; its velocity is stored, not simulated.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private boolean dead;
    private int fireTicks;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        location.getWorld().addEntity(this);
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Server getServer() {
        return getWorld().getServer();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector v) {
        velocity = v.clone();
    }

    public boolean teleport(Location l) {
        location = l.clone();
        return true;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        getWorld().removeEntity(this);
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    /** The living and other entities, this one left out, within the given distance on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.location;
            if (e != this && !e.dead && Math.abs(l.getX() - location.getX()) <= x
                    && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z)
                near.add(e);
        }
        return near;
    }

    /** Host: one tick of this entity's life. */
    public void tick() {
        if (fireTicks > 0) fireTicks--;
    }

    /** Host: marks a dead player, who stays in the world. */
    protected void setDead() {
        dead = true;
    }
}
