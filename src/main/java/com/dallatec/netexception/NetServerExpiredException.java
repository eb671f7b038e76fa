/*
 * Checked exception signalling that the network server has expired.
 */
package com.dallatec.netexception;

public class NetServerExpiredException extends Exception {
	public NetServerExpiredException() {
		super("Net Server Expire Exception!");
	}
}
