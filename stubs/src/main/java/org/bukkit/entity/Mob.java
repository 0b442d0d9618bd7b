// Part of the stand-in for the server's Bukkit API: a mob that chooses the nearest player within 16 blocks as its target.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityTargetEvent;

public class Mob extends LivingEntity {

    private LivingEntity target;

    public Mob(EntityType type, Location location) {
        super(type, location);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** Host: a nearest player within 16 blocks other than the target fires EntityTargetEvent. */
    @Override
    public void tick() {
        super.tick();
        Player nearest = null;
        for (Entity e : getNearbyEntities(16, 16, 16)) {
            if (e instanceof Player && e.getLocation().distance(getLocation()) <= 16 && (nearest == null
                    || e.getLocation().distance(getLocation()) < nearest.getLocation().distance(getLocation())))
                nearest = (Player) e;
        }
        if (nearest == null || nearest == target) return;
        EntityTargetEvent event = new EntityTargetEvent(this, nearest);
        getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) target = (LivingEntity) event.getTarget();
    }
}
