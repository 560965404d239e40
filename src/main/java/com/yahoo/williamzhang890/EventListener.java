/*
 * Routes Bukkit player events for chest delivery: block clicks, block breaks and chest closes go
 * to a fresh ButtonAccess built from the current tables, and the tables it returns are copied back
 * so the next event sees them. The package, transaction, inventory and name tables are static, so
 * every listener instance and the constructor's caller share them. Custom windows are told apart
 * only by title: Package Maker leads to Packages, which shows one button per package, and each
 * Package window shows one package's items with a return button. Join events look up pending
 * transactions for the arriving player.
 */
package com.yahoo.williamzhang890;

import com.yahoo.williamzhang890.accessors.Access;
import com.yahoo.williamzhang890.accessors.ButtonAccess;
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
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {
    
// List of static tables for player mapping
    static HashMap<String, UUID> playerLocate = new HashMap<>();
    /**
     * Shared transaction table; onPlayerJoin scans its values by receiver rather than looking up a
     * key.
     */
    static HashMap<UUID, Transaction> transactions = new HashMap<>();
    /**
     * Item handed to each ButtonAccess; this class never inspects it itself.
     */
    ItemStack wand;
    /**
     * Each player's PackageBlock keyed by player UUID, whose list position matches the slot index
     * in the Packages window.
     */
    static HashMap<UUID, PackageBlock> packages = new HashMap<>();
    /**
     * Each player's Package Maker window keyed by player UUID; the constructor does not set it, so
     * it starts empty and is filled through ButtonAccess or Access.
     */
    static HashMap<UUID, Inventory> inventories = new HashMap<>();
    /**
     * Package Maker chest locations, checked by ButtonAccess.isChestSpecial before a right click
     * is redirected.
     */
    ArrayList<Location> packageMaker = new ArrayList<>();
    /**
     * Pickup chest locations, only passed to ButtonAccess and read back from it here.
     */
    ArrayList<Location> pickup = new ArrayList<>();
        
   /**
    * Overwrites the static tables with the caller's maps, so a later instance replaces them for
    * all instances; the two location lists stay per instance.
    */
   public EventListener(ItemStack wand, ArrayList<Location> packageMaker, ArrayList<Location> pickup, 
           HashMap<UUID, Transaction> transactions, HashMap<UUID, PackageBlock> packages, HashMap<String, UUID> playerLocate) {
        this.wand = wand;
        this.packageMaker = packageMaker;
        this.pickup = pickup;
        EventListener.transactions = transactions;
        EventListener.packages = packages;
        EventListener.playerLocate = playerLocate;
    }
    
// Handles when a player interacts with a block
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        ItemStack item = p.getItemInHand();
        item.setItemMeta(item.getItemMeta());
        Block selectedBlock = e.getClickedBlock();
                
// Passes the clicked block and the action on to ButtonAccess
        if (selectedBlock != null) {
            // A new ButtonAccess is built per event from the current tables, so any state it keeps
            // lasts only for this call.
            ButtonAccess b = new ButtonAccess(p, e.getAction(), wand, transactions, packages, 
                    inventories, packageMaker, pickup, item, selectedBlock);
            b.onPlayerPress();
            
            // updates the tables of packages
            packages = b.getPackages();
            // Reading every table back means maps replaced inside ButtonAccess, not only edited in
            // place, reach later events.
            packageMaker = b.getPackageMakers();
            pickup = b.getPickups();
            transactions = b.getTransactions();
            inventories = b.getInventories();
                
            // Canceling the event if the target is a special chest (also opens special chest inventory)
            if (ButtonAccess.isChestSpecial(selectedBlock.getLocation(),packageMaker) && 
                    e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                // Cancelling stops the real chest from opening; the player's stored Package Maker
                // window opens instead only with chestdelivery.send, otherwise the click does
                // nothing.
                e.setCancelled(true);
                if (p.hasPermission("chestdelivery.send")) {
                    p.openInventory(inventories.get(p.getUniqueId()));
                }
            }
        }
    }
                
// Handles when a player breaks a block
   @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // A break is passed to ButtonAccess as a left click on the broken block, and the event is
        // cancelled when onPlayerBreak returns true; the tables are not read back here.
        ButtonAccess b = new ButtonAccess(e.getPlayer(), Action.LEFT_CLICK_BLOCK, wand, transactions, 
                packages, inventories, packageMaker, pickup, e.getPlayer().getItemInHand(), e.getBlock());
        e.setCancelled(b.onPlayerBreak(e.getBlock()));
    }
   
// When player joins, add the player to the translate table and let the player know if there is packages waiting
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A later join under the same name replaces the stored UUID.
        playerLocate.put(p.getName(), p.getUniqueId());
        // The number of transactions whose receiver is this player becomes argument 0 of the
        // message pattern; nothing is sent when there are none.
        ArrayList<Transaction> matched = Mechanics.getMatchedPlayers(new ArrayList<>(transactions.values()), p);
        
        if (!matched.isEmpty())
            p.sendMessage(MessageFormat.format(ChatColor.GREEN + 
                    ChestDelivery.languageReader.getString("packageMessages.pendingMessage"), matched.size()));
    }
    
// Handles when a player closes a chest
    @EventHandler(priority = EventPriority.HIGH)
    public void onChestClose(InventoryCloseEvent e) {
        // Closers are HumanEntity, so the cast below needs this check.
        if (e.getPlayer() instanceof Player) {
            // Sets the appropriate items into the packages list when a player closes their special chest
            Player p = (Player)e.getPlayer();
            ButtonAccess b = new ButtonAccess(p, Action.PHYSICAL, wand, transactions, packages, 
                    inventories, packageMaker, pickup, null, null);
            // onChestClose gets the closed window and the current tables, which are then read back
            // as after a click.
            b.onChestClose(e.getInventory(), p, packages, inventories);
            packages = b.getPackages();
            packageMaker = b.getPackageMakers();
            pickup = b.getPickups();
            transactions = b.getTransactions();
            inventories = b.getInventories();
            
            // Only the exact title Package Maker triggers auto packaging, so package windows whose
            // titles carry markers do not.
            if (ChestDelivery.autoPackage && 
                    e.getInventory().getName().equals("Package Maker")) {
            // Auto packaging non_empty packages when they close the Package Maker
                PackageBlock packet = new PackageBlock();
                
                // Reuses the player's PackageBlock or starts a fresh one, adds the package
                // ButtonAccess builds, and stores the block under the player's UUID.
                if (packages.containsKey(p.getUniqueId()))
                    packet = packages.get(p.getUniqueId());
                packet.addPackage(b.createPackage());
                packages.put(p.getUniqueId(), packet);
                // The table is replaced with what removeNullPackages returns for this player.
                packages = Access.removeNullPackages(p, packages);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Quickbar slots are left to normal handling.
        if (e.getWhoClicked() instanceof Player 
                && !(e.getSlotType() == InventoryType.SlotType.QUICKBAR)){
            Inventory inv = onInventoryInteract((Player) e.getWhoClicked(), e.getInventory(), e.getRawSlot());
            if (inv != null) { 
                // Opening the returned window replaces the current one, and cancelling keeps the
                // clicked button item from being picked up.
                e.getWhoClicked().openInventory(inv);
                e.setCancelled(true);
            }
        }
    }
    
    /**
     * Returns the window to switch to after a click on raw slot index of inv, or null to let the
     * click proceed. The title with markers stripped picks the case, and each case first checks
     * that index lies in the top window, since raw slots past its size belong to the player's own
     * inventory and clicks outside are negative.
     */
    public Inventory onInventoryInteract(Player p, Inventory inv, int index) {
        Inventory invent;
       switch(inv.getName().replace("\u200b","")) {
            // Package Maker Inventory clicks
            case "Package Maker":
              // The item must match the Packages button by isSimilar, which ignores stack size.
              if (index<inv.getSize() && index>=0 && inv.getItem(index) != null && (inv.getItem(index).isSimilar(
                      Mechanics.createItem(Material.CHEST,1,(short)0, "Packages", "Press to see all of your current packages")))) {
                    // A chest window has 27 slots, so at most 26 package buttons fit before the
                    // return button.
                    invent = Bukkit.createInventory(null, InventoryType.CHEST, "Packages");
                    
                    // Slot i holds the button for package i, which the Packages case relies on
                    // when it reads the slot index. The last slot is kept for the return button.
                    for (int i=0; i<packages.get(p.getUniqueId()).getItems().size() && i<invent.getSize()-1; i++) {
                        invent.setItem(i, Access.pack);
                    }
                    
                    invent.setItem(invent.getSize()-1, Mechanics.createItem(Material.CHEST,1,(short)0, "Package Maker", "Press to return to Package Maker"));
                    return invent;
                }
               break;
                // Package Inventory List clicks
            case "Packages":
                if (index<inv.getSize() && index>=0 && inv.getItem(index)!=null) {
                    
                    // Unlike the other cases this uses equals, so stack size must match too.
                    if (inv.getItem(index).equals(Access.pack)) {
                        // The title gets one marker per slot index, so each package window has its
                        // own title. For example, slot 3 gives "Package" followed by three
                        // markers. A marker is one character, so slot 25 still fits the 32
                        // characters a title may have.
                        String msg = "";
                        for (int i=0; i<index; i++)
                            msg+="\u200b";
                        invent = Bukkit.createInventory(null, InventoryType.CHEST, "Package"+msg);
                        invent.setItem(invent.getSize()-1, Mechanics.createItem(Material.CHEST,1,(short)0, "Packages", "Press to return to Packages"));
                        
                        // The slot index is used directly as the package's position in the
                        // player's list.
                        for (ItemStack i : packages.get(p.getUniqueId()).getItems().get(index).getItems()) {
                            invent.addItem(i);
                        }
                        return invent;
                    }
                    
                    else if (inv.getItem(index).equals(Mechanics.createItem(Material.CHEST,1, (short)0, "Package Maker", "Press to return to Package Maker"))) {
                        // Access rebuilds the player's Package Maker window, and that window is
                        // returned to open.
                        inventories = Access.onPackageMakerInventoryOpen(p, packages, inventories);
                        return inventories.get(p.getUniqueId());
                    }
                }
                break;
                // Package Inventory clicks
            case "Package":
                if (index<inv.getSize() && index>=0 && inv.getItem(index)!=null
                        && inv.getItem(index).isSimilar(Mechanics.createItem(Material.CHEST,1,(short)0, "Packages", "Press to return to Packages"))) {
                    ButtonAccess b = new ButtonAccess(p, Action.PHYSICAL, wand, transactions, packages, 
                        inventories, packageMaker, pickup, null, null);
                    // The open package window goes through onChestClose, the same path as closing
                    // a chest, before the list is rebuilt.
                    b.onChestClose(inv, p, packages, inventories);
                    packages = b.getPackages();
                    packageMaker = b.getPackageMakers();
                    pickup = b.getPickups();
                    transactions = b.getTransactions();
                    inventories = b.getInventories();
                    
                    Inventory packagesInv = Bukkit.createInventory(null, InventoryType.CHEST, "Packages");
                    // Rebuilt like the Package Maker case, but from the tables just read back.
                    for (int i=0; i<packages.get(p.getUniqueId()).getItems().size() && i<packagesInv.getSize()-1; i++) {
                        packagesInv.setItem(i, Access.pack);
                    }
                    
                    packagesInv.setItem(packagesInv.getSize()-1, Mechanics.createItem(Material.CHEST,1,(short)0, "Package Maker", "Press to return to Package Maker"));
                    return packagesInv;
                }
                break;
            // Any other title leaves the click untouched and skips the cleanup below.
            default:
                return null;
        }
        // Reached only when a known window was clicked somewhere other than its button.
        Access.removeNullPackages(p, packages);
        return null;
    }
}
