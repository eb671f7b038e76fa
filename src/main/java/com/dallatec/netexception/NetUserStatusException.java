/*
 * Checked exception signalling an abnormal network user status.
 */
package com.dallatec.netexception;

public class NetUserStatusException extends Exception {
	public NetUserStatusException() {
		super("Net user abnormal status!");
	}
}
