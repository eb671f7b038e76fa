/*
 * Version short plus a 260-byte header (4 × 65) and 3000-byte payload.
 */
package com.dallatec.data;

public class ReportData {

	public short version = 1;
	public byte[] header = new byte[4 * 65];
	public byte[] payload = new byte[3000];
}
