/*
 * Bukkit plugin core that copies the bundled language files into the data folder, loads config.yml
 * and the chosen language, and maps player names to UUIDs. It then reads saved delivery blocks,
 * packages and transactions from saves/chestdeliveryitems.yml and hands these collections to an
 * EventListener. On disable it returns items left in open inventories to online players and writes
 * blocks, transactions and packages back to the same file. The chestdelivery command gives a wand,
 * turns a player's packages into a transaction for another player, or shows help. getLanguages
 * must run before languageReader is loaded, because every message, error messages included, is
 * read from it.
 */
package com.yahoo.williamzhang890;

import com.yahoo.williamzhang890.accessors.Access;
import com.yahoo.williamzhang890.transaction.Package;
import com.yahoo.williamzhang890.transaction.PackageBlock;
import com.yahoo.williamzhang890.transaction.Transaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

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

/**
 * Plugin entry point; the instance and readers are public static so they can be used without
 * holding a plugin reference.
 */
public class ChestDelivery extends JavaPlugin {
    /**
     * Assigned in onEnable after the language file is loaded, so it is null before the plugin is
     * enabled.
     */
    public static ChestDelivery instance;
    
    /**
     * Filled from config.yml keys in onEnable, both on the normal path and after a corrupt config
     * is reset.
     */
    public static boolean allowPackageEdit;
    public static boolean autoPackage;
    public static boolean loginMessage;
    public static boolean recordTimeMessage;
    
    //Eventdefinitions
    EventListener eventListener;
    
    //Block Definitions
    ArrayList<Location> packageMaker = new ArrayList<Location>();
    /**
     * packageMaker holds block locations saved with deposit true, and pickup those saved with
     * pickup true.
     */
    ArrayList<Location> pickup = new ArrayList<Location>();
    
    /**
     * Packages waiting to be sent, keyed by owner UUID; each owner has one PackageBlock holding a
     * list of packages.
     */
    HashMap<UUID, PackageBlock> packages = new HashMap<UUID, PackageBlock>();
    /**
     * Keyed by the transaction's own random UUID, not by sender or receiver.
     */
    HashMap<UUID, Transaction> transactions = new HashMap<UUID, Transaction>();
    /**
     * Name-to-UUID lookup used by the send command; HashMap keys are case-sensitive, so the typed
     * name must match exactly.
     */
    HashMap<String, UUID> playerLocate = new HashMap<String, UUID>();
    
    //File definitions
    File cdFile = new File(String.format("%s/saves", getDataFolder()), "chestdeliveryitems.yml");
    /**
     * Starts as config.yml, is reassigned to the saves file in onEnable, and to an empty
     * YamlConfiguration in onDisable before saving.
     */
    FileConfiguration configReader;
    /**
     * Loaded from languages/<language>.yml; every user-facing message is a key in this file.
     */
    public static FileConfiguration languageReader;
    
    //Class definitions
    Mechanics m = new Mechanics();
    
    //Variable definitions
    String helpTitle;
    

    /**
     * Order matters: languages are copied first, then the language file is loaded, then config
     * flags, saved data, and finally the listener that uses that data.
     */
    @Override
    public void onEnable() {
	
	//Copy language files into the data folder
	getLanguages();
	
	//Language Defaults
	configReader = this.getConfig();
	// The language key selects the file, e.g. "enUS" loads languages/enUS.yml, which getLanguages
	// has just written.
	languageReader = YamlConfiguration.loadConfiguration(new File(String.format("%s/languages", getDataFolder()),
		String.format("%s.yml", configReader.getString("language"))));

	//Display start up message
	getLogger().info(languageReader.getString("onEnableMessages.startup"));
	
	//Set the plugin instance
	instance = this;

	//Initialize helpTitle
	helpTitle = String.format("%sChestDelivery%s v%s\n%s", ChatColor.RED + "" + ChatColor.BOLD,
		ChatColor.BLUE + "" + ChatColor.BOLD, getDescription().getVersion(),
		ChatColor.RESET + "" + ChatColor.WHITE + ChatColor.BOLD);

	//Load up playerLocate
	for (Player p : getServer().getOnlinePlayers()) {
	    // Online players are added first; the offline loop below then covers everyone who has
	    // joined the server before.
	    playerLocate.put(p.getName(), p.getUniqueId());
	}
	for (OfflinePlayer p : getServer().getOfflinePlayers()) {
	    playerLocate.put(p.getName(), p.getUniqueId());
	}
	
	// Reads the four flags; if anything throws, config.yml is treated as corrupt and rebuilt from
	// the bundled default.
	try {
	this.saveDefaultConfig();
	    this.configReader.options().copyDefaults(true);
	    
	    allowPackageEdit = this.configReader.getBoolean("allow-package-edit");
	    autoPackage = this.configReader.getBoolean("auto-package");
	    loginMessage = this.configReader.getBoolean("login-message");
	    recordTimeMessage = this.configReader.getBoolean("record-time-message");
	    
	} catch (Exception e) {
		getLogger().log(Level.SEVERE, languageReader.getString("errorMessages.corruptConfig"));
		File configFile = new File(getDataFolder(), "config.yml");
		// Deleting first lets saveDefaultConfig write the bundled file, since it only writes when
		// no config.yml exists; reloadConfig then makes getConfig return the new content.
		configFile.delete();
		saveDefaultConfig();
		reloadConfig();
		configReader = this.getConfig();
		this.saveDefaultConfig();
		this.configReader.options().copyDefaults(true);
		
		allowPackageEdit = this.configReader.getBoolean("allow-package-edit");
		autoPackage = this.configReader.getBoolean("auto-package");
		loginMessage = this.configReader.getBoolean("login-message");
		
	}
	try {
	    getLogger().info(languageReader.getString("onEnableMessages.loadingMessage"));
	    // From here configReader refers to the saves file, not config.yml.
	    this.configReader = YamlConfiguration.loadConfiguration(cdFile);
	    //Load the saves file
	    if(!this.cdFile.getParentFile().exists())
		this.cdFile.mkdir();
	    
	    // On first run an empty saves file is written so later starts find it.
	    if (!this.cdFile.exists()) {
		this.configReader.save(cdFile);
	    }


	    //Start configReader and load configuration
	    if (this.configReader.contains("ChestDelivery")) {
		// Each child key is one saved block, stored as a world UUID and integer x, y, z
		// coordinates.
		for (String key : this.configReader.getConfigurationSection("ChestDelivery").getKeys(false)) {
		    Location loc = new Location(getServer().getWorld(
			    UUID.fromString(this.configReader.getString(String.format("ChestDelivery.%s.location.world", key)))),
			    this.configReader.getInt(String.format("ChestDelivery.%s.location.x", key)),
			    this.configReader.getInt(String.format("ChestDelivery.%s.location.y", key)),
			    this.configReader.getInt(String.format("ChestDelivery.%s.location.z", key)));
		    // A block in a world that is not loaded has no world to save it under, so it is left out
		    if (loc.getWorld() == null)
			continue;
		    // deposit is checked first, so an entry with both flags becomes a Package Maker; an
		    // entry with neither is ignored.
		    if (this.configReader.getBoolean(String.format("ChestDelivery.%s.deposit", key))) {
			packageMaker.add(loc);
		    } else if (this.configReader.getBoolean(String.format("ChestDelivery.%s.pickup", key))) {
			pickup.add(loc);
		    }
		}
	    }
	    if (this.configReader.contains("Packages")) {
		// Layout is Packages.<owner UUID>.<package key>.<item key> holding a serialized ItemStack;
		// all of one owner's packages are gathered into one PackageBlock.
		for (String playerId : this.configReader.getConfigurationSection("Packages").getKeys(false)) {
		    UUID uuid = UUID.fromString(playerId);
		    PackageBlock packBlock = new PackageBlock();
		    packBlock.setOwner(uuid);
		    for (String packageName : this.configReader
			    .getConfigurationSection(String.format("Packages.%s", playerId)).getKeys(false)) {
			Package pack = new Package();
			for (String itemName : this.configReader
				.getConfigurationSection(String.format("Packages.%s.%s", playerId, packageName))
				.getKeys(false)) {
			    // The cast relies on Bukkit's YAML serialization returning ItemStack objects for
			    // stored item entries.
			    pack.addItem((ItemStack) this.configReader.get(
				    String.format("Packages.%s.%s.%s", playerId, packageName, itemName)));
			}
			packBlock.addPackage(pack);
		    }
		    this.packages.put(uuid, packBlock);
		}
	    }
	    // Layout is Transactions.<UUID>.sender/receiver/status/time plus packages.<package key>.<item
	    // key>.
	    if (this.configReader.contains("Transactions")) {
		// Example: key "3f..." yields a Transaction with that UUID, the stored sender and receiver
		// UUIDs, status, time string, and one Package per packages child.
		for (String transactionKey : this.configReader.getConfigurationSection("Transactions").getKeys(false)) {
		    UUID uuid = UUID.fromString(transactionKey);
		    Transaction t = new Transaction();
		    t.setUUID(uuid);

		    t.setSender(UUID.fromString(this.configReader.getString(String.format("Transactions.%s.sender", uuid.toString()))));
		    t.setReceiver(UUID.fromString(this.configReader.getString(String.format("Transactions.%s.receiver", uuid.toString()))));
		    t.setStatus(this.configReader.getBoolean(String.format("Transactions.%s.status", uuid.toString())));
		    t.setTime(this.configReader.getString(String.format("Transactions.%s.time", uuid.toString())));

		    PackageBlock pb = new PackageBlock();
		    for (String packageName : this.configReader
			    .getConfigurationSection(String.format("Transactions.%s.packages", uuid.toString()))
			    .getKeys(false)) {
			Package p = new Package();
			for (String itemName : this.configReader.getConfigurationSection(
				String.format("Transactions.%s.packages.%s", uuid.toString(), packageName)).getKeys(false)) {
			    p.addItem((ItemStack) this.configReader
				    .get(String.format("Transactions.%s.packages.%s.%s", uuid.toString(), packageName, itemName)));
			}
			pb.addPackage(p);
		    }
		    t.setPackageBlock(pb);
		    this.transactions.put(uuid, t);
		}
	    }
	} catch (IOException e) {
	    // If the config has been messed up, reset it.
	    getLogger().log(Level.SEVERE, languageReader.getString("errorMessages.corruptConfig"));
	    cdFile.delete();
	}

	//Load up listeners
	eventListener = new EventListener(Access.wand, packageMaker, pickup, transactions, packages, playerLocate);
	getServer().getPluginManager().registerEvents(eventListener, this);
	}

    /**
     * Returns open-inventory items first, then rebuilds the whole saves file from the listener's
     * collections.
     */
    @Override
    public void onDisable() {

	getLogger().info(languageReader.getString("onDisableMessages.returnMessage"));
	// Return items left in open Package Maker inventories to their players who are online
	for (UUID uuid : EventListener.inventories.keySet()) {
	    // getPlayer returns null for players who are offline; their open inventory is skipped.
	    Player p = getServer().getPlayer(uuid);
	    if (p == null)
		continue;
	    for (ItemStack item : EventListener.inventories.get(p.getUniqueId()).getContents()) {
		// Empty slots and the navigation chest buttons of the menu are skipped so menu items are
		// not handed out.
		if ((item == null || item.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Packages",
			"Press to return to Packages")))
				|| item.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Package Maker",
					"Press to return to Package Maker"))
				|| item.isSimilar(Mechanics.createItem(Material.CHEST, 1, (short) 0, "Packages",
					"Press to see all of your current packages")))
		    continue;
		// The package item from Access is also skipped, as it belongs to the menu.
		if (item.isSimilar(Access.pack)) {
		    continue;
		}

		// What does not fit is dropped at the player's feet
		for (ItemStack left : p.getInventory().addItem(item).values())
		    p.getWorld().dropItemNaturally(p.getLocation(), left);
		p.getInventory().setContents(p.getInventory().getContents());
		p.updateInventory();

	    }
	}

	//Save objects
	try {
	// A fresh configuration means blocks, packages and transactions removed during play are not
	// written again.
	this.configReader = new YamlConfiguration();
	// Blocks are numbered object1, object2 and so on across both lists; e.g. two Package Makers
	// and one pickup give object1 and object2 with deposit and object3 with pickup. onEnable reads
	// every child key, whatever its name.
	int index = 1;
	getLogger().info(languageReader.getString("onDisableMessages.saveMessage"));
	for (Location loc : eventListener.packageMaker) {
	    this.configReader.set(String.format("ChestDelivery.object%d.location.world", index),
		    loc.getWorld().getUID().toString());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.x", index), loc.getX());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.y", index), loc.getY());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.z", index), loc.getZ());
	    this.configReader.set(String.format("ChestDelivery.object%d.deposit", index), true);
	    index++;
	}
	
	for (Location loc : eventListener.pickup) {
	    this.configReader.set(String.format("ChestDelivery.object%d.location.world", index),
		    loc.getWorld().getUID().toString());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.x", index), loc.getX());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.y", index), loc.getY());
	    this.configReader.set(String.format("ChestDelivery.object%d.location.z", index), loc.getZ());
	    this.configReader.set(String.format("ChestDelivery.object%d.pickup", index), true);
	    index++;
	}
	
	// Saving Transactions
	for (UUID uuid : EventListener.transactions.keySet()) {
	    Transaction t = EventListener.transactions.get(uuid);
	    // Package numbering restarts at package0 for each transaction, since keys only need to be
	    // unique within one transaction.
	    index = 0;
	    this.configReader.set(String.format("Transactions.%s.sender", uuid.toString()), t.getSender().toString());
	    this.configReader.set(String.format("Transactions.%s.receiver", uuid.toString()), t.getReceiver().toString());
	    this.configReader.set(String.format("Transactions.%s.status", uuid.toString()), t.getStatus());
	    this.configReader.set(String.format("Transactions.%s.time", uuid.toString()), t.getTime());
	    // getPackages returns the PackageBlock; getItems gives its list of packages.
	    for (Package pack : t.getPackages().getItems()) {
		int itemIndex = 0;
		for (ItemStack item : pack.getItems()) {
		    this.configReader.set(
			    String.format("Transactions.%s.packages.package%d.item%d", uuid.toString(), index, itemIndex),
			    item);
		    itemIndex++;
		}
		index++;
	    }
	}
	// Saving Packages
	index = 1;

	int itemIndex = 1;

	// Waiting packages go under Packages.<owner UUID>.package<n>.item<m>, the layout read back in
	// onEnable.
	for (UUID uuid : EventListener.packages.keySet()) {
	    for (Package pack : EventListener.packages.get(uuid).getItems()) {
		for (ItemStack item : pack.getItems()) {
		    this.configReader.set(String.format("Packages.%s.package%d.item%d", uuid.toString(), index, itemIndex),
			    item);
		    itemIndex++;
		}
		index++;
	    }
	}
	} catch (Exception e) {
	    // If the data could not be gathered, say so.
	    getLogger().log(Level.SEVERE, languageReader.getString("errorMessages.corruptConfig"));
	    // The file from the last save is kept rather than overwritten with part of the data.
	    return;
	}
	try {
	    // The old file is removed just before writing, after all data has been gathered without
	    // error.
	    cdFile.delete();
	    configReader.save(cdFile);
	} catch (IOException e) {
	    getLogger().log(Level.SEVERE, "[{0}] Failed to write file!", e.getClass().getName());
	}
    }

    /**
     * p stays null when the sender is the console, so each subcommand that needs a player checks
     * sender first.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	Player p = null;
	if (sender instanceof Player) {
	    p = (Player) sender;
	}
	if (this.getCommand("chestdelivery").getAliases().contains(cmd.getName().toLowerCase())
		|| cmd.getName().equalsIgnoreCase("chestdelivery")) {
	    // With no arguments the help text is shown instead.
	    if (args.length != 0) {
		switch (args[0].toLowerCase()) {
		case "wand": {
		    
		    if(!(sender instanceof Player) ) {
			sender.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.operatorError")));
		    } else {
			if(args.length > 1) {
			    p.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.commandArgumentExceed")));
			} else {
			    // Either send or receive permission is enough to get the wand.
			    if (!(p.hasPermission("chestdelivery.send") || p.hasPermission("chestdelivery.recieve"))) {
				p.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.permissionError")));
			    } else {
				p.getInventory().addItem(Access.wand);
				p.getWorld().playSound(p.getLocation(), Sound.ORB_PICKUP, 10, 0);
			    }
			}
		    }
		    
		    break;
		}
		case "send": {
		    if(!(sender instanceof Player)) {
			sender.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.operatorError")));
		    } else if (!p.hasPermission("chestdelivery.send")) {
			p.sendMessage(String.format("%s%s", ChatColor.RED,
				languageReader.getString("errorMessages.permissionError")));
		    } else {
			// The command must be exactly "send <player>": two arguments in total.
			if(args.length > 2) {
			    p.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.commandArgumentExceed")));
			    break;
			} else if(args.length < 2) {
			    p.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.commandArgumentShortage")));
			    break;
			}
			// Empty packages are dropped first, so packages that hold no items are not sent
			Access.removeNullPackages(p, EventListener.packages);
			// Sending requires the sender to own a PackageBlock that still has at least one
			// package after empty ones are removed.
			if(EventListener.packages.containsKey(p.getUniqueId())
				&& !EventListener.packages.get(p.getUniqueId()).getItems().isEmpty()) {
			    String msg = "";
			
			    ArrayList<Package> items = EventListener.packages.get(p.getUniqueId()).getItems();
			    for (int i = 0; i < items.size(); i++) {
				int size = items.get(i).getItems().size();
				for(int c = 0; c < size; c ++) {
				    ItemStack item = items.get(i).getItems().get(c);
				    // Separate items with commas; the last item of the last package gets an "and"
				    if ((i | c) != 0)
					msg += ",";
				    // (i | c) != 0 is false only for the very first item. Example with one package
				    // of three items: " x1 stone", then ", x2 dirt", then ", and x3 sand"; a
				    // single item gives just " x1 stone". Material names are lowercased with
				    // underscores turned into spaces, e.g. DIAMOND_SWORD becomes "diamond sword".
				    if (c == size - 1 && i == items.size() - 1 && (i | c) != 0) {
					msg += String.format(" and x%s %s", item.getAmount(),
						item.getType().name().toLowerCase().replace("_", " "));
				    } else {
					msg += String.format(" x%s %s", item.getAmount(),
						item.getType().name().toLowerCase().replace("_", " "));
				    }
				}
			    }

			    // The transaction is built before the receiver is looked up; if the lookup fails,
			    // the break below leaves the sender's packages untouched.
			    Transaction t = new Transaction();
			    t.setPackageBlock(EventListener.packages.get(p.getUniqueId()));
			    t.setTime(Mechanics.getTime());
			    t.setSender(p.getUniqueId());
			    t.setUUID(UUID.randomUUID());
			    t.setStatus(true);
			    // The receiver must be in playerLocate, which onEnable filled from online and
			    // offline players.
			    UUID receiverId = EventListener.playerLocate.get(args[1]);
			    OfflinePlayer of = receiverId == null ? null : getServer().getOfflinePlayer(receiverId);
			    if(of == null) {
				p.sendMessage(String.format("%s%s", ChatColor.RED,
					languageReader.getString("errorMessages.playerNotOnlineError")));
				break;
			    }
			    t.setReceiver(of.getUniqueId());
			    p.sendMessage(
				    MessageFormat.format(ChatColor.GREEN + languageReader.getString("packageMessages.sendMessage"),
					    msg, of.getName()));
			    // The sender's PackageBlock is moved into the transaction and removed from the
			    // waiting packages.
			    EventListener.packages.remove(p.getUniqueId());
			    EventListener.transactions.put(t.getUUID(), t);
			    // An online receiver is told the sender's name and how many transactions
			    // Mechanics.getMatchedPlayers returns for them.
			    if (of.isOnline()) {
				of.getPlayer()
					.sendMessage(MessageFormat.format(
						ChatColor.GREEN + languageReader.getString("packageMessages.recieveMessage"),
						p.getName(),
						Mechanics.getMatchedPlayers(new ArrayList<Transaction>(EventListener.transactions.values()),
							of.getPlayer()).size()));
			    }
			} else {	
			    p.sendMessage(String.format("%s%s", ChatColor.RED,
				languageReader.getString("errorMessages.itemLackError"))); 
			}
			
		    }
		    break;
		}
		case "help":
		    sender.sendMessage(getHelpMsg(sender));
		    break;

		default:
		    sender.sendMessage(ChatColor.RED + "[COMMAND ERROR] Unknown Command");
		    break;

		}

	    } else {
		sender.sendMessage(getHelpMsg(sender));
	    }
	}
	// Always returns true, so Bukkit never prints the command's usage text.
	return true;
    }

    /**
     * Copies each bundled language resource (enUS and deDE) into languages/ in the data folder,
     * creating the folder and file if needed. Bytes are copied through a 1024-byte buffer until
     * read returns -1. The file is rewritten from the resource on every enable. Read and write
     * errors are ignored, and both streams are closed in finally even when copying fails.
     */
    void getLanguages() {
	ArrayList<String> words = new ArrayList<String>() {
	    {
		add("enUS");
		add("deDE");
	    }
	};

	for (String s : words) {

	    File file = new File(String.format("%s/languages/", getDataFolder()), String.format("%s.yml", s));
	    if (!new File(String.format("%s/languages/", getDataFolder())).exists())
		new File(String.format("%s/languages/", getDataFolder())).mkdirs();
	    if (!file.exists()) {
		try {
		    file.createNewFile();
		} catch (IOException ex) {
		    getLogger().log(Level.SEVERE, "Can't save file");
		}
	    }
	    InputStream input = null;
	    OutputStream output = null;
	    try {
		input = this.getClass().getResourceAsStream(String.format("/languages/%s.yml", s));
		output = new FileOutputStream(file);
		int read = 0;
		byte[] bytes = new byte[1024];
		while ((read = input.read(bytes)) != -1) {
		    output.write(bytes, 0, read);
		}
	    } catch (IOException e) {
	    } finally {
		if (input != null) {
		    try {
			input.close();
		    } catch (IOException e) {
		    }
		}
		if (output != null) {
		    try {
			output.close();
		    } catch (IOException e) {
		    }
		}
	    }

	}
    }

    /**
     * Builds the help text from helpTitle plus one line per permitted command, then the alias
     * list. Aliases are joined with ", " and the last one gets ", and "; the leading ", " is then
     * cut off. Example: aliases cd, chestd, cdel give ", cd, chestd, and cdel", which becomes "cd,
     * chestd, and cdel". That string fills the first placeholder of the aliasMessage text.
     */
    public String getHelpMsg(CommandSender p) {
	String help = helpTitle;
	if (p.hasPermission("chestdelivery.send"))
	    help += String.format("\n%s%s", ChatColor.RESET + "" + ChatColor.WHITE,
		    languageReader.getString("commandMessages.send"));
	// The wand line is shown to holders of create or destroy permission.
	if(p.hasPermission("chestdelivery.create") || p.hasPermission("chestdelivery.destroy"))
	    help +=String.format("\n%s%s", ChatColor.RESET + "" + ChatColor.WHITE,
		    languageReader.getString("commandMessages.wand"));
	String msgPart = "";
	for (int i = 0; i < this.getCommand("chestdelivery").getAliases().size(); i++) {
	    if (i != this.getCommand("chestdelivery").getAliases().size() - 1) {
		msgPart += String.format(", %s", this.getCommand("chestdelivery").getAliases().get(i));
	    } else {

		msgPart += String.format(", and %s", this.getCommand("chestdelivery").getAliases().get(i));
	    }
	}
	msgPart = msgPart.substring(2);
	help += MessageFormat.format(ChatColor.BOLD + "\n" + languageReader.getString("commandMessages.aliasMessage"), msgPart);
	return help;
    }
}
