/*
 * Owner-tagged list of packages that supports indexed replacement and removal; each transaction
 * holds one to carry its goods.
 */
package com.yahoo.williamzhang890.transaction;

import java.util.ArrayList;
import java.util.UUID;

public class PackageBlock {
	UUID packageOwner;
	ArrayList<Package> packages = new ArrayList<Package>();

	public void setOwner(UUID uuid) {
		packageOwner = uuid;
	}

	public UUID getOwner() {
		return packageOwner;
	}

	public void setPackages(ArrayList<Package> packages) {
		this.packages = packages;
	}

	public void replacePackage(int index, Package replacement) {
		// Indexes at or past the end are ignored; a null or empty replacement removes that slot
		// instead, shifting later packages down one index.
		if(index < packages.size()) {
			if(replacement == null) {
				packages.remove(index);
			} else if (replacement.isEmpty()) {
				packages.remove(index);
			} else {
				packages.set(index, replacement);
			}
		}
	}

	public void addPackage(Package item) {
		packages.add(item);
	}

	public void removePackage(int index) {
		packages.remove(index);
	}

	public void removePackage(Package p) {
		// Matches by reference, not equals, and installs a fresh list, dropping every occurrence
		// of that instance.
		ArrayList<Package> packages = new ArrayList<>();
		for(Package pack: this.packages) {
			if(pack != p) {
				packages.add(pack);
			}
		}
		this.setPackages(packages);
	}

	public void clear() {
		packages.clear();
	}

	public ArrayList<Package> getItems() {
		return packages;
	}

}
