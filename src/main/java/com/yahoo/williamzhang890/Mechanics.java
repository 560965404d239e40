/*
 * Static helpers for the plugin: building named items with lore, appending lore, spawning a
 * coloured firework, searching transaction lists by id or receiver, counting substring hits,
 * collecting block locations around a point and formatting the current time. None keeps state;
 * each works only on its arguments and the world they point to.
 */
package com.yahoo.williamzhang890;

import com.yahoo.williamzhang890.transaction.Transaction;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class Mechanics {
            
// This generates helpful ItemStacks that will be used for this plugin
    public static ItemStack createItem(Material material, int amount,
            short damage, String displayname, String _lore) {
        // damage is passed as the stack's data value.
        ItemStack item = new ItemStack(material, amount,damage);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayname);
        // Each newline-separated piece becomes its own lore line, so "Press\nhere" gives two
        // lines; null leaves the item without lore.
        if (_lore != null)
            meta.setLore(Arrays.asList(_lore.split("\n")));
        item.setItemMeta(meta);
                
        return item;
    }
    
    /**
     * Changes and returns the same stack, appending the new lines after any existing lore.
     */
    public static ItemStack addLore(ItemStack original, String _lore) {
        ItemMeta meta = original.getItemMeta();
        List<String> lore = meta.getLore();
        // Items without lore return null here, so a new list is started.
        if (lore == null)
            lore = new ArrayList<>();
        lore.addAll(Arrays.asList(_lore.split("\n")));
        meta.setLore(lore);
        original.setItemMeta(meta);
                
        return original;
    }
    
// Firework display
    public static void shootFireWork(Location l) {
        Firework f = l.getWorld().spawn(l, Firework.class);
        FireworkMeta data = f.getFireworkMeta();
        data.clearEffects();
        
        try {
            // getDeclaredField looks only at the runtime meta class; if it has no power field the
            // exception is logged and the firework keeps its default power.
            Field field = data.getClass().getDeclaredField("power");
            field.setAccessible(true);
            field.set(data, -2);
                    
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(ChestDelivery.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        List<Color> colorList = new ArrayList<>();
                
        colorList.add(Color.RED);
        colorList.add(Color.WHITE);
        colorList.add(Color.BLUE);
        colorList.add(Color.SILVER);
                
        // One flickering ball without a trail, using the same four colours to burst and fade.
        FireworkEffect effect = FireworkEffect.builder().
                trail(false).
                flicker(true).
                withColor(colorList).
                withFade(colorList).
                with(FireworkEffect.Type.BALL).build();
                
        data.addEffect(effect);
        // The meta is edited on a copy, so nothing changes until it is written back.
        f.setFireworkMeta(data);
    }
        
// Checks whether any transaction in the list has the given UUID
    @Deprecated
    public static boolean matchUUIDInTransactionList(ArrayList<Transaction> transactions, UUID matchIdentifier) {
        // Scans the whole list without stopping at the first hit; an empty list gives false.
        boolean contains = false;
                
        for (Transaction t : transactions)
            if (t.getUUID().equals(matchIdentifier))
                contains = true;
                
        return contains;
    }
    
// Retrieves all of the transactions addressed to the given player
    public static ArrayList<Transaction> getMatchedPlayers (ArrayList<Transaction> transactions, Player matchIdentifier) {
        ArrayList<Transaction> matchedPlayers = new ArrayList<>();
                
        // Matching uses the player's UUID, not name, so the result holds every transaction sent to
        // them, in list order.
        for (Transaction t : transactions)
            if (t.getReceiver().equals(matchIdentifier.getUniqueId()))
                matchedPlayers.add(t);
                
        return matchedPlayers;
    }
    
// Repeat times will parse a string for counting the number of times a certain string occurs in a main string.
    public static Integer getRepeatTimes(String mainString, String region) {
        int end = 0;
        int count = 0;
        
        while(true) {
            int pos = mainString.indexOf(region,end);
            if( pos<0 )
                break;
            count++;
            // Restarting one past the hit counts overlapping matches: "aaa" with "aa" finds
            // positions 0 and 1, giving 2.
            end = pos+1;
        }
        return count;
    }
    
    /**
     * Scans the cube of side 2*radius+1 around the block, skipping the centre, and keeps locations
     * whose type is match; radius 1 checks 26 blocks and radius 0 checks none.
     */
    public static ArrayList<Location> getBlockSurround (Location block, Material match, int radius) {
        ArrayList<Location> blockSurround = new ArrayList<>();
        Block b = block.getBlock();
        
        for (int x=-radius; x<=radius; x++) {
            for (int y=-radius; y<=radius; y++) {
                for (int z=-radius; z<=radius; z++) {
                    if (b.getRelative(x, y, z).getType() == match && !(x==0 && y==0 && z==0))
                        blockSurround.add(b.getRelative(x,y,z).getLocation());
                }
            }
        }
        return blockSurround;
    }
    
    /**
     * Same scan with radius fixed at 1, keeping neighbours whose type is in matches.
     */
    public static ArrayList<Location> getBlockSurround (Location block, ArrayList<Material> matches) {
        ArrayList<Location> blockSurround = new ArrayList<>();
        final int radius = 1;
        Block b = block.getBlock();
        
        for (int x=-radius; x<=radius; x++) {
            for (int y=-radius; y<=radius; y++) {
                for (int z=-radius; z<=radius; z++) {
                    if (matches.contains(b.getRelative(x, y, z).getType()) && !(x==0 && y==0 && z==0))
                        blockSurround.add(b.getRelative(x,y,z).getLocation());
                }
            }
        }
        return blockSurround;
    }
    
    /**
     * Returns all 26 neighbour locations regardless of type, ordered by x, then y, then z.
     */
    public static ArrayList<Location> getBlockSurround (Location block) {
        ArrayList<Location> blockSurround = new ArrayList<>();
        final int radius = 1;
        Block b = block.getBlock();
        
        for (int x=-radius; x<=radius; x++) {
            for (int y=-radius; y<=radius; y++) {
                for (int z=-radius; z<=radius; z++) {
                    if (!(x==0 && y==0 && z==0))
                        blockSurround.add(b.getRelative(x,y,z).getLocation());
                }
            }
        }
        return blockSurround;
    }
    
    public static String getTime() {
        // Z prints the default time zone's offset as a sign and four digits, such as +0530.
        String time = new SimpleDateFormat("dd/MM/yyyy' at 'HH:mm:ss'.\nUTC: 'Z").format(Calendar.getInstance().getTime());
        // Splits off the last two digits to put a colon in the offset and ends with a full stop,
        // so +0530 becomes +05:30.
        return String.format("%s:%s.", time.substring(0, time.length()-2), time.substring(time.length()-2));
    }
}
