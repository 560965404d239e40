/*
 * A Bukkit plugin's main class that lets players deposit items as packages and send them to other
 * players. onEnable rebuilds deposit and pickup block locations, pending packages per owner and
 * transactions from a YAML file in the data folder, and maps player names to UUIDs. It then passes
 * these collections to an EventListener. onCommand and onDisable read the shared state back
 * through the listener's fields, so both rely on onEnable having set eventListener. onDisable
 * returns held items to online players and rewrites the whole file from the listener's
 * collections.
 */
package com.yahoo.williamzhang890;

import com.yahoo.williamzhang890.transaction.PackageBlock;
import com.yahoo.williamzhang890.transaction.Transaction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PO_Plugin extends JavaPlugin {
    EventListener eventListener;
    ItemStack wand;
    /**
     * Locations of deposit blocks, saved with the "deposit" flag.
     */
    ArrayList<Location> packageMaker = new ArrayList<>();
    /**
     * Locations of pickup blocks, saved with the "pickup" flag.
     */
    ArrayList<Location> pickup = new ArrayList<>();
    /**
     * Packages waiting to be sent, keyed by the owner's UUID; "send" turns one owner's entry into
     * a transaction and removes it.
     */
    HashMap<UUID, PackageBlock> packages = new HashMap<>();
    /**
     * Transactions keyed by their own UUID, the same UUID used as the section name under
     * "Transactions" in the file.
     */
    HashMap<UUID, Transaction> transactions = new HashMap<>();
    /**
     * Player name to UUID, filled in onEnable; lookups use the name exactly as typed, because
     * HashMap keys are case-sensitive.
     */
    HashMap<String, UUID> playerLocate = new HashMap<>();
    /**
     * Both fields are set when the plugin object is built, so the file is read before onEnable
     * runs.
     */
    File poiFile = new File(getDataFolder(), "chestdeliveryitems.yml");
    FileConfiguration configReader = YamlConfiguration.loadConfiguration(poiFile);
    Mechanics m = new Mechanics();
    final String sendMsg = "/chestdelivery send [player]: sends item to [player]",
            createDestroyMsg = "/chestdelivery wand: gives user wand.";

    @Override
    public void onEnable() {
        getLogger().info("Loading built-in materials");
        wand = m.createItem(Material.IRON_AXE, 1, (short) 0, ChatColor.GOLD + "Wand", ChatColor.LIGHT_PURPLE + "Interact with a button to turn it:\n" + ChatColor.LIGHT_PURPLE + "" + ChatColor.MAGIC + "a" + ChatColor.LIGHT_PURPLE + "MAGICAL" + ChatColor.MAGIC + "a\n" + ChatColor.LIGHT_PURPLE + "or\n" + ChatColor.LIGHT_PURPLE + "NORMAL!");
        
        getLogger().info("Getting data from config...");
        
        getLogger().info("Loading Post Offices and Pickups.");
        if(configReader.contains("ChestDelivery")){
            for(String objectName : configReader.getConfigurationSection("ChestDelivery").getKeys(false)){
                // Coordinates are read back with getInt although onDisable saves the double values
                // from getX/getY/getZ. If no world with the saved name is loaded, Bukkit's
                // getWorld gives null here, and the object is left out, as it cannot be saved.
                Location loc = new Location(getServer().getWorld(configReader.getString("ChestDelivery." + objectName + ".location.world")), configReader.getInt("ChestDelivery." + objectName + ".location.x"),
                        configReader.getInt("ChestDelivery." + objectName + ".location.y"), configReader.getInt("ChestDelivery." + objectName + ".location.z"));
                if(loc.getWorld() == null)
                    continue;
                // A record with the deposit flag goes to packageMaker even if it also has the
                // pickup flag; a record with neither flag is dropped.
                if(configReader.getBoolean("ChestDelivery." + objectName + ".deposit"))
                    packageMaker.add(loc);
                else if(configReader.getBoolean("ChestDelivery." + objectName + ".pickup"))
                    pickup.add(loc);
            }
        }
        
        getLogger().info("Loading packages");
        if(configReader.contains("Packages")){
            for(String player : configReader.getConfigurationSection("Packages").getKeys(false)){
                // Section keys under "Packages" must be UUID strings; UUID.fromString throws on
                // anything else.
                UUID uuid = UUID.fromString(player);
                PackageBlock packBlock = new PackageBlock();
                packBlock.setOwner(uuid);
                for(String packageName : configReader.getConfigurationSection("Packages." + player).getKeys(false)){
                    com.yahoo.williamzhang890.transaction.Package pack = new com.yahoo.williamzhang890.transaction.Package();
                    for(String itemName : configReader.getConfigurationSection("Packages." + player + "." + packageName).getKeys(false)){
                        // ItemStack is a configuration-serializable Bukkit type, so the values
                        // onDisable stored with set come back as ItemStacks from get.
                        pack.addItem((ItemStack) configReader.get("Packages." + player + "." + packageName + "." + itemName));
                    }
                    packBlock.addPackage(pack);
                }
                packages.put(uuid, packBlock);
            }
        }
        getLogger().info("Loading Transactions");
        if(configReader.contains("Transactions")){
            for(String transactionId : configReader.getConfigurationSection("Transactions").getKeys(false)){
                UUID uuid = UUID.fromString(transactionId);
                Transaction t = new Transaction();
                t.setUUID(uuid);
                // Sender and receiver must both be present as UUID strings, and the transaction
                // must have a "packages" section, or loading fails here.
                t.setSender(UUID.fromString(configReader.getString("Transactions." + uuid.toString() + ".sender")));
                t.setReceiver(UUID.fromString(configReader.getString("Transactions." + uuid.toString() + ".receiver")));
                t.setStatus(configReader.getBoolean("Transactions." + uuid.toString() + ".status"));
                PackageBlock pb = new PackageBlock();
                for(String packageName : configReader.getConfigurationSection("Transactions." + uuid.toString() + ".packages").getKeys(false)){
                    com.yahoo.williamzhang890.transaction.Package p = new com.yahoo.williamzhang890.transaction.Package();
                    for(String itemName : configReader.getConfigurationSection("Transactions." + uuid.toString() + ".packages." + packageName).getKeys(false)){
                        getLogger().log(Level.INFO, "Packed {0}", ((ItemStack) configReader.get("Transactions." + uuid.toString() + ".packages." + packageName + "." + itemName)).getType().toString());
                        p.addItem((ItemStack) configReader.get("Transactions." + uuid.toString() + ".packages." + packageName + "." + itemName));
                    }
                    pb.addPackage(p);
                }
                t.setPackageBlock(pb);
                transactions.put(uuid, t);
            }
        }
        
        getLogger().info("Registering Players");
        // Online players are added first, then offline players; a name seen twice maps to the last
        // UUID put.
        for(Player p : getServer().getOnlinePlayers())
            this.playerLocate.put(p.getName(), p.getUniqueId());
        for(OfflinePlayer p : getServer().getOfflinePlayers())
            this.playerLocate.put(p.getName(), p.getUniqueId());
        
        getLogger().info("Registering Event Handler");
        // The listener receives the collections built above together with the wand item.
        eventListener = new EventListener(wand, packageMaker, pickup, transactions, packages, playerLocate);
        getServer().getPluginManager().registerEvents(eventListener, this);
    }

    @Override
    public void onDisable() {
        getLogger().info("Returning Player Items");
        // Only UUIDs the listener holds in its inventories map are processed. Each one is looked
        // up as a live Player, and players who are offline are passed over.
        for(UUID uuid : eventListener.inventories.keySet()){
            Player p = getServer().getPlayer(uuid);
            if(p == null)
                continue;
            for(ItemStack i : eventListener.inventories.get(p.getUniqueId()).getContents()){
                // Chest items matching the "Package" item built here are not given back; only
                // other items are returned.
                if(i == null || i.isSimilar(m.createItem(Material.CHEST, 1, (short) 0, "Package", ChatColor.RESET + "" + ChatColor.GOLD + "A ChestDelivery Package")))
                    continue;
                // What does not fit is dropped at the player's feet
                for(ItemStack left : p.getInventory().addItem(i).values())
                    p.getWorld().dropItemNaturally(p.getLocation(), left);
                p.getInventory().setContents(p.getInventory().getContents());
                p.updateInventory();
            }
        }
        
        // Deleting the file first means the reload starts with no old entries, so blocks, packages
        // or transactions removed during play are not carried over.
        this.poiFile.delete();
        configReader = YamlConfiguration.loadConfiguration(this.poiFile);
        // The object counter starts at 1 and runs on from deposits into pickups, so every block
        // gets a distinct name; with two deposits and one pickup the names are object1, object2
        // and object3.
        int i = 1;
        
        getLogger().info("Saving Post Offices");
        for(Location loc : eventListener.packageMaker){
            configReader.set("ChestDelivery.object" + i + ".location.world", loc.getWorld().getName());
            configReader.set("ChestDelivery.object" + i + ".location.x", loc.getX());
            configReader.set("ChestDelivery.object" + i + ".location.y", loc.getY());
            configReader.set("ChestDelivery.object" + i + ".location.z", loc.getZ());
            configReader.set("ChestDelivery.object" + i + ".deposit", true);
            i++;
        }
        
        getLogger().info("Saving Pickups");
        for(Location loc : eventListener.pickup){
            configReader.set("ChestDelivery.object" + i + ".location.world", loc.getWorld().getName());
            configReader.set("ChestDelivery.object" + i + ".location.x", loc.getX());
            configReader.set("ChestDelivery.object" + i + ".location.y", loc.getY());
            configReader.set("ChestDelivery.object" + i + ".location.z", loc.getZ());
            configReader.set("ChestDelivery.object" + i + ".pickup", true);
            i++;
        }
        
        getLogger().info("Saving Transactions");
        for(UUID uuid : eventListener.transactions.keySet()){
            Transaction t = eventListener.transactions.get(uuid);
            // Package numbering restarts at 0 for each transaction, giving keys such as
            // Transactions.<id>.packages.package0.item0, the layout onEnable walks when loading.
            i = 0;
            configReader.set("Transactions." + uuid.toString() + ".sender", t.getSender().toString());
            configReader.set("Transactions." + uuid.toString() + ".receiver", t.getReceiver().toString());
            configReader.set("Transactions." + uuid.toString() + ".status", t.getStatus());
            // Items are numbered from 0 within each package by a.
            for(com.yahoo.williamzhang890.transaction.Package pack : t.getPackages().getItems()){
                int a = 0;
                for(ItemStack item : pack.getItems()){
                    configReader.set("Transactions." + uuid.toString() + ".packages.package" + i + ".item" + a, item);
                    a++;
                }
                i++;
            }
        }
        getLogger().info("Saving Packages");
        // Here i and a are set once before the loop and only ever increase across all owners and
        // packages, so each item key under an owner is distinct.
        i = 0;
        int a = 0;
        for(UUID uuid : eventListener.packages.keySet()){
            for(com.yahoo.williamzhang890.transaction.Package pack : eventListener.packages.get(uuid).getItems()){
                for(ItemStack item : pack.getItems()){
                    configReader.set("Packages." + uuid + ".package" + i + ".item" + a, item);
                    a++;
                }
                i++;
            }
        }
        try {
            // If saving fails, the error is logged and the file deleted above is not replaced.
            configReader.save(this.poiFile);
        } catch (IOException ex) {
            Logger.getLogger(PO_Plugin.class.getName()).log(Level.SEVERE, "[IOEXCEPTION] failed to write file!");
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        Player p = null;
        if(sender instanceof Player)
            p = (Player) sender;
        
        // The command is handled when its name matches "chestdelivery" or one of its configured
        // aliases, compared in lower case.
        if(this.getCommand("chestdelivery").getAliases().contains(cmd.getName().toLowerCase()) || cmd.getName().equalsIgnoreCase("chestdelivery")){
            if(args.length != 0){
                switch (args[0].toLowerCase()) {
                    case "wand":
                        if(sender instanceof Player){
                            if(args.length == 1){
                                // Either the send or the "recieve" permission is enough to get a
                                // wand.
                                if(p.hasPermission("chestdelivery.send") || p.hasPermission("chestdelivery.recieve")){
                                    p.getInventory().addItem(wand);
                                    // Sound.ORB_PICKUP is played at volume 10 and pitch 0 as
                                    // feedback.
                                    p.getWorld().playSound(p.getLocation(), Sound.ORB_PICKUP, 10.0F, 0.0F);
                                }else{
                                    sender.sendMessage(ChatColor.RED + "[PERMISSION ERROR] You do not have permission to use a wand using " + this.getName() + "!");  
                                }
                            }else{
                                sender.sendMessage(ChatColor.RED + "[COMMAND ERROR] Too many arguments! Format: /chestdelivery wand");
                            }
                        }else{
                            sender.sendMessage(ChatColor.RED + "[OPERATOR ERROR] Only players are allowed to use this command!");
                        }   break;
                    case "send":
                        if(sender instanceof Player){
                            if(p.hasPermission("chestdelivery.send")){
                                if(args.length == 2){
                                    // Sending needs a pending PackageBlock under the sender's
                                    // UUID; without one, no transaction is made.
                                    if(!eventListener.packages.containsKey(p.getUniqueId())){
                                        p.sendMessage(ChatColor.RED + "You have nothing to send!");
                                    }else{
                                        String msg = "You sent:";
                                        // Each item in each pending package adds " x<amount>
                                        // <MATERIAL>,". For example, 3 stone and 1 dirt give "You
                                        // sent: x3 STONE, x1 DIRT,".
                                        for(int a = 0; a < eventListener.packages.get(p.getUniqueId()).getItems().size(); a++){
                                            for(ItemStack i : eventListener.packages.get(p.getUniqueId()).getItems().get(a).getItems()){
                                                msg += " x" + i.getAmount() + " " + i.getType().name() + ",";
                                            }
                                        }
                                        // This strips the last comma, so the receiver's name can
                                        // be appended after it.
                                        msg = msg.substring(0, msg.length() - 1);
                                        // The transaction takes the sender's whole pending
                                        // PackageBlock, gets a fresh UUID as its key, and starts
                                        // with status true.
                                        Transaction t = new Transaction();
                                        t.setPackageBlock(eventListener.packages.get(p.getUniqueId()));
                                        t.setSender(p.getUniqueId());
                                        t.setNewUUID();
                                        t.setStatus(true);
                                        
                                        // An online player is tried first. If there is none, the
                                        // name is resolved to an offline player through
                                        // playerLocate.
                                        Player to = getServer().getPlayer(eventListener.playerLocate.get(args[1]));
                                        if(to == null || !to.isOnline()){
                                            // Unknown names have no UUID to look up
                                            OfflinePlayer of = eventListener.playerLocate.containsKey(args[1]) ? getServer().getOfflinePlayer(eventListener.playerLocate.get(args[1])) : null;
                                            if(of == null){
                                                sender.sendMessage(ChatColor.RED + "[PLAYER ERROR] Player never logged on/doesn't exist!");
                                                // This break leaves the switch before the removal
                                                // below, so the sender's pending packages stay in
                                                // place when the receiver is unknown.
                                                break;
                                            }
                                            else if(!eventListener.packages.containsKey(p.getUniqueId()))
                                                sender.sendMessage("You gave " + of.getName() + " nothing!");
                                            else{
                                                // The transaction is stored only once a receiver is
                                                // set and the confirmation has been sent.
                                                t.setReceiver(of.getUniqueId());
                                                msg += " to " + of.getName() + ".";
                                                p.sendMessage(ChatColor.GREEN + msg);
                                                eventListener.transactions.put(t.getUUID(), t);
                                            }
                                        }else{
                                            if(!eventListener.packages.containsKey(p.getUniqueId()))
                                                sender.sendMessage("You gave " + to.getName() + " nothing!");
                                            else{
                                                t.setReceiver(to.getUniqueId());
                                                msg += " to " + to.getName() + ".";
                                                p.sendMessage(ChatColor.GREEN + msg);
                                                eventListener.transactions.put(t.getUUID(), t);
                                            }
                                        }
                                        // The sender's pending packages are removed only after the
                                        // transaction that holds them has been recorded.
                                        eventListener.packages.remove(p.getUniqueId());
                                    }
                                }else{
                                    sender.sendMessage(ChatColor.RED + "[COMMAND ERROR] Too many/few arguments! Format: /chestdelivery send <player>");
                                }
                            }else{
                                sender.sendMessage(ChatColor.RED + "[PERMISSION ERROR] You do not have permission to send using " + this.getName() + "!");
                            }
                        }else{
                             sender.sendMessage(ChatColor.RED + "[OPERATOR ERROR] Only players are allowed to use this command!");
                        }   break;
                    // Help is built per sender, so it lists only commands the sender has
                    // permission for.
                    case "help":
                        sender.sendMessage(getHelpMsg(sender));
                        break;
                    default:
                            sender.sendMessage(ChatColor.RED + "[COMMAND ERROR] Unknown Command");
                }
            }else{
                sender.sendMessage(getHelpMsg(sender));
            }
        }
        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;
    }
    /**
     * Builds the help text from the plugin's name and version, then adds a line per permitted
     * command and a sentence naming the aliases.
     */
    public String getHelpMsg(CommandSender p){
        String help = ChatColor.RED + "" + ChatColor.BOLD + this.getName() +
                        ChatColor.BLUE + "" + ChatColor.BOLD + " v" + this.getDescription().getVersion(); 
                help += "\n" + ChatColor.RESET + "" + ChatColor.WHITE + "" + ChatColor.BOLD + "YOUR USABLE COMMANDS";
                if(p.hasPermission("chestdelivery.send"))
                        help += "\n" + ChatColor.RESET + "" + ChatColor.WHITE + this.sendMsg;
                // The wand line is shown to holders of the create or destroy permission.
                if(p.hasPermission("chestdelivery.create") || p.hasPermission("chestdelivery.destroy"))
                        help += "\n" + ChatColor.RESET + "" + ChatColor.WHITE + this.createDestroyMsg;
                String msgPart = "";
                // Each alias is prefixed with ", " and the last with ", and ". For example,
                // aliases cd, post and mail build ", cd, post, and mail".
                for(int i = 0; i < this.getCommand("chestdelivery").getAliases().size(); i++){
                    if(i!=this.getCommand("chestdelivery").getAliases().size()-1){
                        msgPart += ", " + this.getCommand("chestdelivery").getAliases().get(i); 
                    }else{
                        msgPart += ", and " + this.getCommand("chestdelivery").getAliases().get(i);
                    }
                }msgPart = msgPart.substring(2);
                help += ChatColor.BOLD + "\nNote that you can use " + msgPart + " as aliases for the /chestdelivery command.";
            return help;
    }
}
