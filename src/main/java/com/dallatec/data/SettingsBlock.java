/*
 * Settings block with public defaults: nested IntervalParams, fixed byte arrays, dataOffset 24,
 * encoding 1, invalidFlag -1 (0xFF unsigned), six gain shorts.
 */
package com.dallatec.data;

public class SettingsBlock {

	// 1
	public short version = 1;
	public IntervalParams timeInfo = new IntervalParams();
	public byte[] deviceInfo = new byte[32];
	public short dataOffset = 24;
	public byte encoding = 1;
	public byte invalidFlag = -1;
	public byte[] unitCodes = new byte[3];
	public short[] gainValues = new short[6];
	// 8
	public byte[] timestamp = new byte[8];
	// 87
	public byte[] descriptor = new byte[87];
}
