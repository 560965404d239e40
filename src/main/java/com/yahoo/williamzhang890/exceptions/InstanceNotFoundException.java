/*
 * Unchecked exception for a lookup that found nothing; the no-argument form supplies a default
 * message.
 */
package com.yahoo.williamzhang890.exceptions;

public class InstanceNotFoundException extends RuntimeException {

	public InstanceNotFoundException() {
		super("Instance Not Found!");
	}

	public InstanceNotFoundException(String msg) {
		super(msg);
	}
}
