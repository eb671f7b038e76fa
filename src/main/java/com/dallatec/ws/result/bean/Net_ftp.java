/*
 * A plain pair of strings, user name and password, that only the two-argument constructor sets and
 * the two getters read back.
 */
package com.dallatec.ws.result.bean;

/** FTP account sent by the server (getCurrentMedia). */
public class Net_ftp {
	private String user_name;
	private String user_pwd;

	public Net_ftp() {
	}

	public Net_ftp(String user_name, String user_pwd) {
		this.user_name = user_name;
		this.user_pwd = user_pwd;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}
}
