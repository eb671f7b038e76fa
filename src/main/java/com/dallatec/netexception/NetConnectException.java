/*
 * Checked exception for a failed network connection, with a fixed message.
 */
package com.dallatec.netexception;

public class NetConnectException extends Exception {
	public NetConnectException() {
		super("net connect exception!");
	}

}
