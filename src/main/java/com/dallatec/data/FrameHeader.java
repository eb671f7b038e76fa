/*
 * Public frame fields preset to defaults: marker, 7-byte id, two status bytes, body.
 */
package com.dallatec.data;

public class FrameHeader {

	public byte marker = 103;
	public byte[] deviceId = new byte[7];
	public byte status1 = 0;
	public byte status2 = 0;
	public byte[] body = new byte[1014];
}
