/*
 * Checked exception for a failed FTP download, with a fixed message.
 */
package com.dallatec.netexception;

public class FtpDownloadException extends Exception {

	public FtpDownloadException() {
		super("Ftp download fail exception!");
	}

}
