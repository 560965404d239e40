// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    /**
     * This stub has only BALL, while Bukkit's Type also offers shapes such as STAR and CREEPER.
     */
    public enum Type {
        BALL
    }

    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;
    private final Type type;

    private FireworkEffect(Builder b) {
        flicker = b.flicker;
        trail = b.trail;
        colors = b.colors;
        fadeColors = b.fadeColors;
        type = b.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>(), fadeColors = new ArrayList<>();
        private Type type = Type.BALL;

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        /**
         * A non-Color element fails the cast with ClassCastException, where Bukkit throws
         * IllegalArgumentException.
         */
        public Builder withColor(Iterable<?> colors) {
            for (Object c : colors)
                this.colors.add((Color) c);
            return this;
        }

        public Builder withFade(Iterable<?> colors) {
            for (Object c : colors)
                fadeColors.add((Color) c);
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty())
                throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(this);
        }
    }
}
