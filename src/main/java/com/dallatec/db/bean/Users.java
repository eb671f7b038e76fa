package com.dallatec.db.bean;

import com.dallatec.util.FieldFlag;

/** A user row of Users_local / Users_remote; the web service sends one per row tag. */
public class Users {
	@FieldFlag(enabled = true)
	private Integer _id;
	private String user_id;
	private String user_name;
	private String user_password;
	private String code;
	private String name;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
