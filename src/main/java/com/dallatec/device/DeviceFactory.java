/*
 * Picks the device from FileUtils.nextSerialNumber(): 1 gives DP12ECG, and 0, 2 or any other value
 * gives DX12ECG.
 */
package com.dallatec.device;

import com.dallatec.util.FileUtils;

public class DeviceFactory {

	public static EcgDevice create() {
		int serialNumberHead = FileUtils.nextSerialNumber();
		if(serialNumberHead==0)
			return new DX12ECG();
		else if (serialNumberHead == 1) {
			return new DP12ECG();
		} else if (serialNumberHead == 2) {
			return new DX12ECG();
		}
		return new DX12ECG();
	}
}
