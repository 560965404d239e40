// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots: the hotbar is 0-8, the main rows 9-35. */
public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        super(36, "Inventory");
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8)
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }

    /** The held stack itself, or AIR for an empty hand. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }
}
