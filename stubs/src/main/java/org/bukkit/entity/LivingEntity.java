// Part of the stand-in for the server's Bukkit API: an entity with health, potion effects, equipment and a line of sight.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {

    private double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment;
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        this(type, location, new EntityEquipment());
    }

    protected LivingEntity(EntityType type, Location location, EntityEquipment equipment) {
        super(type, location);
        this.equipment = equipment;
    }

    public double getHealth() {
        return health;
    }

    public double getMaxHealth() {
        return 20;
    }

    /** Health at 0 kills, with no killer. */
    public void setHealth(double health) {
        this.health = health;
        if (health <= 0 && !isDead()) {
            this.health = 0;
            killer = null;
            die();
        }
    }

    public void damage(double amount) {
        damage(amount, null, DamageCause.CUSTOM);
    }

    public void damage(double amount, Entity source) {
        damage(amount, source, DamageCause.ENTITY_ATTACK);
    }

    /** Host: damage fires EntityDamageEvent and, unless cancelled, lowers health; at 0 the entity dies. */
    public void damage(double amount, Entity source, DamageCause cause) {
        if (isDead()) return;
        EntityDamageEvent event = new EntityDamageEvent(this, cause);
        getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        health -= amount;
        if (health <= 0) {
            health = 0;
            killer = source instanceof Player ? (Player) source : null;
            die();
        }
    }

    /** Host: a mob's death fires EntityDeathEvent and removes it. */
    protected void die() {
        getServer().getPluginManager().callEvent(new EntityDeathEvent(this, new ArrayList<>()));
        remove();
    }

    public Player getKiller() {
        return killer;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /**
     * The blocks from the eyes along the look, up to maxDistance, ending with the first block that
     * is not transparent (with a null set, only AIR is).
     */
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        ArrayList<Block> sight = new ArrayList<>();
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        for (int i = 0; i * 0.05 <= maxDistance; i++) {
            Block b = getWorld().getBlockAt(eye);
            eye.add(step);
            if (sight.contains(b)) continue;
            sight.add(b);
            if (transparent == null ? b.getType() != Material.AIR : !transparent.contains(b.getType())) break;
        }
        return sight;
    }

    public void attack(Entity target) {
        if (target instanceof LivingEntity) ((LivingEntity) target).damage(2, this);
    }

    public void setCanPickupItems(boolean pickup) {
    }

    /** Host: fire and potion effects count down. */
    @Override
    public void tick() {
        super.tick();
        for (PotionEffect e : getActivePotionEffects()) {
            if (e.getDuration() <= 1) effects.remove(e.getType());
            else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
        }
    }
}
