// Part of the stand-in for the server's Bukkit API: a fireball with its shooter; its flight is not simulated.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Entity {

    private LivingEntity shooter;
    private boolean incendiary = true;

    public Fireball(Location location) {
        super(EntityType.FIREBALL, location);
    }

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }

    public boolean isIncendiary() {
        return incendiary;
    }

    public void setIsIncendiary(boolean incendiary) {
        this.incendiary = incendiary;
    }
}
