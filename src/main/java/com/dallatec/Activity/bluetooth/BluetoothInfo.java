package com.dallatec.Activity.bluetooth;

/**
 * Name of the chosen Bluetooth sampling box; null until one is chosen.
 */
public class BluetoothInfo {
	public static String deviceName;
}
