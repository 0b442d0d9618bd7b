// Part of the stand-in for the server's Bukkit API: a firework's shape, colours, fade and trail.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

    /**
     * Only two shapes here; Bukkit's Type also has BALL_LARGE, STAR and BURST.
     */
    public enum Type {
        BALL, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fades;
    private final boolean trail;

    private FireworkEffect(Type type, List<Color> colors, List<Color> fades, boolean trail) {
        this.type = type;
        this.colors = colors;
        this.fades = fades;
        this.trail = trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        List<String> rgb = new ArrayList<>();
        for (Color c : colors) rgb.add(String.format("#%06X", c.asRGB()));
        return type + rgb.toString() + (fades.isEmpty() ? "" : " fade") + (trail ? " trail" : "");
    }

    public static final class Builder {

        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        private boolean trail;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fades.add(color);
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * This stub builds even with no colour, whereas Bukkit's build throws
         * IllegalStateException when no colour was added.
         */
        public FireworkEffect build() {
            return new FireworkEffect(type, new ArrayList<>(colors), new ArrayList<>(fades), trail);
        }
    }
}
