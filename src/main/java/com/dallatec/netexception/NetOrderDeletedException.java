/*
 * Checked exception signalling that a network order record was deleted.
 */
package com.dallatec.netexception;

public class NetOrderDeletedException extends Exception {
	public NetOrderDeletedException() {
		super("net order record has deleted!");
	}
}
