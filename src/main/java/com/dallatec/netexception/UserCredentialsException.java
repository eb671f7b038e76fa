/*
 * Checked exception for a wrong user name or password.
 */
package com.dallatec.netexception;

public class UserCredentialsException extends Exception {
	
	public UserCredentialsException() {
		super("userName or password error!");
	}
}
