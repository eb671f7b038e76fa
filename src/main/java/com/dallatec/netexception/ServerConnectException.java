/*
 * Checked exception raised when connecting to the server fails.
 */
package com.dallatec.netexception;

public class ServerConnectException extends Exception {
	public ServerConnectException() {
		super("Server connect fail!");
	}
}
