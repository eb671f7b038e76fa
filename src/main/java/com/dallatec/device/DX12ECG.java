/*
 * Forwards filter setup, heart-rate setup, filtering and heart-rate detection to native methods
 * while holding the instance lock. After each filterSamples call, parseStatus decodes status in
 * Java: it switches on packet[1] and reads packet[20] to update leadOff, pacemakerOn, filterLevel
 * or alarmFlag. Fields that belong to other packet types keep their last value.
 */
package com.dallatec.device;

public class DX12ECG extends EcgDevice {

	static {
		System.loadLibrary("fr");
	}

	// native函数
	public native int Filter(byte[] aiOutput, short[] outdata);

	public native int HRdetect(short ai);

	public native int InitFilter(float sampleRate, int mHRSpeed, int mHRbimax,
			int channelCount);

	public native int InitHRdetect(int channelCount, float sampleRate);

	double scaleFactor = 2.0195842815605363;

	public DX12ECG() {
		channelCount = 22;
	}

	@Override
	public int matchCommand(byte b, int[] matchState) {
		// Byte 104 in state 0 arms state 1. A listed status byte then returns 1 and leaves the
		// state armed; any other byte resets it to 0.
		int matched = 0;
		if (b == 104 && matchState[0] == 0) {
			matchState[0] = 1;
		} else if (b == 17 && matchState[0] == 1) {// DX正在采集
			matched = 1;
		} else if (b == 19 && matchState[0] == 1) {// wcp脱落
			matched = 1;
		} else if (b == 23 && matchState[0] == 1) {// pacemaker
			matched = 1;
		} else if (b == 25 && matchState[0] == 1) {// filter
			matched = 1;
		} else if (b == 33 && matchState[0] == 1) {// 报警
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
			parseStatus(data);
			return result;
		}
	}

	@Override
	public void initFilter(float sampleRate, int mHRSpeed, int mHRbimax,
			int channelCount) {
		synchronized (this) {
			this.InitFilter(sampleRate, mHRSpeed, mHRbimax, channelCount);
		}
	}

	@Override
	public void initHeartRateDetect(int channelCount, float sampleRate) {
		synchronized (this) {
			this.InitHRdetect(channelCount, sampleRate);
		}
	}

	public void parseStatus(byte[] packet) {
		// Index 20 is read for every recognised type, so such packets need at least 21 bytes.
		if (packet[1] == 19) {// 脱落
			if (packet[20] == -1) {
				this.leadOff = 511;
			} else {
				// Keeps bit 0, shifts bits 1-6 up one place and moves bit 7 to bit 8. For example,
				// 3 gives 4 + 1 = 5, while 0xFF would give only 509, hence the 511 above that sets
				// all nine lead bits.
				this.leadOff = (short) (((packet[20] & 0x80) << 1) + ((packet[20] & 0x7e) << 1) + (packet[20] & 0x1));
			}
		}
		if (packet[1] == 23) {// pacemaker
			if (packet[20] == 1) {
				this.pacemakerOn = true;
			} else {
				this.pacemakerOn = false;
			}
		} else if (packet[1] == 25) {// filter level
			// Stored from a signed byte, so raw values 128-255 arrive negative.
			this.filterLevel = packet[20];
		} else if (packet[1] == 33) {// 警报标识
			if (packet[20] == 1) {
				this.alarmFlag = true;
			} else {
				this.alarmFlag = false;
			}
		}
	}
}
