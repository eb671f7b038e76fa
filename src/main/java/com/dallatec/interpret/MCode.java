package com.dallatec.interpret;

/**
 * Code entry returned by the native analysis in mMCode
 * 
 * 
 */
public class MCode{
	/*
	 * code
	 */
	public short nCode;

	// leads the code applies to
	public short nLeads;
}
