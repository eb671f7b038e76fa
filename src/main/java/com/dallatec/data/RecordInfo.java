/*
 * Descriptive block of a record: a version, nested ProtocolVersion, SampleInfo, StatusInfo,
 * ConfigFlag and SettingFlag objects created fresh for each instance, and fixed-length byte arrays
 * zero-filled at creation.
 */
package com.dallatec.data;

public class RecordInfo {

	public short version = 1;
	public ProtocolVersion versionInfo = new ProtocolVersion();
	/**
	 * sampleCount and reservedFlag are not initialised, so they start at 0.
	 */
	public byte sampleCount;
	public byte reservedFlag;
	public SampleInfo channelInfo = new SampleInfo();
	public StatusInfo statusInfo = new StatusInfo();
	public ConfigFlag flagInfo = new ConfigFlag();
	public SettingFlag modeInfo = new SettingFlag();
	public byte[] leadNameA = new byte[62];
	public byte[] leadNameB = new byte[62];
	public byte[] serialNumber = new byte[32];
	public byte[] leadNameC = new byte[62];
	public byte[] leadNameD = new byte[62];
	public byte[] leadNameE = new byte[62];
	// [2][31]
	public byte[][] sessionNames = new byte[2][31];
	/**
	 * sessionLabels has the same two 31-byte rows as sessionNames.
	 */
	public byte[][] sessionLabels = new byte[2][31];
	// 16
	public byte[] deviceName = new byte[16];
	// 31
	public byte[] operator = new byte[31];
	// 61
	public byte[] comment = new byte[61];
	// 31
	public byte[] location = new byte[31];
	// 10
	public byte[] code = new byte[10];
	// 21
	public byte[] patientRef = new byte[21];
	// 31
	public byte[] notes = new byte[31];
	// 13
	public byte[] reserved = new byte[13];
}
