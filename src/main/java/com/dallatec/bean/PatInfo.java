/*
 * Holds a patient's identifier, name, sex code and birthday as a serializable, cloneable bean with
 * a getter and setter for each field. copy returns a shallow duplicate through Object.clone, and
 * clone delegates to copy.
 */
package com.dallatec.bean;

import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class PatInfo implements Serializable, Cloneable {
	@FieldFlag(enabled = true)
	private String patID;
	private String patName;
	/**
	 * patSex starts at 0 under the no-argument constructor; the four-argument constructor may set
	 * it to null.
	 */
	private Integer patSex = 0;
	private Date patBirthday;

	public PatInfo() {

	}

	public PatInfo(String patID, String patName, Integer patSex, Date patBirthday) {
		this.patID = patID;
		this.patName = patName;
		this.patSex = patSex;
		this.patBirthday = patBirthday;
	}

	public String getPatID() {
		return patID;
	}

	public void setPatBirthday(Date patBirthday) {
		this.patBirthday = patBirthday;
	}

	public void setPatSex(Integer patSex) {
		this.patSex = patSex;
	}

	public void setPatID(String patID) {
		this.patID = patID;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public Integer getPatSex() {
		return patSex;
	}

	public Date getPatBirthday() {
		return patBirthday;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	/**
	 * Object.clone copies field references only, so the birthday Date stays shared, and mutating
	 * it through either instance affects both.
	 */
	public PatInfo copy() throws CloneNotSupportedException {
		return (PatInfo) super.clone();
	}

	@Override
	public String toString() {
		return "PatInfo [patID=" + patID + ", patName=" + patName + ", patSex=" + patSex + ", patBirthday=" + patBirthday
				+ "]";
	}
}
