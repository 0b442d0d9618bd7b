// Part of the stand-in for the server's Bukkit API: the particles the plugin spawns (not rendered).
package org.bukkit;

public enum Particle {
    BUBBLE_COLUMN_UP, REDSTONE, SMOKE_NORMAL, SNOWBALL, WATER_DROP;

    public static class DustOptions {

        public DustOptions(Color color, float size) {
        }
    }
}
