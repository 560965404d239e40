/*
 * Holds a list of item stacks and can show them in a chest inventory view. The list setter adopts
 * the caller's list as its backing list, while the array setter appends to the current list. Both
 * parse helpers return null on null or empty input, so callers get no package rather than an empty
 * one.
 */
package com.yahoo.williamzhang890.transaction;

import com.yahoo.williamzhang890.Mechanics;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Package {

	ArrayList<ItemStack> items = new ArrayList<ItemStack>();
	Time time;

	public void setItems(ArrayList<ItemStack> items) {
		this.items = items;
	}

	public void setItems(ItemStack[] items) {
		// Appends rather than replaces, so earlier items stay.
		this.items.addAll(Arrays.asList(items));
	}

	public void addItem(ItemStack item) {
		items.add(item);
	}

	public void clear() {
		items.clear();
	}

	public ArrayList<ItemStack> getItems() {
		return items;
	}

	@SuppressWarnings({"deprecation", "static-access"})
	public Inventory toInventory() {
		Inventory inv = Bukkit.createInventory(null, InventoryType.CHEST, "Package");
		for(ItemStack i: getItems()) {
			inv.addItem(i);
		}
		// The last slot gets the back-navigation chest, overwriting any item placed there.
		inv.setItem(inv.getSize()-1, new Mechanics().createItem(Material.CHEST, 1, (short) 0, "Go Back to Package Maker", null));
		return inv;
	}

	public Package parsePackage(ItemStack[] items) {
		if(items == null || items.length == 0) {
			return null;
		} else {
			Package p = new Package();
			p.setItems(items);
			return p;
		}
	}

	public static Package parsePackage(ArrayList<ItemStack> items) {
		if(items == null || items.isEmpty()) {
			return null;
		} else {
			Package p = new Package();
			p.setItems(items);
			return p;
		}
	}

	public boolean isEmpty(){
		return items.isEmpty();
	}
}
