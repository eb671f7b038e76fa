/*
 * Checked exception signalling that the network user is forbidden.
 */
package com.dallatec.netexception;

public class NetUserForbiddenException extends Exception {
	public NetUserForbiddenException() {
		super("net User has forbidded!");
	}
	
}
