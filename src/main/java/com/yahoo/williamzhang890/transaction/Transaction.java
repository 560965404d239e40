/*
 * Records a transfer of a package block between sender and receiver UUIDs, with a free-form time
 * string and an active flag that starts false.
 */
package com.yahoo.williamzhang890.transaction;

import java.util.UUID;

public class Transaction {

	UUID sender;
	UUID receiver;
	UUID uuid;
	String time;
	PackageBlock pack;
	boolean active = false;

	/**
	 * Each new transaction gets a random id and an empty package block until setPackageBlock
	 * replaces it.
	 */
	public Transaction() {
		uuid = UUID.randomUUID();
		pack = new PackageBlock();
	}

	@Deprecated
	public void setNewUUID() {
		uuid = UUID.randomUUID();
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setStatus(boolean active) {
		this.active = active;
	}

	public boolean getStatus() {
		return active;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setSender(UUID sender) {
		this.sender = sender;
	}

	public UUID getSender() {
		return sender;
	}

	public void setReceiver(UUID receiver) {
		this.receiver = receiver;
	}

	public UUID getReceiver() {
		return receiver;
	}

	public void setPackageBlock(PackageBlock pack) {
		this.pack = pack;
	}

	@Deprecated
	public void addPackage(Package p) {
		// Delegates to the current block, so it affects whichever block setPackageBlock installed.
		pack.addPackage(p);
	}

	public PackageBlock getPackages() {
		return pack;
	}
}
