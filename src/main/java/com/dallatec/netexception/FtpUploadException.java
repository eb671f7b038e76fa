/*
 * Checked exception for a failed FTP upload, with a fixed message.
 */
package com.dallatec.netexception;

public class FtpUploadException extends Exception {

	public FtpUploadException() {
		super("Ftp upload fail exception!");
	}

}
