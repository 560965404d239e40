// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR(64, false, false), STONE(64, true, false), DIRT(64, true, false), WOOD(64, true, false),
    SAND(64, true, true), GRAVEL(64, true, true), GLASS(64, false, false), CHEST(64, false, false),
    STONE_BUTTON(64, false, false), WOOD_BUTTON(64, false, false), IRON_AXE(1, false, false),
    DIAMOND(64, false, false), EGG(16, false, false);

    private final int maxStackSize;
    private final boolean occluding, gravity;

    Material(int maxStackSize, boolean occluding, boolean gravity) {
        this.maxStackSize = maxStackSize;
        this.occluding = occluding;
        this.gravity = gravity;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** True for a full opaque block. */
    public boolean isOccluding() {
        return occluding;
    }

    /** True for a block that falls, such as sand. */
    public boolean hasGravity() {
        return gravity;
    }
}
