// Part of the stand-in for the server's Bukkit API: the potion effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType {
    BAD_OMEN, BLINDNESS, CONFUSION, GLOWING, INCREASE_DAMAGE, INVISIBILITY, LEVITATION, NIGHT_VISION, POISON, SLOW,
    SLOW_DIGGING, SLOW_FALLING, WATER_BREATHING, WEAKNESS
}
