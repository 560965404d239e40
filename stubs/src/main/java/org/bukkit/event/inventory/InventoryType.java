// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    public enum SlotType {
        CONTAINER, QUICKBAR
    }
}
