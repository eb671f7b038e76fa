/*
 * Two public static six-byte packets that differ only at indices 2 and 5.
 */
package com.dallatec.device;

public class PacketTemplates {
	public static byte[] packetOff = new byte[] { 104, 32, 0, 0, 0, -120 };
	public static byte[] packetOn = new byte[] { 104, 32, 1, 0, 0, -119 };
	
}
