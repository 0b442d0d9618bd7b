// Part of the stand-in for the server's Bukkit API: an RGB colour for particles and fireworks.
package org.bukkit;

public final class Color {

    public static final Color AQUA = fromRGB(0, 255, 255);
    public static final Color BLACK = fromRGB(0, 0, 0);
    public static final Color BLUE = fromRGB(0, 0, 255);
    public static final Color GRAY = fromRGB(128, 128, 128);
    public static final Color GREEN = fromRGB(0, 128, 0);
    public static final Color LIME = fromRGB(0, 255, 0);
    public static final Color ORANGE = fromRGB(255, 165, 0);
    public static final Color PURPLE = fromRGB(128, 0, 128);
    public static final Color RED = fromRGB(255, 0, 0);
    public static final Color WHITE = fromRGB(255, 255, 255);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Bukkit throws for a channel outside 0 to 255; this stub checks nothing.
     */
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red << 16 | green << 8 | blue);
    }

    public int asRGB() {
        return rgb;
    }
}
