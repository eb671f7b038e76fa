/*
 * Public device settings with preset defaults: four shorts, three ints, a channel count and 48
 * padding bytes.
 */
package com.dallatec.data;

public class DeviceConfig {

	public short version = 1;
	public short maxValue = 1000;
	public short leadCount = 12;
	public short minValue = 1000;
	public int samplingInterval = 2520; 
	public int memoryLimit = 80000;
	public int retryCount = 10;
	public short channelCount = 8;
	public byte[] padding = new byte[48];
}
