// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean online, op;
    private ItemStack cursor;
    private Inventory openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        uuid = offlineUUID(name);
        // Every player stands at 0, 64, 0 in the world named world, and getLocation returns this
        // same object, while Bukkit returns a new copy each call.
        location = new Location(server.getWorld("world"), 0, 64, 0);
    }

    /** The UUID that an offline-mode server gives a name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    /** A permission set on the player, else plugin.yml's default for it (op when it declares none). */
    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name);
        if (set != null)
            return set;
        String byDefault = server.permissionDefaults.getOrDefault(name, "op");
        // Only the true and op defaults grant anything, so a not op default denies everyone here,
        // while Bukkit grants it to players who are not op.
        return byDefault.equals("true") || byDefault.equals("op") && op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] ", message);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints the sound and ignores the location, volume and pitch.
        server.print("[" + name + "] ", "(sound " + sound + ")");
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    /** No client here to send the inventory to. */
    public void updateInventory() {
    }

    /** The top inventory of the open view, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes the open view first, as the server does. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        openInventory = null;
        if (closed != null)
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }
}
