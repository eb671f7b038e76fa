/*
 * Carries one ECG recording: sixteen short arrays of samples, one per lead (I, II, III, aVR, aVL,
 * aVF, V1 to V6 and A1 to A4), together with sampling parameters and encoding flags held as
 * strings. The lead setters and getters pass array references straight through, so the object
 * shares each array with whoever set it and with whoever reads it. Unlike the device and diagnosis
 * holders, it does not implement Serializable. Two setters take numbers and turn them into
 * strings: the short overload of setSamplingFrequency and the int overload of setSamplingPeriod,
 * which also scales its input.
 */
package com.dallatec.ecg110.protocol;

import java.util.Arrays;

public class EcgDataInfo {

	/**
	 * Lead arrays have no initializer and stay null until set; nothing checks that the arrays have
	 * equal length.
	 */
	private short[] LeadI;
	private short[] LeadII;
	private short[] LeadIII;

	private short[] LeadAVR;
	private short[] LeadAVL;
	private short[] LeadAVF;

	private short[] LeadV1;
	private short[] LeadV2;
	private short[] LeadV3;
	private short[] LeadV4;
	private short[] LeadV5;
	private short[] LeadV6;

	private short[] LeadA1;
	private short[] LeadA2;
	private short[] LeadA3;
	private short[] LeadA4;

	/**
	 * Bit count and resolution start with fixed text, while frequency and period stay empty until
	 * a setter fills them.
	 */
	private String ADSamplingBitCount = "12";
	private String SamplingResolution = "2520";
	private String SamplingFrequency = "";
	private String SamplingPeriod = "";

	/**
	 * Defaults to "1000". The three flags below start empty and are stored as given, with no check
	 * on their form.
	 */
	private String EDAN_ADResolutionMultiplier = "1000";
	private String EDAN_IsFilteredThroughLowPassFilter = "";
	private String EDAN_IsEncoded = "";
	private String EDAN_IsCompressed = "";

	public String getADSamplingBitCount() {
		return ADSamplingBitCount;
	}

	public String getEDAN_ADResolutionMultiplier() {
		return EDAN_ADResolutionMultiplier;
	}

	public String getEDAN_IsCompressed() {
		return EDAN_IsCompressed;
	}

	public String getEDAN_IsEncoded() {
		return EDAN_IsEncoded;
	}

	public String getEDAN_IsFilteredThroughLowPassFilter() {
		return EDAN_IsFilteredThroughLowPassFilter;
	}

	public short[] getLeadA1() {
		return LeadA1;
	}

	public short[] getLeadA2() {
		return LeadA2;
	}

	public short[] getLeadA3() {
		return LeadA3;
	}

	public short[] getLeadA4() {
		return LeadA4;
	}

	public short[] getLeadAVF() {
		return LeadAVF;
	}

	public short[] getLeadAVL() {
		return LeadAVL;
	}

	public short[] getLeadAVR() {
		return LeadAVR;
	}

	public short[] getLeadI() {
		return LeadI;
	}

	public short[] getLeadII() {
		return LeadII;
	}

	public short[] getLeadIII() {
		return LeadIII;
	}

	public short[] getLeadV1() {
		return LeadV1;
	}

	public short[] getLeadV2() {
		return LeadV2;
	}

	public short[] getLeadV3() {
		return LeadV3;
	}

	public short[] getLeadV4() {
		return LeadV4;
	}

	public short[] getLeadV5() {
		return LeadV5;
	}

	public short[] getLeadV6() {
		return LeadV6;
	}

	public String getSamplingFrequency() {
		return SamplingFrequency;
	}

	public String getSamplingPeriod() {
		return SamplingPeriod;
	}

	public String getSamplingResolution() {
		return SamplingResolution;
	}

	public void setADSamplingBitCount(String aDSamplingBitCount) {
		ADSamplingBitCount = aDSamplingBitCount;
	}

	public void setEDAN_ADResolutionMultiplier(
			String eDAN_ADResolutionMultiplier) {
		EDAN_ADResolutionMultiplier = eDAN_ADResolutionMultiplier;
	}

	public void setEDAN_IsCompressed(String eDAN_IsCompressed) {
		EDAN_IsCompressed = eDAN_IsCompressed;
	}

	public void setEDAN_IsEncoded(String eDAN_IsEncoded) {
		EDAN_IsEncoded = eDAN_IsEncoded;
	}

	public void setEDAN_IsFilteredThroughLowPassFilter(
			String eDAN_IsFilteredThroughLowPassFilter) {
		EDAN_IsFilteredThroughLowPassFilter = eDAN_IsFilteredThroughLowPassFilter;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later writes to that array show up in this
	 * object and in toString.
	 */
	public void setLeadA1(short[] leadA1) {
		LeadA1 = leadA1;
	}

	public void setLeadA2(short[] leadA2) {
		LeadA2 = leadA2;
	}

	public void setLeadA3(short[] leadA3) {
		LeadA3 = leadA3;
	}

	public void setLeadA4(short[] leadA4) {
		LeadA4 = leadA4;
	}

	public void setLeadAVF(short[] leadAVF) {
		LeadAVF = leadAVF;
	}

	public void setLeadAVL(short[] leadAVL) {
		LeadAVL = leadAVL;
	}

	public void setLeadAVR(short[] leadAVR) {
		LeadAVR = leadAVR;
	}

	public void setLeadI(short[] leadI) {
		LeadI = leadI;
	}

	public void setLeadII(short[] leadII) {
		LeadII = leadII;
	}

	public void setLeadIII(short[] leadIII) {
		LeadIII = leadIII;
	}

	public void setLeadV1(short[] leadV1) {
		LeadV1 = leadV1;
	}

	public void setLeadV2(short[] leadV2) {
		LeadV2 = leadV2;
	}

	public void setLeadV3(short[] leadV3) {
		LeadV3 = leadV3;
	}

	public void setLeadV4(short[] leadV4) {
		LeadV4 = leadV4;
	}

	public void setLeadV5(short[] leadV5) {
		LeadV5 = leadV5;
	}

	public void setLeadV6(short[] leadV6) {
		LeadV6 = leadV6;
	}

	public void setSamplingFrequency(String samplingFrequency) {
		SamplingFrequency = samplingFrequency;
	}

	/**
	 * String.valueOf gives the decimal text, e.g. 500 becomes "500"; the short type limits the
	 * input to -32768 to 32767.
	 */
	public void setSamplingFrequency(short samplingFrequency) {
		SamplingFrequency = String.valueOf(samplingFrequency);
	}

	/**
	 * The multiplication runs in int before conversion, e.g. 2 gives "2000". Magnitudes above
	 * 2147483 wrap, e.g. 2147484 gives "-2147483296". The String overload below stores its text
	 * unscaled.
	 */
	public void setSamplingPeriod(int samplingPeriod) {
		SamplingPeriod = String.valueOf(1000 * samplingPeriod);
	}

	public void setSamplingPeriod(String samplingPeriod) {
		SamplingPeriod = samplingPeriod;
	}

	public void setSamplingResolution(String samplingResolution) {
		SamplingResolution = samplingResolution;
	}

	@Override
	public String toString() {
		// Prints every sample of all sixteen leads, so the text grows with recording length;
		// Arrays.toString shows a lead that was never set as "null".
		return "EcgDataInfo [ADSamplingBitCount=" + ADSamplingBitCount
				+ ", SamplingResolution=" + SamplingResolution
				+ ", SamplingFrequency=" + SamplingFrequency
				+ ", SamplingPeriod=" + SamplingPeriod
				+ ", EDAN_ADResolutionMultiplier="
				+ EDAN_ADResolutionMultiplier
				+ ", EDAN_IsFilteredThroughLowPassFilter="
				+ EDAN_IsFilteredThroughLowPassFilter + ", EDAN_IsEncoded="
				+ EDAN_IsEncoded + ", EDAN_IsCompressed=" + EDAN_IsCompressed
				+ ", LeadI=" + Arrays.toString(LeadI) + ", LeadII="
				+ Arrays.toString(LeadII) + ", LeadIII="
				+ Arrays.toString(LeadIII) + ", LeadAVR="
				+ Arrays.toString(LeadAVR) + ", LeadAVL="
				+ Arrays.toString(LeadAVL) + ", LeadAVF="
				+ Arrays.toString(LeadAVF) + ", LeadV1="
				+ Arrays.toString(LeadV1) + ", LeadV2="
				+ Arrays.toString(LeadV2) + ", LeadV3="
				+ Arrays.toString(LeadV3) + ", LeadV4="
				+ Arrays.toString(LeadV4) + ", LeadV5="
				+ Arrays.toString(LeadV5) + ", LeadV6="
				+ Arrays.toString(LeadV6) + ", LeadA1="
				+ Arrays.toString(LeadA1) + ", LeadA2="
				+ Arrays.toString(LeadA2) + ", LeadA3="
				+ Arrays.toString(LeadA3) + ", LeadA4="
				+ Arrays.toString(LeadA4) + "]";
	}

}
