/*
 * Checked exception for a socket failure, with a fixed message.
 */
package com.dallatec.netexception;

public class SocketFailException extends Exception {
	
	public SocketFailException() {
		super("socket exception!");
	}
}
