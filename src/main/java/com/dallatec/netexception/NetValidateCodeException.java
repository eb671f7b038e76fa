/*
 * Checked exception for a failed network validate code, with a fixed message.
 */
package com.dallatec.netexception;

public class NetValidateCodeException extends Exception {
	
	public NetValidateCodeException() {
		super("Net Validate Code Exception!");
	}
}
