/*
 * Gathers a record's blocks as public fields, all null until reset creates a fresh instance of
 * each except buffer. isSupported always returns true and isLegacy always false, whatever file is
 * passed.
 */
package com.dallatec.data;

import java.io.File;

public class EcgRecord {

	public boolean isSupported(File file) {

		return true;
	}

	public boolean isLegacy(File file) {

		return false;
	}

	public FrameHeader header = null;
	public RecordInfo info = null;
	public SettingsBlock params = null;
	public DeviceConfig config = null;
	public AnalysisConfig setting = null;
	public MeasurementData waveData = null;
	public ReportData report = null;
	public SignalBuffer buffer = null;
	public int magic = 0x23765;
	public int bufferSize = 40000;

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	/**
	 * Sizes the samples from bufferSize, default 40000, so setBufferSize must come first to change
	 * the length.
	 */
	public void allocateBuffer() {
		buffer = new SignalBuffer();
		buffer.samples = new short[bufferSize];
	}

	public void reset() {
		header = new FrameHeader();
		info = new RecordInfo();
		params = new SettingsBlock();
		config = new DeviceConfig();
		setting = new AnalysisConfig();
		waveData = new MeasurementData();
		report = new ReportData();
	}
}
