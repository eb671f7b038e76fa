package com.dallatec.interpret;

public class EcgInput {
	/*
	 * Data to be analyzed, interleaved by lead:
	 * pnData[sample * 8 + lead], 8 leads, nSeconds * nFs samples each
	 */
	public short[] pnData;

	/*
	 * pnData sampling rate
	 */
	public short nFs = 500;
	/*
	 * pnData length in seconds
	 */
	public short nSeconds = 10;
	/*
	 * pnData AD Information 
	 */
	public double dUvpb = 2.52;
}
