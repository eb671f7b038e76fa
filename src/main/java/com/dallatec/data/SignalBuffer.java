/*
 * Samples stay null until EcgRecord.allocateBuffer sizes them from bufferSize.
 */
package com.dallatec.data;

public class SignalBuffer {

	public short version = 1;
	public short[] samples;
}
