/*
 * Checks the finer rules under the jobs: message wording, how the wand decides between a Package
 * Maker and a Pickup, the order in which commands are refused, and edits to package lists. Most
 * tests go through the console like JobsTest, reusing its assertHas and the helpers from
 * StartedServer. The later tests call Package, PackageBlock, Access and Mechanics directly on
 * hand-built objects, with no plug-in loaded.
 */
package com.yahoo.williamzhang890;

import static com.yahoo.williamzhang890.JobsTest.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yahoo.williamzhang890.accessors.Access;
import com.yahoo.williamzhang890.transaction.Package;
import com.yahoo.williamzhang890.transaction.PackageBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends StartedServer {

    @Test
    void itemListsOfOneItemHaveNoAndAndOnlySendSpellsOutUnderscores() throws Exception {
        start();
        run(WORLD);
        // A list of one item has no "and". The packing message keeps the underscore in the
        // material name.
        assertHas(pack("Alice", 1, "IRON_AXE 1"), "[Alice] You packed x1 iron_axe.");
        // Only the send message spells the underscore out as a space. The receive message below
        // keeps "iron_axe".
        assertHas(run("cmd Alice /cd send Bob"), "[Alice] You sent x1 iron axe to Bob.");
        assertHas(run("click Bob right 10 64 -1"), "[Bob] You received x1 iron_axe from Alice, sent on ");
    }

    @Test
    void itemListsOfSeveralPackagesPutAndBeforeTheLastItemOnly() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10", "DIRT 5");
        pack("Alice", 1, "DIAMOND 3");
        run("cmd Alice /cd send Bob");
        // Two packages sent together arrive as one delivery, whose message lists three items with
        // "and" only before the last.
        assertHas(run("click Bob right 10 64 -1"), "[Bob] You received x10 stone, x5 dirt, and x3 diamond from Alice");
    }

    @Test
    void wandChoosesPackageMakerByANearbyChestElsePickupOnSolidBlocks() throws Exception {
        start();
        run(WORLD);
        run("hold Alice 0");
        // A chest diagonal to the button's block makes a Package Maker, and that chest opens it
        assertHas(run("set 30 64 0 STONE", "set 31 65 1 CHEST", "set 29 64 0 STONE_BUTTON EAST", "click Alice right 29 64 0"),
                "[Alice] Package Maker created!");
        // Hotbar 8 is empty, so the click opens the chest rather than using the wand.
        assertHas(run("hold Alice 8", "click Alice right 31 65 1", "show Alice"), "view Package Maker");
        // A chest two blocks away does not count, and it does not open the Package Maker
        assertHas(run("close Alice", "hold Alice 0", "set 40 64 0 STONE", "set 42 64 0 CHEST",
                "set 40 64 -1 STONE_BUTTON SOUTH", "click Alice right 40 64 -1"), "[Alice] Pickup created!");
        assertHas(run("hold Alice 8", "click Alice right 42 64 0", "show Alice"), "no open view");
        // Glass is not opaque
        assertHas(run("hold Alice 0", "set 50 64 0 GLASS", "set 50 64 -1 STONE_BUTTON SOUTH", "click Alice right 50 64 -1"),
                "[Alice] [FORMAT ERROR]");
    }

    @Test
    void sendRefusesTheConsoleWrongWordCountsAndMissingPermissionKeepingThePackages() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10");
        // Refusals come in this order: the console first, then too few or too many words, then
        // permission.
        assertHas(run("chestdelivery send Bob"), "[console] [OPERATOR ERROR]");
        assertHas(run("cmd Alice /cd send"), "[Alice] [COMMAND ERROR] Too few arguments!");
        assertHas(run("cmd Alice /cd send Bob Carol"), "[Alice] [COMMAND ERROR] Too many arguments!");
        assertHas(run("perm Alice chestdelivery.send false", "cmd Alice /cd send Bob"), "[Alice] [PERMISSION ERROR]");
        // The final send still finds the x10 stone, so none of the refusals above used up the
        // package.
        assertHas(run("perm Alice chestdelivery.send true", "cmd Alice /cd send Bob"), "[Alice] You sent x10 stone to Bob.");
    }

    @Test
    void buttonsAndChestsNeedTheirPermissions() throws Exception {
        start();
        run(WORLD);
        run("perm Bob chestdelivery.send false", "perm Bob chestdelivery.recieve false");
        // Pressing the maker's button needs send permission, and pressing the Pickup's needs
        // recieve permission.
        assertHas(run("click Bob right 2 64 0"), "[Bob] [PERMISSION ERROR]");
        assertHas(run("click Bob right 10 64 -1"), "[Bob] [PERMISSION ERROR]");
        String out = run("click Bob right 0 64 0", "show Bob");
        assertHas(out, "[Bob] [PERMISSION ERROR]", "no open view");
    }

    @Test
    void emptiedPackageIsDroppedFromThePackagesList() throws Exception {
        start();
        run(WORLD);
        pack("Alice", 1, "STONE 10");
        pack("Alice", 1, "DIRT 5");
        // Opens the second package, takes the dirt into the player's inventory and goes back
        String out = run("click Alice right 0 64 0", "slot Alice 0", "slot Alice 1", "slot Alice 0", "slot Alice 30",
                "slot Alice 26", "show Alice");
        assertHas(out, "view 0: 1 CHEST Package", "inventory 12: 5 DIRT");
        // The emptied second package is gone, so only slot 0 still shows a package.
        assertFalse(out.contains("view 1:"), out);
    }

    /**
     * Builds a package holding one item of the given material.
     */
    static Package packageOf(Material material) {
        Package pack = new Package();
        pack.addItem(new ItemStack(material, 1));
        return pack;
    }

    @Test
    void replacePackageSetsOrDropsAndIgnoresIndicesPastTheEnd() {
        Package stone = packageOf(Material.STONE), dirt = packageOf(Material.DIRT), diamond = packageOf(Material.DIAMOND);
        PackageBlock block = new PackageBlock();
        block.addPackage(stone);
        block.addPackage(dirt);
        // Index 2 is past the end of a two-package list, so the list stays unchanged.
        block.replacePackage(2, diamond);
        assertEquals(Arrays.asList(stone, dirt), block.getItems());
        block.replacePackage(1, diamond);
        assertEquals(Arrays.asList(stone, diamond), block.getItems());
        // An empty package at an index removes that entry instead of storing it, so the list
        // shrinks to one.
        block.replacePackage(0, new Package());
        assertEquals(Collections.singletonList(diamond), block.getItems());
        // Null at an index removes that entry too.
        block.replacePackage(0, null);
        assertTrue(block.getItems().isEmpty());
    }

    @Test
    void removeNullPackagesKeepsTheOthersInOrder() {
        // The player is built straight on a new server. Only its UUID is used, as the key of the
        // map.
        Player alice = new Player(new Server(dir.toFile(), System.out), "Alice");
        Package stone = packageOf(Material.STONE), dirt = packageOf(Material.DIRT);
        PackageBlock block = new PackageBlock();
        block.addPackage(stone);
        block.addPackage(new Package());
        block.addPackage(dirt);
        HashMap<UUID, PackageBlock> packages = new HashMap<>();
        packages.put(alice.getUniqueId(), block);
        // The empty middle package is dropped, and stone and dirt keep their order.
        assertEquals(Arrays.asList(stone, dirt), Access.removeNullPackages(alice, packages).get(alice.getUniqueId()).getItems());
    }

    @Test
    void getRepeatTimesCountsOverlappingMatches() {
        // Matches can overlap: "aa" is found at positions 0, 1 and 2 of "aaaa", so the count is 3.
        assertEquals(3, Mechanics.getRepeatTimes("aaaa", "aa"));
        assertEquals(2, Mechanics.getRepeatTimes("Package\u200b\u200b", "\u200b"));
        assertEquals(0, Mechanics.getRepeatTimes("Package", "\u200b"));
    }

    @Test
    void getBlockSurroundScansTheCubeAroundButNotTheCentre() {
        World world = new Server(dir.toFile(), System.out).getWorld("world");
        for (int[] at : new int[][] {{0, 0, 0}, {1, 1, 1}, {2, 0, 0}})
            world.getBlockAt(at[0], at[1], at[2]).setType(Material.CHEST);
        world.getBlockAt(-1, 0, 0).setType(Material.STONE);
        Location centre = new Location(world, 0, 0, 0);
        // With radius 1 the centre chest is left out, the chest at 2 0 0 is too far, and only 1 1
        // 1 is found.
        assertEquals(Collections.singletonList(new Location(world, 1, 1, 1)), Mechanics.getBlockSurround(centre, Material.CHEST, 1));
        // Radius 2 reaches 2 0 0 as well, which makes two chests.
        assertEquals(2, Mechanics.getBlockSurround(centre, Material.CHEST, 2).size());
        // Radius 0 covers only the centre, which is always skipped, so nothing is found.
        assertTrue(Mechanics.getBlockSurround(centre, Material.CHEST, 0).isEmpty());
        // With a list of materials the cube around the centre yields the chest at 1 1 1 and the
        // stone at -1 0 0.
        assertEquals(2, Mechanics.getBlockSurround(centre, new ArrayList<>(Arrays.asList(Material.CHEST, Material.STONE))).size());
        // With no material filter every block of the 3x3x3 cube except the centre counts: 27 - 1 =
        // 26.
        assertEquals(26, Mechanics.getBlockSurround(centre).size());
        assertFalse(Mechanics.getBlockSurround(centre).contains(centre));
    }

    @Test
    void getTimeGivesDateTimeAndOffsetWithAColon() {
        // The date and time end with a full stop and a line break. The UTC offset follows, with a
        // colon between its hours and minutes.
        assertTrue(Mechanics.getTime().matches("\\d\\d/\\d\\d/\\d{4} at \\d\\d:\\d\\d:\\d\\d\\.\nUTC: [+-]\\d\\d:\\d\\d\\."),
                Mechanics.getTime());
    }
}
