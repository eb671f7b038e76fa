/*
 * A type byte preset to 1 and a length short starting at 0.
 */
package com.dallatec.data;

public class SampleInfo {

	public byte type = 1;

	public short length;
}
