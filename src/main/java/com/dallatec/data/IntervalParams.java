/*
 * Six public short offsets, zero by default; SettingsBlock holds one.
 */
package com.dallatec.data;

public class IntervalParams {
	public short offsetA;
	public short offsetB; 
	public short offsetC;
	public short offsetD;
	public short offsetE;
	public short offsetF;
}
