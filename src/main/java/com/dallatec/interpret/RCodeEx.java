package com.dallatec.interpret;

public class RCodeEx {
	/*
	 * Arrhythmia code, 113 - lead off
	 */
	public short nCode;
	/*
	 * Arrhythmia leads
	 */
	public short nLeads;
	/*
	 * Arrhythmia sort
	 */
	public short nSort;
	/*
	 * Arrhythmia class
	 */
	public short nClass;
}
