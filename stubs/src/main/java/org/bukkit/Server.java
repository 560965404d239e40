// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public class Server {
    /** plugin.yml's default of each permission: true, false or op. */
    public final Map<String, String> permissionDefaults = new HashMap<>();
    private final File folder;
    private final PrintStream out;
    private final World world;
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    /** A server in the given folder with one world, "world", printing what it shows to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        world = new World(this, "world");
    }

    /** Prints each line of the text after the prefix, without colour codes. */
    public void print(String prefix, String text) {
        for (String line : String.valueOf(text).split("\n"))
            out.println(prefix + ChatColor.stripColor(line));
    }

    /** The known player of that name; a new one, offline, when the name is new. */
    public Player getPlayer(String name, boolean create) {
        Player p = players.get(Player.offlineUUID(name));
        if (p == null && create) {
            p = new Player(this, name);
            players.put(p.getUniqueId(), p);
        }
        return p;
    }

    public File getWorldContainer() {
        return folder;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public World getWorld(UUID uid) {
        return world.getUID().equals(uid) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player p : players.values())
            if (p.isOnline())
                online.add(p);
        return online;
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    /** Null while the player is offline. */
    public Player getPlayer(UUID id) {
        Player p = players.get(id);
        return p != null && p.isOnline() ? p : null;
    }

    /** Null for a player this server has never known. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.get(id);
    }

    /** Titles longer than 32 characters are refused, as the game's windows allow no more. */
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        if (title.length() > 32)
            throw new IllegalArgumentException("Title cannot be longer than 32 characters");
        return new Inventory(type.getDefaultSize(), title);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
