// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.inventory;

/** What an inventory belongs to; the plug-in makes only inventories that belong to nothing. */
public interface InventoryHolder {
}
