/*
 * Checked exception for a failed FTP login, with a fixed message.
 */
package com.dallatec.netexception;

public class FtpLoginException extends Exception {

	public FtpLoginException() {
		super("Ftp login fail exception!");
	}

}
