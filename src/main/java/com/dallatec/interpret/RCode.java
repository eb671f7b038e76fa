package com.dallatec.interpret;

/**
 * decide heartbeat class (primary heartbeat class information)
 * 
 * 
 */
public class RCode{
	/* Arrhythmia code
	 */
	public short nCode;

	/*
	 * Arrhythmia sort
	 */
	public short nSort;

	/*
	 * Arrhythmia class
	 */
	public short nClass;
}
