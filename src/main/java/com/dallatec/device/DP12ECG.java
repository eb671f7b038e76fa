/*
 * Wraps the native "fr" library as an ECG device. Filter setup, version, pace detection, filtering
 * and heart-rate detection each forward to a native method while holding the instance lock, so
 * those calls never overlap on one object. After each filterSamples call, leadOff is refreshed
 * from the native side so getLeadOff and appendLeadNames reflect it.
 */
package com.dallatec.device;

public class DP12ECG extends EcgDevice {
	static {
		System.loadLibrary("fr");
	}

	double scaleFactor = 2.0195842815605363;

	public DP12ECG() {
		// Overrides the base default of 22 that getChannelCount reports.
		channelCount = 28;
	}

	public native int Filter(byte[] aiOutput, short[] outdata);

	public native short GetLeadoff();

	public native int HRdetect(short ai);

	public native int InitFilter(float sampleRate, int mHRSpeed, int mHRbimax,
			int channelCount);

	public native void SetDP12Version(int version);

	public native void SetPaceDetect(int enable);

	@Override
	public int matchCommand(byte b, int[] matchState) {
		// Two-state matcher. Byte 104 in state 0 arms state 1. Then 17, 33, 3, 5 or 7 return 1 and
		// leave the state armed. Any other byte resets the state to 0, including 104 once armed.
		int matched = 0;
		if (b == 104 && matchState[0] == 0) {
			matchState[0] = 1;
		} else if (b == 17 && matchState[0] == 1) {
			matched = 1;
		} else if (b == 33 && matchState[0] == 1) {
			matched = 1;
		} else if (b == 3 && matchState[0] == 1) {
			matched = 1;
		} else if (b == 5 && matchState[0] == 1) {
			matched = 1;
		} else if (b == 7 && matchState[0] == 1) {
			matched = 1;
		} else {
			matchState[0] = 0;
		}
		return matched;
	}

	@Override
	public int detectHeartRate(short sample) {
		synchronized (this) {
			return this.HRdetect(sample);
		}
	}

	@Override
	public int filterSamples(byte[] data, short[] samples) {
		synchronized (this) {
			int result = this.Filter(data, samples);
			updateLeadOff(data);
			return result;
		}
	}

	@Override
	public short getLeadOff() {
		return GetLeadoff();
	}

	@Override
	public void initFilter(float sampleRate, int mHRSpeed, int mHRbimax,
			int channelCount) {
		synchronized (this) {

			this.InitFilter(sampleRate, mHRSpeed, mHRbimax, channelCount);
		}
	}

	@Override
	public void setDeviceVersion(int version) {
		synchronized (this) {
			this.SetDP12Version(version);
		}
	}

	public void updateLeadOff(byte[] packet) {
		this.leadOff = getLeadOff();
	}

	@Override
	public void setPaceDetect(int ai) {
		synchronized (this) {
			this.SetPaceDetect(ai);
		}
	}

}
