package com.dallatec.device;

/**
 * Base device with no-op defaults. leadOff is a bit mask read by appendLeadNames; subclasses fill
 * it from packets or native code.
 */
public abstract class EcgDevice {
	protected boolean pacemakerOn = false;
	protected int channelCount = 22;
	protected short leadOff = 0;
	protected boolean alarmFlag = false;
	protected int filterLevel = 5;

	
	
	/**
	 * 0 not matched<br>
	 * 1 frame matched
	 * 
	 * @param b
	 *            the byte;
	 * @param matchState
	 *            an array with a size of 1 holding the match state.
	 */
	public int matchCommand(byte b, int[] matchState){
		return 0;
	};

	public int detectHeartRate(short sample){
		return 0;
	};

	public int filterSamples(byte[] data, short[] samples) {
		return 0;
	};

	public short getLeadOff() {
		return leadOff;
	};

	public void initFilter(float sampleRate, int mHRSpeed, int mHRbimax,
			int channelCount) {

	};

	public void setDeviceVersion(int version) {

	};

	public void initHeartRateDetect(int channelCount, float sampleRate) {

	};

	/**
	 * append lead name into StringBuilder sb.
	 * 
	 * @param sb
	 *            the builder to append to
	 * @return true appended any lead name false no lead name appended
	 */
	public boolean appendLeadNames(StringBuilder sb) {
		boolean result = false;
		if ((leadOff & 0x2) != 0) {
			sb.append(" R");
			result = true;
		}
		if ((leadOff & 0x4) != 0) {
			sb.append(" F");
			result = true;
		}
		if ((leadOff & 0x1) != 0) {
			sb.append(" L");
			result = true;
		}
		if ((leadOff & 0x8) != 0) {
			sb.append(" C1");
			result = true;
		}
		if ((leadOff & 0x10) != 0) {
			sb.append(" C2");
			result = true;
		}
		if ((leadOff & 0x20) != 0) {
			sb.append(" C3");
			result = true;
		}
		if ((leadOff & 0x40) != 0) {
			sb.append(" C4");
			result = true;
		}
		if ((leadOff & 0x80) != 0) {
			sb.append(" C5");
			result = true;
		}
		if ((leadOff & 0x100) != 0) {
			sb.append(" C6");
			result = true;
		}
		return result;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setPaceDetect(int ai) {};

	public int getFilterLevel() {
		return filterLevel;
	};

	public boolean isAlarm(){
		return alarmFlag;
	}
}
