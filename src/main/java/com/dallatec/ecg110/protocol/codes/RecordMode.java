/*
 * Recording modes, each carrying a mode string that often differs from the constant name, e.g.
 * LEAD_12_STATIC gives "AUTO", LEAD_15_MOVE gives "FIFTEENSTRESS" and SINGLE_RHYTHM gives "ONE",
 * so getMode, not name(), yields these strings.
 */
package com.dallatec.ecg110.protocol.codes;

public enum RecordMode {
	/**
	 * 静息12导
	 */
	LEAD_12_STATIC("AUTO"),
	/**
	 * 动态12导
	 */
	LEAD_12_MOVE("STRESS"),
	/**
	 * 静息15导
	 */
	LEAD_15_STATIC("FIFTEENAUTO"),
	/**
	 * 动态15导
	 */
	LEAD_15_MOVE("FIFTEENSTRESS"),
	/**
	 * 单节律记录
	 */
	SINGLE_RHYTHM("ONE"),
	/**
	 * 三节律记录
	 */
	THREE_RHYTHM("THREE"),
	/**
	 * HRV
	 */
	HRV("HRV"),
	/**
	 * 3导
	 */
	FRANK("FRANK"),
	/**
	 * 静息9导
	 */
	NINEAUTO("NINEAUTO"),
	/**
	 * 静息16导
	 */
	SIXTEENAUTO("SIXTEENAUTO"),
	/**
	 * 运动9导
	 */
	NINESTRESS("NINESTRESS"),
	/**
	 * 手动9导
	 */
	NINEMANUAL("NINEMANUAL"),
	/**
	 * 手动12导
	 */
	MANUAL("MANUAL"),
	/**
	 * 手动15导
	 */
	FIFTEENMANUAL("FIFTEENMANUAL"),
	/**
	 * 手动16导
	 */
	SIXTEENMANUAL("SIXTEENMANUAL"),
	/**
	 * 手动18导
	 */
	EIGHTEENMANUAL("EIGHTEENMANUAL");
	
	private String mode;
	private RecordMode(String mode){
		this.mode = mode;
	}
	public String getMode(){return mode;}
}
