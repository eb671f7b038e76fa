package com.dallatec.interpret;

public class PatientAge {
	/*
	 * Age
	 */
	public short nAge;
	/*
	 * Sex
	 */
	public short nSex;
	/*
	 * filter setting
	 */
	public short nFliter;

	/**
	 * Passed unchanged to the native analysis.
	 */
	public short nNoise;

	/*
	 * Month
	 */
	public short nMonth;
	/*
	 * Day
	 */
	public short nDay;
}
