/*
 * Checked exception signalling that the network server is not registered.
 */
package com.dallatec.netexception;

public class NetServerNotRegisteredException extends Exception {

	public NetServerNotRegisteredException() {
		super("Net Server Not Register Exception!");
	}
}
