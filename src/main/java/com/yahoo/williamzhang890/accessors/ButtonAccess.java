/*
 * Gives meaning to a player's interaction with a button or a chest. With the wand in hand, a
 * button press toggles the station it is attached to. removeObject runs first, and createObject
 * adds a send or receive station only when nothing is registered there, which keeps a location
 * from being added twice. Without the wand, a right-click on a send-station button packs the
 * staging inventory into the player's package block, and one on a receive-station button delivers
 * and removes every matching transaction. A right-click on a chest beside a send station opens the
 * staging inventory. onPlayerBreak and isChestSpecial tell whether a block belongs to a station.
 */
package com.yahoo.williamzhang890.accessors;

import com.yahoo.williamzhang890.ChestDelivery;
import com.yahoo.williamzhang890.Mechanics;
import com.yahoo.williamzhang890.transaction.PackageBlock;
import com.yahoo.williamzhang890.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Button;

public class ButtonAccess extends Access {

        /**
         * The block the player clicked; for a button, the station is the block it is attached to.
         */
        Block selectedBlock; 
        Action action;


        public ButtonAccess(Player p, Action action,  ItemStack wand, HashMap<UUID, Transaction> transactions, HashMap<UUID, PackageBlock> packages, HashMap<UUID, Inventory> inventories, ArrayList<Location> packageMaker, ArrayList<Location> pickup, ItemStack itemInHand, Block selectedBlock) {
            super(p, itemInHand, packageMaker, pickup, transactions, packages, inventories);
            this.selectedBlock = selectedBlock;
            this.action = action;
        }

        @Override
        public void onPlayerPress() {
                // The wand check comes before any action check, so every kind of click with the
                // wand toggles a station.
                if(wand.isSimilar(itemInHand)){
                    if (!removeObject(selectedBlock)) {
                        createObject(selectedBlock);
                    }
                }
                else if (action.equals(Action.RIGHT_CLICK_BLOCK)) {
                        // Only stone and wooden buttons are read as Button data; any other block
                        // type goes straight to the chest check below.
                        if (selectedBlock.getType().equals(Material.STONE_BUTTON) || (selectedBlock.getType().equals(Material.WOOD_BUTTON))) {
                            Button button = (Button) selectedBlock.getState().getData();
                            // A button's attached face leads to the block it sits on, and that
                            // block's location is what the station lists store.
                            Block buttonBlock = selectedBlock.getRelative(button.getAttachedFace());
                            if(packageMaker.contains(buttonBlock.getLocation())){
                                if (p.hasPermission("chestdelivery.send")) {
                                        // Reuses the player's existing package block or starts a
                                        // new one owned by the player. An empty package is not
                                        // added, but the block is still put back, so even a first
                                        // empty press creates an entry.
                                        PackageBlock newPackage;
                                        if(packages.containsKey(p.getUniqueId())){
                                            newPackage = packages.get(p.getUniqueId());      
                                        }
                                        else{
                                            newPackage = new PackageBlock();
                                            newPackage.setOwner(p.getUniqueId());
                                        }
                                        com.yahoo.williamzhang890.transaction.Package packed = postOfficeButtonPressed();
                                        if(packed.getItems().size() > 0){
                                        newPackage.addPackage(packed);
                                        }
                                        packages.put(p.getUniqueId(), newPackage);
                                    } else {
                                        p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));
                                    }
                                    
                            }
                            else if(pickup.contains(buttonBlock.getLocation())){            
                                if (p.hasPermission("chestdelivery.recieve")) {
                                        
                                        // An empty match list only produces the error sound and
                                        // message, and the loop below then does nothing.
                                        if (Mechanics.getMatchedPlayers(new ArrayList<>(transactions.values()), p).isEmpty()) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
                                            p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.noItemError")));
                                        }
                                        // Each matched transaction is delivered and then removed
                                        // from the shared map. The loop walks a list built from a
                                        // copy of the values, so these removals do not disturb it.
                                        for (Transaction t : Mechanics.getMatchedPlayers(new ArrayList<>(transactions.values()), p)) {
                                            transactions = pickupButtonPressed(t.getUUID());
                                            transactions.remove(t.getUUID());
                                        }
                                } else {
                                        p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));

                                    }
                            }
                        }
                    
        
                        // This is not an else branch: chests are checked on their own. Only a chest
                        // beside a Package Maker needs the send permission.
                        if (selectedBlock.getType().equals(Material.CHEST) && isChestSpecial(selectedBlock.getLocation(), packageMaker)) {
                            if (p.hasPermission("chestdelivery.send")) {
                                onPackageMakerInventoryOpen(p, packages, inventories);
                            } else {
                                p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));
                            }
                        }
                    }
            }

        @Override
        public boolean createObject(Block b) {
            if(b.getType().equals(Material.STONE_BUTTON) || (b.getType().equals(Material.WOOD_BUTTON))){
            Button button = (Button) b.getState().getData();
            Block buttonBlock = b.getRelative(button.getAttachedFace());
            if(p.hasPermission("chestdelivery.op.create")){
                if(!Mechanics.getBlockSurround(buttonBlock.getLocation(), Material.CHEST, 1).isEmpty()){
                    packageMaker = createPostOffice(buttonBlock);
                    p.sendMessage(String.format("%s%s", ChatColor.GREEN, ChestDelivery.languageReader.getString("packageMaker.created")));
                    return true;
                }
                else if(buttonBlock.getType().isOccluding() && !buttonBlock.getType().hasGravity()){
                    pickup = createPickup(buttonBlock);
                    p.sendMessage(String.format("%s%s", ChatColor.GREEN, ChestDelivery.languageReader.getString("pickup.created")));
                    return true;
                }
                else{
                    p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.formatError")));

                }
            }
            else{
                p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));
            }}
            return false;
        }

        @Override
        public boolean removeObject(Block b) {
            if(b.getType().equals(Material.STONE_BUTTON) || (b.getType().equals(Material.WOOD_BUTTON))){
            Button button = (Button) b.getState().getData();
            Block buttonBlock = b.getRelative(button.getAttachedFace());
            if(packageMaker.contains(buttonBlock.getLocation())){
                if(p.hasPermission("chestdelivery.op.destroy")){
                    packageMaker.remove(buttonBlock.getLocation());
                    p.sendMessage(String.format("%s%s", ChatColor.GREEN, ChestDelivery.languageReader.getString("packageMaker.removed")));

                }
                else{
                    p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));
                }
                return true;
            }
            else if(pickup.contains(buttonBlock.getLocation())){
                if(p.hasPermission("chestdelivery.op.destroy")){
                    pickup.remove(buttonBlock.getLocation());
                    p.sendMessage(String.format("%s%s", ChatColor.GREEN, ChestDelivery.languageReader.getString("pickup.removed")));
                }
                else{
                    p.sendMessage(String.format("%s%s", ChatColor.RED, ChestDelivery.languageReader.getString("errorMessages.permissionError")));
                }
                return true;
            }
            
            }
            
            return false;
        }
        /**
         * Appends the location without a duplicate check, relying on removeObject having already
         * ruled one out, then launches a firework two blocks above; returns the same list.
         */
        public ArrayList<Location> createPostOffice (Block buttonBlock){
            packageMaker.add(buttonBlock.getLocation());
            Mechanics.shootFireWork(buttonBlock.getRelative(0, 2, 0).getLocation());
            return packageMaker;
            
        }
        /**
         * Same steps as createPostOffice, but on the pickup list.
         */
        public ArrayList<Location> createPickup (Block buttonBlock){
            pickup.add(buttonBlock.getLocation());
            Mechanics.shootFireWork(buttonBlock.getRelative(0, 2, 0).getLocation());
            return pickup;
            
        }
        
        /**
         * Delegates to createPackage; the result may hold no items, which the caller checks.
         */
        public com.yahoo.williamzhang890.transaction.Package postOfficeButtonPressed() {
            return createPackage();
                
        }
        
        /**
         * Delegates to recievePackage and returns the shared transactions map.
         */
        public HashMap<UUID, Transaction> pickupButtonPressed(UUID uuid) {
            return recievePackage(uuid);
        }
       
        /**
         * Tells whether breaking this block would touch a station. A button counts when its
         * attached block is registered, a chest counts when isChestSpecial holds, and any other
         * block counts when its own location is a send or receive station.
         */
        public boolean onPlayerBreak(Block b){
            if(b.getType() == Material.STONE_BUTTON || b.getType() == Material.WOOD_BUTTON){
                Button button = (Button) b.getState().getData();
                Block buttonBlock = b.getRelative(button.getAttachedFace());
                return packageMaker.contains(buttonBlock.getLocation()) || pickup.contains(buttonBlock.getLocation());
            }
            else if(b.getType() == Material.CHEST){
                return isChestSpecial(b.getLocation(), packageMaker);
            }
            else{
            return packageMaker.contains(b.getLocation()) || pickup.contains(b.getLocation());
            }
            
        }
        
        /**
         * True when the block at location is a chest and at least one location returned by
         * getBlockSurround around it is a send station. The loop keeps scanning after a hit, and
         * the chest test is made only after the loop.
         */
        public static boolean isChestSpecial(Location location, ArrayList<Location> packageMaker){
            boolean foundLocation = false;                    
                    for(Location b: Mechanics.getBlockSurround(location)){
                        foundLocation =packageMaker.contains(b) ? true : foundLocation;
                    }
                    return foundLocation && location.getBlock().getType().equals(Material.CHEST);
                
        }

        
                    

}
