package com.yahoo.williamzhang890;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/jobs.md, each through the console lines a user types. */
class JobsTest extends StartedServer {

    /**
     * Each expected string must appear somewhere in the output, in any order. The failure message
     * is built only when a check fails, and it shows the whole output so the missing line can be
     * found.
     */
    static void assertHas(String out, String... expected) {
        for (String line : expected)
            assertTrue(out.contains(line), () -> "missing \"" + line + "\" in:\n" + out);
    }

    @Test
    void startWritesItsFilesAndLogs() throws Exception {
        // start() with no config lines lets the plug-in write its own default config.yml, which is
        // why that file is expected among the four files below.
        String out = start();
        assertHas(out, "INFO: [ChestDelivery] ChestDelivery is starting.",
                "INFO: [ChestDelivery] Loading Package Makers, Pickups, packages and deliveries.");
        for (String file : new String[] {"config.yml", "languages/enUS.yml", "languages/deDE.yml", "saves/chestdeliveryitems.yml"})
            assertTrue(Files.isRegularFile(dir.resolve("plugins/ChestDelivery/" + file)), file);
    }

    @Test
    void wandIsGivenToPlayersWithSendOrRecieve() throws Exception {
        start();
        // The wand lands in inventory slot 0, the first empty slot, because Alice holds nothing
        // else yet.
        assertHas(run("join Alice", "cmd Alice /chestd wand", "show Alice"), "(sound ORB_PICKUP at world 0 64 0)",
                "[show Alice] inventory 0: 1 IRON_AXE Wand");
        assertHas(run("chestdelivery wand"), "[console] [OPERATOR ERROR] Only players can use this command!");
        assertHas(run("cmd Alice /cd wand now"), "[Alice] [COMMAND ERROR] Too many arguments!");
        // With both send and recieve turned off the command is refused, and slot 1 stays empty, so
        // no second wand was given.
        String out = run("perm Alice chestdelivery.send false", "perm Alice chestdelivery.recieve false", "cmd Alice /cd wand",
                "show Alice");
        assertHas(out, "[Alice] [PERMISSION ERROR]");
        assertFalse(out.contains("inventory 1:"), out);
    }

    @Test
    void wandRegistersAndUnregistersButtons() throws Exception {
        start();
        // Each firework appears two blocks above the block its button is fixed to: 1 64 0 for the
        // west-facing button and 10 64 0 for the south-facing one.
        assertHas(run(WORLD), "(firework at world 1 66 0)", "[Alice] Package Maker created!", "(firework at world 10 66 0)",
                "[Alice] Pickup created!");
        // WORLD leaves Alice holding hotbar 8, so she takes the wand in slot 0 again. Sand is a
        // full block but falls, so it cannot carry a button and the click is refused.
        assertHas(run("hold Alice 0", "set 20 64 0 SAND", "set 20 64 1 STONE_BUTTON NORTH", "click Alice right 20 64 1"),
                "[Alice] [FORMAT ERROR]");
        // Bob is not an operator, so his wand click on an already registered button is refused
        // rather than unregistering it.
        assertHas(run("cmd Bob /cd wand", "click Bob left 2 64 0"), "[Bob] [PERMISSION ERROR]");
        // A wand click on a registered button unregisters it whichever hand is used, while the
        // same click on a free button registers it.
        assertHas(run("click Alice left 2 64 0", "click Alice right 10 64 -1"), "[Alice] Package Maker removed!",
                "[Alice] Pickup removed!");
        // Bob's click now meets a free button, so what is refused here is registering one.
        assertHas(run("cmd Bob /cd wand", "click Bob right 2 64 0"), "[Bob] [PERMISSION ERROR]");
    }

    @Test
    void chestBesidePackageMakerOpensTheOwnInventoryWithWhatWasLeft() throws Exception {
        start();
        run(WORLD);
        // fill() places the items at view slots 1 and 2 and leaves the view open.
        run(fill("Alice", 1, "DIAMOND 3", "EGG 4"));
        assertHas(run("show Alice"), "[show Alice] view Package Maker", "[show Alice] view 1: 3 DIAMOND", "view 2: 4 EGG");
        // Reopening through the chest shows the leftovers moved up to slots 0 and 1, so the
        // contents are kept but not their slot positions.
        String out = run("close Alice", "click Alice right 0 64 0", "show Alice");
        assertHas(out, "[Alice] (sound CHEST_OPEN)", "[show Alice] view 0: 3 DIAMOND", "view 1: 4 EGG");
        // A chest that was never registered opens no view at all.
        assertHas(run("close Alice", "set 5 64 5 CHEST", "click Alice right 5 64 5", "show Alice"), "no open view");
    }

    @Test
    void packMergesSimilarStacksListsThemAndEmptiesTheMaker() throws Exception {
        start();
        run(WORLD);
        assertHas(run("click Bob right 2 64 0"), "[Bob] [ITEM ERROR] You have nothing to send!");
        // Two stacks of 32 stone are merged into one x64 entry. The list puts ", and" only before
        // its last item.
        assertHas(pack("Alice", 1, "STONE 32", "STONE 32", "DIRT 5"), "[Alice] You packed x64 stone, and x5 dirt.");
        String out = run("click Alice right 0 64 0", "show Alice");
        // Once packed, the maker holds only the single Packages entry in slot 0, and slot 1 is
        // empty.
        assertHas(out, "[show Alice] view 0: 1 CHEST Packages");
        assertFalse(out.contains("view 1:"), out);
        assertHas(run("close Alice", "click Alice right 2 64 0"), "[Alice] [ITEM ERROR] The Package Maker is empty");
    }

    @Test
    void autoPackagePacksOnClose() throws Exception {
        // The config line is written before the plug-in loads, so closing the maker packs it
        // without a button press.
        start("auto-package: true");
        run(WORLD);
        run(fill("Alice", 1, "DIRT 5", "DIAMOND 3"));
        assertHas(run("close Alice"), "[Alice] You packed x5 dirt, and x3 diamond.");
    }

    @Test
    void packagesCanBeOpenedAndEditedFromThePackageMaker() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10");
        pack("Alice", 1, "DIRT 5");
        // Slot 0, the Packages entry, opens the list of packages.
        run("click Alice right 0 64 0", "slot Alice 0");
        assertHas(run("show Alice"), "view Packages", "view 0: 1 CHEST Package", "view 1: 1 CHEST Package",
                "view 26: 1 CHEST Package Maker");
        // Opens the second package and puts 3 diamonds in it
        run("slot Alice 1", "give Alice DIAMOND 3", "slot Alice 55", "slot Alice 1");
        // In a package view, slot 26 goes back to the list, and slot 1 then reopens the edited
        // second package.
        run("slot Alice 26", "slot Alice 1");
        assertHas(run("show Alice"), "view Package", "view 0: 5 DIRT", "view 1: 3 DIAMOND");
        // Pressing slot 26 twice steps back from a package to the list and from the list to the
        // maker.
        assertHas(run("slot Alice 26", "slot Alice 26", "show Alice"), "view Package Maker");
        // Sending merges every package, including the one edited by hand, into one delivery.
        assertHas(run("cmd Alice /cd send Bob"), "[Alice] You sent x10 stone, x5 dirt, and x3 diamond to Bob.");
        // The list has room for 26 packages, and a late one opens with its own title
        for (int i = 0; i < 28; i++)
            pack("Alice", 1, i == 13 ? "DIAMOND 3" : "DIRT 1");
        // Out of 28 packages only list slots 0 to 25 show a package. Slot 26 stays the way back to
        // the maker.
        assertHas(run("click Alice right 0 64 0", "slot Alice 0", "show Alice"), "view 25: 1 CHEST Package",
                "view 26: 1 CHEST Package Maker");
        // Package 13 is the only diamond one, so seeing diamonds here shows that slot 13 opens the
        // fourteenth package.
        assertHas(run("slot Alice 13", "show Alice"), "view 0: 3 DIAMOND");
    }

    @Test
    void sendMakesADeliveryToOnlineAndOfflinePlayers() throws Exception {
        start();
        run(WORLD);
        // Joining once makes Carol a known player. After quitting she stays known while offline.
        run("join Carol", "quit Carol");
        pack("Alice", 1, "STONE 10", "DIRT 5");
        // Bob is online, so he is told at once, with his count of waiting deliveries.
        assertHas(run("cmd Alice /cd send Bob"), "[Alice] You sent x10 stone, and x5 dirt to Bob.",
                "[Bob] Alice sent you a package! Deliveries waiting for you: 1.");
        assertHas(run("cmd Alice /cd send Bob"), "[Alice] [ITEM ERROR] You have nothing to send!");
        // A press with nothing packed leaves Alice an empty entry, which is not sent either
        String empty = run("click Alice right 2 64 0", "cmd Alice /cd send Bob");
        assertHas(empty, "[Alice] [ITEM ERROR] You have nothing to send!");
        assertFalse(empty.contains("[Bob]"), empty);
        pack("Alice", 1, "DIAMOND 3");
        // Dave never joined this server, so there is no such player to send to.
        assertHas(run("cmd Alice /cd send Dave"), "[Alice] [PLAYER ERROR]");
        // Carol is offline but known, so the delivery is accepted.
        assertHas(run("cmd Alice /cd send Carol"), "[Alice] You sent x3 diamond to Carol.");
    }

    @Test
    void pickupGivesEveryDeliveryWithSenderAndTime() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10");
        run("cmd Alice /cd send Bob");
        pack("Alice", 1, "DIRT 5");
        run("cmd Alice /cd send Bob");
        String out = run("click Bob right 10 64 -1", "show Bob");
        // (?s) lets .* run across line breaks. The date must have the form dd/dd/yyyy.
        assertTrue(out.matches("(?s).*\\[Bob] You received x10 stone from Alice, sent on \\d\\d/\\d\\d/\\d{4} at .*"), out);
        // Deliveries come in no fixed order
        assertHas(out, "[Bob] You received x5 dirt from Alice", ": 10 STONE", ": 5 DIRT");
        // The first pickup handed over both deliveries, so nothing is left.
        assertHas(run("click Bob right 10 64 -1"), "[Bob] No packages are waiting for you.");
        // What a full inventory cannot take is dropped at the player's feet
        pack("Alice", 1, "DIAMOND 3");
        // 2304 stone is 36 full stacks of 64, enough to leave no room for the diamonds, which then
        // drop.
        run("cmd Alice /cd send Bob", "give Bob STONE 2304");
        assertHas(run("click Bob right 10 64 -1"), "(dropped 3 DIAMOND at world", "[Bob] You received x3 diamond");
    }

    @Test
    void joiningPlayersAreToldOfDeliveriesAndBecomeSendable() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10");
        // Carol can receive because she is online at the moment of sending.
        assertHas(run("join Carol", "cmd Alice /cd send Carol"), "[Alice] You sent x10 stone to Carol.");
        // The notice comes on rejoining, with the count of deliveries still waiting for her.
        assertHas(run("quit Carol", "join Carol"), "[Carol] Deliveries waiting for you at a Pickup: 1.");
        // Bob has nothing waiting, so his rejoin prints no line for him at all.
        assertFalse(run("quit Bob", "join Bob").contains("[Bob]"));
    }

    @Test
    void registeredBlocksDoNotBreak() throws Exception {
        start();
        run(WORLD);
        // The five blocks are the maker's button, the stone it hangs on and its chest, then the
        // Pickup's button and its stone.
        for (String block : new String[] {"2 64 0", "1 64 0", "0 64 0", "10 64 -1", "10 64 0"})
            assertHas(run("break Bob " + block), "the break was cancelled");
        assertHas(run("set 5 64 5 CHEST", "break Bob 5 64 5"), "the block broke");
    }

    @Test
    void helpListsTheCommandsTheSenderMayUse() throws Exception {
        start();
        // The console may use every command, so the wand line is listed too.
        String console = run("chestdelivery help");
        assertHas(console, "[console] ChestDelivery v1.0", "[console] /chestdelivery send <player>",
                "[console] /chestdelivery wand", "[console] You can type cd, and chestd instead of /chestdelivery.");
        // A bare command with no subcommand prints the same help.
        assertHas(run("chestdelivery"), "[console] ChestDelivery v1.0", "[console] You can type cd, and chestd");
        String player = run("join Bob", "cmd Bob /cd");
        assertHas(player, "[Bob] /chestdelivery send <player>", "[Bob] You can type cd, and chestd");
        // Bob is not an operator, so the help leaves out the wand command.
        assertFalse(player.contains("wand"), player);
        assertHas(run("cmd Bob /cd fly"), "[Bob] [COMMAND ERROR] Unknown Command");
    }

    @Test
    void stopReturnsItemsAndSavesForTheNextStart() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10", "DIRT 5");
        // Bob opened a Package Maker and quit before the stop
        run("cmd Alice /cd send Bob", "click Bob right 0 64 0", "close Bob", "quit Bob");
        run(fill("Alice", 1, "DIAMOND 3", "EGG 4"));
        // Stopping returns what is left in a maker to its owner. The diamonds and eggs come back
        // to Alice's inventory slots 1 and 2, after the wand in slot 0.
        assertHas(run("stop", "show Alice"), "[show Alice] inventory 1: 3 DIAMOND", "[show Alice] inventory 2: 4 EGG");
        // A Package Maker saved in a world that is not loaded does not cost the rest of the save
        File saves = dir.resolve("plugins/ChestDelivery/saves/chestdeliveryitems.yml").toFile();
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(saves);
        yml.set("ChestDelivery.object3.location.world", UUID.randomUUID().toString());
        yml.set("ChestDelivery.object3.deposit", true);
        yml.save(saves);
        // Starting, stopping and starting again checks that the save written by the second stop
        // still holds the delivery and the registered blocks after the edited entry was loaded.
        start();
        run("stop");
        start();
        String out = run("join Bob", "click Bob right 10 64 -1", "join Alice", "break Alice 0 64 0");
        assertHas(out, "[Bob] Deliveries waiting for you at a Pickup: 1.", "the break was cancelled");
        // After two restarts Bob still has one delivery, with the sender and the send time kept.
        assertTrue(out.matches("(?s).*\\[Bob] You received x10 stone, and x5 dirt from Alice, sent on \\d\\d/\\d\\d/\\d{4} at .*"), out);
    }

    @Test
    void germanMessagesComeFromDeDE() throws Exception {
        // The language is chosen in config.yml before loading, so even the startup log line is in
        // German.
        assertHas(start("language: deDE"), "INFO: [ChestDelivery] ChestDelivery startet.");
        assertHas(run(WORLD), "[Alice] Paketmacher erstellt!", "[Alice] Abholstelle erstellt!");
    }
}
