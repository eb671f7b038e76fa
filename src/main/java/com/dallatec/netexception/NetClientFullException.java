/*
 * Checked exception signalling that the network client is full.
 */
package com.dallatec.netexception;

public class NetClientFullException extends Exception {
	public NetClientFullException() {
		super("Net Client Has Full Exception!");
	}
}
