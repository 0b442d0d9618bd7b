// Part of the stand-in for the server's Bukkit API: the entity kinds, each with the class it is made as.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), DROPPED_ITEM(Item.class), ARROW(Entity.class), FIREBALL(Fireball.class),
    FIREWORK(Firework.class), ZOMBIE(Zombie.class), SKELETON(Skeleton.class), SPIDER(Spider.class),
    ENDERMAN(Enderman.class), CHICKEN(Mob.class), COW(Mob.class), SALMON(Mob.class), SQUID(Mob.class),
    SILVERFISH(Mob.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
