/*
 * Checked exception for a failed FTP connection, with a fixed message.
 */
package com.dallatec.netexception;

public class FtpConnectException extends Exception {

	public FtpConnectException() {
		super("Ftp Connect fail exception!");
	}

}
