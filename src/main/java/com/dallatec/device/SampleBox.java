package com.dallatec.device;

/**
 * Status and settings of the connected sampling box, read from the driver's parsed status frames.
 */
public class SampleBox {
	private final EcgDevice device;
	private int lastState = -1;
	private float baseFilter;
	private int lowPass, acFilter, sampleRate;

	public SampleBox(EcgDevice device) {
		this.device = device;
	}

	/** Appends the names of the electrodes that are off; true when any is. */
	public boolean readStatus(StringBuilder sb) {
		return device.appendLeadNames(sb);
	}

	public boolean readLeadStatus(StringBuilder sb) {
		return device.appendLeadNames(sb);
	}

	/** 1 while the box raises its (battery) alarm, otherwise 2. */
	public int getState() {
		return device.isAlarm() ? 1 : 2;
	}

	/** True once per change of getState(). */
	public boolean isStateChanged() {
		int state = getState();
		boolean changed = state != lastState;
		lastState = state;
		return changed;
	}

	public void setPacemakerMode(int mode) {
		device.setPaceDetect(mode);
	}

	/** Keeps the filter settings (baseline, low-pass, AC, rate) the recording runs with. */
	public void setFilters(float base, int lowPass, int ac, int rate) {
		this.baseFilter = base;
		this.lowPass = lowPass;
		this.acFilter = ac;
		this.sampleRate = rate;
	}

	/** The lead-off word handed to the interpretation. */
	public short getLeadOff() {
		return device.getLeadOff();
	}
}
