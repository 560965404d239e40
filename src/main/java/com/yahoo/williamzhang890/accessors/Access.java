/*
 * Shared base for the plugin's block interactions. One instance carries a player, the item in hand
 * and the server-wide collections: station locations, transactions, saved package blocks and
 * per-player staging inventories. All of these are held as the caller's own references, so every
 * change is seen outside. Subclasses decide what a press, a create or a remove means, and the
 * concrete helpers here do the inventory work. A send uses onPackageMakerInventoryOpen to build
 * the staging chest, then createPackage to turn its contents into a Package and empty it. A pickup
 * runs recievePackage for one transaction UUID, onChestClose writes an edited package back, and
 * removeNullPackages prunes empty packages.
 */
package com.yahoo.williamzhang890.accessors;

import com.yahoo.williamzhang890.ChestDelivery;
import com.yahoo.williamzhang890.Mechanics;
import com.yahoo.williamzhang890.transaction.PackageBlock;
import com.yahoo.williamzhang890.transaction.Transaction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class Access {
    /**
     * Also used as inventory titles. onChestClose switches on them after stripping zero-width
     * spaces, so they must stay compile-time constants to serve as case labels.
     */
    public static final String PACKAGEMAKERNAME = "Package Maker";
    public static final String PACKAGENAME = "Package";
    public static final String PACKAGEPAGENAME = "Packages";
    /**
     * Holding an item similar to this one turns a button press into creating or removing a station
     * instead of a normal use.
     */
    public static ItemStack wand = Mechanics.createItem(Material.IRON_AXE, 1, (short)0, ChatColor.GOLD + "Wand", ChatColor.LIGHT_PURPLE + "Interact with a button to turn it:\n" + ChatColor.LIGHT_PURPLE + ChatColor.MAGIC + "a" + ChatColor.LIGHT_PURPLE + "MAGICAL" + ChatColor.MAGIC + "a\n"+ ChatColor.LIGHT_PURPLE +"or\n" + ChatColor.LIGHT_PURPLE + "NORMAL!");
    /**
     * Item that stands for a package; createPackage leaves any stack similar to it out of the
     * package it builds.
     */
    public static ItemStack pack = Mechanics.createItem(Material.CHEST, 1, (short)0, PACKAGENAME,  ChatColor.RESET + "" + ChatColor.GOLD + "A ChestDelivery Package");
    ItemStack itemInHand;
    Player p;
    /**
     * These hold the locations of the blocks that buttons are attached to, not of the buttons
     * themselves; a location in packageMaker marks a send station, and one in pickup marks a
     * receive station.
     */
    ArrayList<Location> packageMaker, pickup;
    /**
     * All three maps are keyed by UUID; inventories holds each player's staging Package Maker
     * inventory, and packages holds each player's saved PackageBlock.
     */
    HashMap<UUID, Transaction> transactions;
    HashMap<UUID, PackageBlock> packages;
    HashMap<UUID, Inventory> inventories;
    
    public ArrayList<Location> getPackageMakers(){
        return packageMaker;
    }
    
    public ArrayList<Location> getPickups(){
        return pickup;
    }
    
    public HashMap<UUID, Transaction> getTransactions(){
        return transactions;
    }
    
    public HashMap<UUID, PackageBlock> getPackages(){
        return packages;
    }
    
    public HashMap<UUID, Inventory> getInventories(){
        return inventories;
    }
    
    /**
     * Stores every collection as given, without copying, so edits made by subclasses land in the
     * caller's own maps and lists.
     */
    public Access(Player p, ItemStack itemInHand, ArrayList<Location> packageMaker, ArrayList<Location> pickup, HashMap<UUID, Transaction> transactions, HashMap<UUID, PackageBlock> packages, HashMap<UUID, Inventory> inventories){
        this.p = p;
        this.packageMaker = packageMaker;
        this.pickup = pickup;
        this.transactions = transactions;
        this.packages = packages;
        this.inventories = inventories;
        this.itemInHand = itemInHand;
    }
    abstract void onPlayerPress();
    /**
     * Returns true only when a new station was registered.
     */
    abstract boolean createObject(Block b);
    abstract boolean removeObject(Block b);
    
        /**
         * Builds a fresh chest-sized Package Maker inventory and makes it the player's stored
         * staging inventory, then returns the same map it was given. Items from the previous
         * staging inventory are carried over, except the three navigation chests, so a button
         * never doubles up. The Packages button goes into slot 0 only when the player already has
         * a package block and package editing is enabled; carried-over items then fill the slots
         * after it through addItem.
         */
        public static HashMap<UUID, Inventory> onPackageMakerInventoryOpen(Player p, HashMap<UUID, PackageBlock> packages, HashMap<UUID, Inventory> inventories) {
            p.playSound(p.getLocation(), Sound.CHEST_OPEN, 1.0F, 1.0F);
            Inventory inv = Bukkit.getServer().createInventory(null, InventoryType.CHEST, PACKAGEMAKERNAME);
            if(packages.containsKey(p.getUniqueId()) && ChestDelivery.allowPackageEdit){
                inv.setItem(0, Mechanics.createItem(Material.CHEST, 1, (short)0, PACKAGEPAGENAME, "Press to see all of your current packages"));
            }
            if (inventories.containsKey(p.getUniqueId())) {

                for (ItemStack i : inventories.get(p.getUniqueId()).getContents()) {
                    if(i != null){
                        if(!i.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short)0, PACKAGEPAGENAME, "Press to return to Packages")) && !i.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short)0, PACKAGEMAKERNAME, "Press to return to Package Maker")) && !i.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short)0, PACKAGEPAGENAME, "Press to see all of your current packages"))){
                            inv.addItem(i);
                        }
                    }
                }
            }

            // Replaces any earlier entry, so the old inventory object is no longer held by the
            // map.
            inventories.put(p.getUniqueId(), inv);
            return inventories;
        }

    
        /**
         * Only titles that reduce to PACKAGENAME or PACKAGEMAKERNAME are handled, and any other
         * title is ignored. For a package view, the player must already have an entry in packages,
         * because its value is used without a check.
         */
        public void onChestClose(Inventory inv, Player p, HashMap<UUID, PackageBlock> packages, HashMap<UUID, Inventory> inventories) {
            // Inventory titles are made unique with zero-width spaces; strip them to get the base name
            switch (inv.getName().replaceAll("\u200b", "")) {
                // The index passed to replacePackage comes from how often the zero-width space
                // repeats in the title.
                case PACKAGENAME:
                    // Collects the non-null stacks and drops the return-to-Packages button, so the
                    // button is not saved as package content.
                    ArrayList<ItemStack> contents = new ArrayList<>();
                    for (ItemStack i : inv.getContents()) {
                        if (i != null) {
                            if (!i.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Packages", "Press to return to Packages"))) {
                                contents.add(i);
                            }
                        }
                    }
                    packages.get(p.getUniqueId()).replacePackage(Mechanics.getRepeatTimes(inv.getName(), "\u200b"), com.yahoo.williamzhang890.transaction.Package.parsePackage(contents));
                // PACKAGENAME falls through to this case, so closing either kind of inventory
                // plays the close sound, at pitch 0.
                case PACKAGEMAKERNAME:
                    p.playSound(p.getLocation(), Sound.CHEST_CLOSE, 1.0F, 0.0F);
                    break;
            }

        }
        
       /**
        * Turns the player's staging inventory into a Package and empties it. Stacks are first
        * copied into a scratch chest, skipping navigation chests and package items; there addItem
        * merges similar partial stacks, and the merged stacks then go into the Package. With no
        * staging inventory the player gets itemLackError and an empty Package is returned. The
        * pickup sound plays in every case.
        */
       public com.yahoo.williamzhang890.transaction.Package createPackage(){
        Inventory inventory = Bukkit.createInventory(null, InventoryType.CHEST);
        com.yahoo.williamzhang890.transaction.Package packed = new com.yahoo.williamzhang890.transaction.Package();
        if (inventories.containsKey(p.getUniqueId())) {
                for (ItemStack items : inventories.get(p.getUniqueId()).getContents()) {
                    if (items != null) {
                        if (!items.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Packages", "Press to return to Packages")) && !items.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Package Maker", "Press to return to Package Maker")) && !items.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Packages", "Press to see all of your current packages")) && !items.isSimilar(pack)) {
                                inventory.addItem(items);
                        }
                    }
                }
               
                for (ItemStack items : inventory.getContents()) {
                    if (items != null) {
                        if (!items.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, PACKAGENAME, ChatColor.RESET + "" + ChatColor.GOLD + "A ChestDelivery Package"))) {
                            packed.addItem(items);
                        }
                    }
                   
                }
                // An empty result only warns when autoPackage is off; the staging inventory is
                // still cleared below.
                if (packed.getItems().isEmpty()) {
                    if (!ChestDelivery.autoPackage) {
                        p.sendMessage(
                                String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.itemLackPackageError")));
                    }
                } else {
                    // Builds the item list for the message. With x5 dirt then x2 stone, i=0 adds "
                    // x5 dirt"; i=1 adds "," then " and x2 stone", which gives " x5 dirt, and x2
                    // stone". A single stack gets no comma and no "and".
                    String msg = "";
                    int size = packed.getItems().size();
                    for (int i = 0; i < size; i++) {
                        if (i != 0 && i != size) {
                            msg += ",";
                        }
                        if (i == size-1 && size != 1) {
                            msg += String.format(" and x%s %s", packed.getItems().get(i).getAmount(), packed.getItems().get(i).getType().name().toLowerCase());
                        } else {
                            msg += String.format(" x%s %s", packed.getItems().get(i).getAmount(), packed.getItems().get(i).getType().name().toLowerCase());
                        }
                    }
                    p.sendMessage(MessageFormat.format(ChatColor.GREEN + ChestDelivery.languageReader.getString("packageMessages.packageMessage"), msg));
                }
                // Clearing the stored inventory consumes the items, so a second press cannot
                // package them again; the same object is put back under the key.
                Inventory i = inventories.get(p.getUniqueId());
                i.clear();
                inventories.put(p.getUniqueId(), i);
            } else {
                p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.itemLackError")));
            }
        
        p.getWorld().playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
        return packed;
   }
   
   /**
    * Delivers one transaction only if it exists and its status is true. It then sets the status to
    * false and stores it back, so the transaction is not delivered twice while it stays in the
    * map. Items come from every package in the transaction's package block, in order. In any other
    * case the player is told they got nothing. The pickup sound plays either way, and the same map
    * is returned.
    */
   public HashMap<UUID, Transaction> recievePackage(UUID uuid){
        if (transactions.containsKey(uuid)) {
            if (transactions.get(uuid).getStatus()) {
                String msg = "";
                int size = transactions.get(uuid).getPackages().getItems().size();
                for (int i = 0; i < size; i++) {
                    // size counts packages, and items is the stack list of package i.
                    ArrayList<ItemStack> items = transactions.get(uuid).getPackages().getItems().get(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        ItemStack item = items.get(j);
                        if (item != null) {
                            // Each stack is cloned so the transaction's stored stacks stay
                            // separate from the player's inventory. What does not fit is dropped
                            // at the player's feet.
                            for (ItemStack left : p.getInventory().addItem(item.clone()).values())
                                p.getWorld().dropItemNaturally(p.getLocation(), left);
                            p.getInventory().setContents(p.getInventory().getContents());
                            p.updateInventory();
                            // A comma goes before every item except the very first overall (i and
                            // j both 0). The last item of the last package gets "and", unless it
                            // is the only one.
                            if ((j|i) != 0) {
                                msg += ",";
                            }
                            // For one package holding x3 dirt then x1 stone, the message becomes "
                            // x3 dirt, and x1 stone".
                            if (i == size-1 && j == items.size() - 1 && (j|i) != 0) {
                                msg += String.format(" and x%s %s", item.getAmount(), item.getType().name().toLowerCase());
                            } else {
                                msg += String.format(" x%s %s", item.getAmount(), item.getType().name().toLowerCase());
                            }
                        }
                    }
                }
                Transaction t = transactions.get(uuid);
                t.setStatus(false);
                // The item list, the sender's name (looked up as an offline player) and the
                // transaction time are passed as format arguments 0, 1 and 2.
                p.sendMessage(ChatColor.GREEN + MessageFormat.format(ChestDelivery.languageReader.getString("packageMessages.recievePackageMessage"), msg, ChestDelivery.instance.getServer().getOfflinePlayer(transactions.get(uuid).getSender()).getName(), t.getTime()));
                transactions.put(uuid, t);
            } else {
                p.sendMessage(ChatColor.RED + "You got nothing!");
            }
        } else {
            p.sendMessage(ChatColor.RED + "You got nothing!");
        }
        
        p.getWorld().playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
        return transactions;
    }
    
    
    
    /**
     * Rebuilds the player's package block as a new PackageBlock owned by the player, keeping only
     * the non-empty packages in their original order. A player with no entry is left untouched,
     * and the same map is returned.
     */
    public static HashMap<UUID, PackageBlock> removeNullPackages(Player p, HashMap<UUID, PackageBlock> packages) {
        if (packages.containsKey(p.getUniqueId())) {
            PackageBlock pb = new PackageBlock();
            pb.setOwner(p.getUniqueId());
            for (com.yahoo.williamzhang890.transaction.Package packet : packages.get(p.getUniqueId()).getItems()) {
                if (!packet.isEmpty()) {
                    pb.addPackage(packet);
                }

            }
            packages.put(p.getUniqueId(), pb);
        }
        return packages;
    }
   
   
    
}
