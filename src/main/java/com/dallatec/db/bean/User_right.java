/*
 * Pairs one right, given by id and name, with one user and a department code in a serializable
 * bean. _id is the only field marked with FieldFlag(enabled = true).
 */
package com.dallatec.db.bean;

import com.dallatec.util.FieldFlag;

import java.io.Serializable;

public class User_right implements Serializable {

	private static final long serialVersionUID = -3917788507263748437L;

	@FieldFlag(enabled = true)
	private Integer _id;
	private String right_id;
	private String right_name;

	private String user_name;
	private String user_id;
	private String dept_code;

	public User_right() {
	}

	/**
	 * Neither this constructor nor the shorter one sets user_name, which stays null until
	 * setUser_name is called.
	 */
	public User_right(Integer _id, String right_id, String right_name, String user_id, String dept_code) {
		this._id = _id;
		this.right_id = right_id;
		this.right_name = right_name;
		this.user_id = user_id;
		this.dept_code = dept_code;
	}

	/**
	 * Leaves _id null; otherwise it sets the same four fields as the five-argument constructor.
	 */
	public User_right(String right_id, String right_name, String user_id, String dept_code) {
		this.right_id = right_id;
		this.right_name = right_name;
		this.user_id = user_id;
		this.dept_code = dept_code;
	}

	public String getDept_code() {
		return dept_code;
	}

	public String getRight_id() {
		return right_id;
	}

	public String getRight_name() {
		return right_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	/**
	 * The accessors are named get_id and set_id, keeping the leading underscore of the field name.
	 */
	public Integer get_id() {
		return _id;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public void setRight_id(String right_id) {
		this.right_id = right_id;
	}

	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// user_name prints as null for any instance built by a constructor unless setUser_name was
		// called afterwards.
		return "User_right [_id=" + _id + ", right_id=" + right_id + ", right_name=" + right_name + ", user_name="
				+ user_name + ", user_id=" + user_id + ", dept_code=" + dept_code + "]";
	}

}
