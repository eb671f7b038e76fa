/*
 * Holds one set of device acquisition settings as plain strings: the sample channel count, channel
 * order and channel names, lead names, and baseline, low-pass, myoelectric and notch filter
 * frequencies, with time values for the low-pass and myoelectric filters. Values enter only
 * through setters and leave through getters or toString. Nothing is validated, parsed or converted
 * except in the short overload of setLeadNames. No field has an initializer, so each one is null
 * until its setter runs.
 */
package com.dallatec.ecg110.protocol;

public class DevSettingInfo {

	// 采样通道数
	private String SmapleChannelCount;
	// 通道序
	private String ChannelSequence;
	// 通道名称
	private String ChannelSequenceName;
	// 导联数
	private String LeadNames;
	// 基线滤波频率
	private String BaselineFilterFrequency;
	// 低通滤波频率
	private String LowPassFilterFrequency;
	// 低通滤波频率时间
	private String LowPassFilterFrequencyTime;
	// 肌电滤波频率
	private String MyoelectricityFilterFrequency;
	// 肌电滤波频率时间
	private String MyoelectricityFilterFrequencyTime;
	// 工频滤波
	private String NotchFilterFrequency;

	public String getBaselineFilterFrequency() {
		return BaselineFilterFrequency;
	}

	public String getChannelSequence() {
		return ChannelSequence;
	}

	public String getChannelSequenceName() {
		return ChannelSequenceName;
	}

	public String getLeadNames() {
		return LeadNames;
	}

	public String getLowPassFilterFrequency() {
		return LowPassFilterFrequency;
	}

	public String getLowPassFilterFrequencyTime() {
		return LowPassFilterFrequencyTime;
	}

	public String getMyoelectricityFilterFrequency() {
		return MyoelectricityFilterFrequency;
	}

	public String getMyoelectricityFilterFrequencyTime() {
		return MyoelectricityFilterFrequencyTime;
	}

	public String getNotchFilterFrequency() {
		return NotchFilterFrequency;
	}

	public String getSmapleChannelCount() {
		return SmapleChannelCount;
	}

	public void setBaselineFilterFrequency(String baselineFilterFrequency) {
		BaselineFilterFrequency = baselineFilterFrequency;
	}

	public void setChannelSequence(String channelSequence) {
		ChannelSequence = channelSequence;
	}

	public void setChannelSequenceName(String channelSequenceName) {
		ChannelSequenceName = channelSequenceName;
	}

	public void setLeadNames(String leadNames) {
		LeadNames = leadNames;
	}

	/**
	 * Stores the decimal text of the number, e.g. 12 becomes "12" and -1 becomes "-1". It writes
	 * the same field as the String overload, so whichever setter runs last decides the value.
	 */
	public void setLeadNames(short leadNames) {
		LeadNames = String.valueOf(leadNames);
	}

	public void setLowPassFilterFrequency(String lowPassFilterFrequency) {
		LowPassFilterFrequency = lowPassFilterFrequency;
	}

	public void setLowPassFilterFrequencyTime(String lowPassFilterFrequencyTime) {
		LowPassFilterFrequencyTime = lowPassFilterFrequencyTime;
	}

	public void setMyoelectricityFilterFrequency(
			String myoelectricityFilterFrequency) {
		MyoelectricityFilterFrequency = myoelectricityFilterFrequency;
	}

	public void setMyoelectricityFilterFrequencyTime(
			String myoelectricityFilterFrequencyTime) {
		MyoelectricityFilterFrequencyTime = myoelectricityFilterFrequencyTime;
	}

	public void setNotchFilterFrequency(String notchFilterFrequency) {
		NotchFilterFrequency = notchFilterFrequency;
	}

	public void setSmapleChannelCount(String smapleChannelCount) {
		SmapleChannelCount = smapleChannelCount;
	}

	@Override
	public String toString() {
		// Concatenation turns any field that was never set into the text "null", so the output
		// shows which settings were not filled in.
		return "DevSettingInfo [SmapleChannelCount=" + SmapleChannelCount
				+ ", ChannelSequence=" + ChannelSequence
				+ ", ChannelSequenceName=" + ChannelSequenceName
				+ ", LeadNames=" + LeadNames + ", BaselineFilterFrequency="
				+ BaselineFilterFrequency + ", LowPassFilterFrequency="
				+ LowPassFilterFrequency + ", LowPassFilterFrequencyTime="
				+ LowPassFilterFrequencyTime + ", MyoelectricityFilterFrequency="
				+ MyoelectricityFilterFrequency
				+ ", MyoelectricityFilterFrequencyTime="
				+ MyoelectricityFilterFrequencyTime
				+ ", NotchFilterFrequency=" + NotchFilterFrequency + "]";
	}

}
