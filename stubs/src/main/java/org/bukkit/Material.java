// Part of the stand-in for the server's Bukkit API: the block and item kinds the plugin and the console use.
package org.bukkit;

public enum Material {
    AIR(true), STONE(false), DIRT(false), GLASS(false), ICE(false), PUMPKIN(false), CARVED_PUMPKIN(false),
    WATER(true), FIRE(true), TORCH(true), WALL_TORCH(true), SEAGRASS(true), TALL_SEAGRASS(true), KELP_PLANT(true),
    OAK_DOOR(false), OAK_TRAPDOOR(false), STICK(false), DIAMOND(false), REDSTONE(false), SALMON(false),
    INK_SAC(false), FIREWORK_ROCKET(false), IRON_HELMET(false), IRON_CHESTPLATE(false), IRON_LEGGINGS(false),
    IRON_BOOTS(false), IRON_SWORD(false);

    private final boolean passable;

    Material(boolean passable) {
        this.passable = passable;
    }

    /** Whether an entity can move through a block of this kind. */
    public boolean isPassable() {
        return passable;
    }

    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        for (Material m : values()) {
            if (m.name().equals(key)) return m;
        }
        return null;
    }
}
