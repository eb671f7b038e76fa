/*
 * Checked exception for database failures, with a fixed message or a wrapped cause.
 */
package com.dallatec.netexception;

public class DatabaseException extends Exception {
	public DatabaseException() {
		super("Database operated exception!");
	}
	
	public DatabaseException(Exception e){
		super(e);
	}
	
}
