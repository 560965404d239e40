/*
 * Sign-based access that holds the shared state from Access. A press does nothing, and creating or
 * removing a station throws UnsupportedOperationException, so station toggling must not be routed
 * through it.
 */
package com.yahoo.williamzhang890.accessors;

import com.yahoo.williamzhang890.transaction.PackageBlock;
import com.yahoo.williamzhang890.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SignAccess extends Access {

    /**
     * Passes every argument to Access unchanged; no sign-specific state is kept.
     */
    public SignAccess(Player p, ItemStack itemInHand, ArrayList<Location> packageMaker, ArrayList<Location> pickup, HashMap<UUID, Transaction> transactions, HashMap<UUID, PackageBlock> packages, HashMap<UUID, Inventory> inventories) {
        super(p, itemInHand, packageMaker, pickup, transactions, packages, inventories);
    }

    @Override
    public void onPlayerPress() {
    }

    @Override
    public boolean createObject(Block b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean removeObject(Block b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
