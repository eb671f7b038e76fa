/*
 * Mutable holder of seven public short settings and a 48-byte data block, preset to defaults.
 */
package com.dallatec.data;

public class AnalysisConfig {

	public short version = 1;
	public short thresholdLow = 25;
	public short thresholdHigh = 30;
	public short offset = 41;
	public short gain = 71;
	public short timeout = 50;
	public short reserved = 0;
	public byte[] data = new byte[48];
}
