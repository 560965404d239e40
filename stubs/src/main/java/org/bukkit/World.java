// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    private final String name;
    private final UUID uid;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    /** The UUID comes from the name, so it is the same at every start. */
    public World(Server server, String name) {
        this.server = server;
        this.name = name;
        uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    /** Every block is AIR until it is set. */
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = Arrays.asList(x, y, z);
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z);
            blocks.put(key, block);
        }
        return block;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("", String.format("(sound %s at %s)", sound, location));
    }

    /** The dropped stack is printed; nothing picks it up here. */
    public Item dropItemNaturally(Location location, ItemStack item) {
        server.print("", String.format("(dropped %d %s at %s)", item.getAmount(), item.getType(), location));
        return new Item();
    }

    /** Fireworks are the only other entities here. */
    public <T> T spawn(Location location, Class<T> clazz) {
        server.print("", String.format("(%s at %s)", clazz.getSimpleName().toLowerCase(), location));
        return clazz.cast(new Firework());
    }
}
