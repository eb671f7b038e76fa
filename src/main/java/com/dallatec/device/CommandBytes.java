/*
 * Shared, mutable four-byte command sequence held in a public static array.
 */
package com.dallatec.device;

public class CommandBytes {
	public static byte[] commandBytes = new byte[] { 104, 4, 1, 109 };
}
