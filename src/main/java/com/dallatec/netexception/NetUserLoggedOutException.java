/*
 * Checked exception signalling that the network user has logged out.
 */
package com.dallatec.netexception;

public class NetUserLoggedOutException extends Exception {
	
	public NetUserLoggedOutException() {
		super("Net user has logouted!");
	}
}
