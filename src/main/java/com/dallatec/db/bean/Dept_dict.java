package com.dallatec.db.bean;

import com.dallatec.util.FieldFlag;

/** An exam department (Dept_dict_remote). */
public class Dept_dict {
	@FieldFlag(enabled = true)
	private Integer _id;
	private String dept_code;
	private String dept_name;

	public String getDept_code() {
		return dept_code;
	}

	public String getDept_name() {
		return dept_name;
	}
}
