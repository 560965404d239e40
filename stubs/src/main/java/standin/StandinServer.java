// Stand-in for a Bukkit server (see README): it loads the plug-in and plays its players from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Button;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandinServer {
    private final Server server;
    private final World world;
    /**
     * The names of all players who have joined, the set lines that built the world, and the players'
     * inventories, kept across starts.
     */
    private final File userCache, worldFile, playerData;
    private JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print("[console] ", message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Usage: java -jar standin-server.jar PLUGIN.jar, run in the folder that becomes the server's. */
    public static void main(String[] args) throws Exception {
        StandinServer standin = new StandinServer(new File("."), System.out);
        standin.load(new File(args[0]).toURI().toURL());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (line != null && standin.run(line));
        if (line == null)
            standin.stop();
    }

    public StandinServer(File folder, PrintStream out) throws IOException {
        server = new Server(folder, out);
        Bukkit.setServer(server);
        world = server.getWorld("world");
        userCache = new File(folder, "usercache.txt");
        worldFile = new File(folder, "world.txt");
        playerData = new File(folder, "playerdata.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(playerData);
        if (userCache.exists())
            for (String name : Files.readAllLines(userCache.toPath(), StandardCharsets.UTF_8)) {
                Inventory inventory = server.getPlayer(name, true).getInventory();
                for (int i = 0; i < inventory.getSize(); i++)
                    inventory.setItem(i, (ItemStack) data.get(name + "." + i));
            }
        if (worldFile.exists())
            for (String line : Files.readAllLines(worldFile.toPath(), StandardCharsets.UTF_8))
                set(line.split("\\s+"));
    }

    /**
     * Loads the plug-in from a jar or from class path folders, in a class loader of its own that
     * looks there first, so each start begins afresh; then enables it.
     */
    public void load(URL... classPath) throws IOException, ReflectiveOperationException {
        ClassLoader loader = new URLClassLoader(classPath, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        plugin = JavaPluginLoader.load(server, loader);
        plugin.onEnable();
    }

    /** Disables the plug-in, then writes each known player's inventory, slot by slot, to playerdata.yml. */
    public void stop() {
        plugin.onDisable();
        YamlConfiguration data = new YamlConfiguration();
        for (OfflinePlayer known : server.getOfflinePlayers()) {
            Inventory inventory = ((Player) known).getInventory();
            for (int i = 0; i < inventory.getSize(); i++)
                data.set(known.getName() + "." + i, inventory.getItem(i));
        }
        try {
            data.save(playerData);
        } catch (IOException e) {
            server.print("[server] ", "error: " + e);
        }
    }

    /** Runs one console line; false once it was "stop". */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
            case "":
                break;
            case "stop":
                stop();
                return false;
            case "join":
                join(w[1]);
                break;
            case "quit": {
                // No PlayerQuitEvent is called here, unlike a Bukkit server, where a player
                // leaving fires one.
                Player p = player(w[1]);
                p.closeInventory();
                p.setOnline(false);
                break;
            }
            case "op":
                player(w[1]).setOp(true);
                break;
            case "perm":
                player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
                break;
            case "set":
                set(w);
                record(worldFile, line.trim());
                break;
            case "give":
                player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
                break;
            case "hold":
                player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                break;
            case "click":
                call(new PlayerInteractEvent(player(w[1]), w[2].equals("left") ? Action.LEFT_CLICK_BLOCK
                        : Action.RIGHT_CLICK_BLOCK, block(w, 3)));
                break;
            case "break": {
                Block block = block(w, 2);
                boolean broke = !call(new BlockBreakEvent(block, player(w[1]))).isCancelled();
                // An uncancelled break here only sets the block to AIR; on a Bukkit server the
                // broken block can also drop its items.
                if (broke)
                    run(String.format("set %s %s %s AIR", w[2], w[3], w[4]));
                server.print("[server] ", broke ? "the block broke" : "the break was cancelled");
                break;
            }
            case "slot":
                slot(player(w[1]), Integer.parseInt(w[2]));
                break;
            case "close":
                player(w[1]).closeInventory();
                break;
            case "show":
                show(player(w[1]));
                break;
            case "cmd":
                dispatch(player(w[1]), line.substring(line.indexOf('/') + 1));
                break;
            default:
                if (!w[0].startsWith("#"))
                    dispatch(console, line);
            }
        } catch (RuntimeException e) {
            server.print("[server] ", "error: " + e);
            e.printStackTrace();
        }
        return true;
    }

    private void join(String name) {
        Player p = server.getPlayer(name, false);
        if (p == null) {
            p = server.getPlayer(name, true);
            record(userCache, name);
        }
        p.setOnline(true);
        call(new PlayerJoinEvent(p));
    }

    private void record(File file, String line) {
        try {
            Files.write(file.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            server.print("[server] ", "error: " + e);
        }
    }

    /** set X Y Z MATERIAL [FACE]: FACE is a button's attached face. */
    private void set(String[] w) {
        Block block = block(w, 1);
        block.setType(Material.valueOf(w[4]));
        block.getState().setData(w.length > 5 ? new Button(BlockFace.valueOf(w[5])) : null);
    }

    private Player player(String name) {
        Player p = server.getPlayer(name, false);
        if (p == null || !p.isOnline())
            throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private Block block(String[] w, int at) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** A left click on a raw slot: the top inventory, then the main rows 9-35, then the hotbar 0-8. */
    private void slot(Player p, int raw) {
        Inventory top = p.getOpenInventory();
        if (top == null)
            throw new IllegalStateException(p.getName() + " has no open view");
        int size = top.getSize();
        Inventory inventory = raw < size ? top : p.getInventory();
        int index = raw < size ? raw : raw < size + 27 ? raw - size + 9 : raw - size - 27;
        SlotType type = raw >= size + 27 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        if (!call(new InventoryClickEvent(p, top, raw, type)).isCancelled()) {
            // The cursor and the slot always swap here; in the game a left click with items of the
            // same kind onto a slot stacks them instead.
            ItemStack slot = inventory.getItem(index);
            inventory.setItem(index, p.getItemOnCursor());
            p.setItemOnCursor(slot);
        }
    }

    private void show(Player p) {
        String prefix = "[show " + p.getName() + "] ";
        list(prefix + "inventory ", p.getInventory());
        server.print(prefix, "cursor " + describe(p.getItemOnCursor()));
        Inventory view = p.getOpenInventory();
        server.print(prefix, view == null ? "no open view" : "view " + view.getName());
        if (view != null)
            list(prefix + "view ", view);
    }

    private void list(String prefix, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++)
            if (inventory.getItem(i) != null)
                server.print(prefix, i + ": " + describe(inventory.getItem(i)));
    }

    private static String describe(ItemStack item) {
        if (item == null)
            return "empty";
        ItemMeta meta = item.getItemMeta();
        String name = meta == null ? null : meta.getDisplayName();
        return item.getAmount() + " " + item.getType() + (name == null ? "" : " " + name);
    }

    /** Finds the command by name or alias in plugin.yml and passes it to the plug-in. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase();
        for (String name : plugin.getDescription().getCommands().keySet()) {
            PluginCommand command = plugin.getCommand(name);
            if (name.equalsIgnoreCase(label) || command.getAliases().contains(label)) {
                // The command's plugin.yml permission is not checked and onCommand's result is
                // ignored; Bukkit refuses senders lacking that permission and, on false, sends the
                // command's usage text.
                plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }
}
