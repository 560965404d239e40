// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

public final class Color {
    public static final Color WHITE = new Color(0xFFFFFF);
    public static final Color SILVER = new Color(0xC0C0C0);
    public static final Color RED = new Color(0xFF0000);
    public static final Color BLUE = new Color(0x0000FF);
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}
