/*
 * Checked exception signalling that a network record was already examined.
 */
package com.dallatec.netexception;

public class NetRecordExaminedException extends Exception {
	
	public NetRecordExaminedException() {
		super("net record has examed exception!");
	}
}
