package com.dallatec.util;

/**
 * Each constant holds a mutable int that starts at 0, or at -1 for ERROR. Enum constants are
 * single shared instances, so setValue changes the value for every user.
 */
public enum DatePeriod {
	YEAR(0), MONTH(0), WEEK(0), DAY(0), ERROR(-1);
	private DatePeriod(int value) {
		this.value = value;
	}
	private int value ;
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
}
