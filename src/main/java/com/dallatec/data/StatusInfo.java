/*
 * A status short and two bytes, all starting at zero.
 */
package com.dallatec.data;

public class StatusInfo {

	public short status = 0;
	public byte flag = 0;
	public byte mode = 0;
}
