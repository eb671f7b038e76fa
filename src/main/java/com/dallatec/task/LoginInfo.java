/*
 * Holds the server address, port and credentials that UploadManager loads from AppSettings and
 * uses to connect and log in.
 */
package com.dallatec.task;

import com.dallatec.util.EcgConstants;

import java.io.Serializable;

public class LoginInfo implements Serializable{

	public LoginInfo() {
		super();
	}
	public LoginInfo(String user, String password, String serverName, int port) {
		this.user = user;
		this.password = password;
		this.serverName = serverName;
		this.port = port;
	}
	/**
	 * Field initializers run before the four-argument constructor's body, so that constructor
	 * replaces these defaults; the no-argument constructor keeps them, and serverName stays null
	 * until it is set.
	 */
	private String user = EcgConstants.DEFAULT_FTP_USER;
	private String password = EcgConstants.DEFAULT_FTP_PASSWORD;
	private int port = EcgConstants.DEFAULT_FTP_PORT;
	private String serverName;
	
	public String getServerName() {
		return serverName;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public int getPort() {
		return port;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUser() {
		return user;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getPassword() {
		return password;
	}
	
	/**
	 * Joins server, port, user and password in that order, with EcgConstants.PLACEHOLDER_G between
	 * each pair.
	 */
	public String toConnectionString(){
	    StringBuilder sb = new StringBuilder();
	    sb.append(serverName).append(EcgConstants.PLACEHOLDER_G).append(port).append(EcgConstants.PLACEHOLDER_G)
	     .append(user).append(EcgConstants.PLACEHOLDER_G).append(password);
	    return sb.toString();
	}

	@Override
	public String toString() {
		return "Login [user=" + user + ", password=" + password
				+ ", serverName=" + serverName + ", port=" + port + "]";
	}
	
	
}
