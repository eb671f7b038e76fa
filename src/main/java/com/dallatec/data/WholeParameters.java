/*
 * Holds ECG summary values and converts thirteen of them to and from text with one decimal value
 * per CRLF-separated line. The single-argument constructor reads values in exactly the order
 * serialize writes, so serialize followed by that constructor restores all thirteen.
 * MeasurementData creates one empty instance for each record.
 */
package com.dallatec.data;

import com.dallatec.util.StringUtils;

/**
 * The fourteen summary measures; rrInterval is never parsed or serialized.
 */
public class WholeParameters {

	public short heartRate;
	public short prInterval;
	public short qrsDuration;
	public short qtInterval;
	public short qtcInterval;
	public short pDuration;
	public short rv5Amplitude;
	public short rv6Amplitude;
	public short sv1Amplitude;
	public short sv2Amplitude;
	public short rrInterval;
	public short pAxis;
	public short qrsAxis;
	public short tAxis;

	/**
	 * Leaves every field at 0.
	 */
	public WholeParameters() {
	}

	// same layout as serialize(), but with the SV1/SV2 values in swapped positions
	public WholeParameters(boolean isVaild, String config) {
		// A blank string leaves every field at 0, the same as the no-argument constructor.
		if (StringUtils.isBlank(config)) {
			return;
		}
		// Only CRLF separates values: text split by bare LF stays one element and fails to parse,
		// a trailing CRLF is dropped by split, and values after the thirteenth are ignored.
		String[] params = config.split("\r\n");
		// Fewer than thirteen values throw ArrayIndexOutOfBoundsException, and a value that is not
		// a decimal within -32768 to 32767 throws NumberFormatException.
		heartRate = Short.parseShort(params[0]);
		pAxis = Short.parseShort(params[1]);
		pDuration = Short.parseShort(params[2]);
		prInterval = Short.parseShort(params[3]);
		qrsAxis = Short.parseShort(params[4]);
		qrsDuration = Short.parseShort(params[5]);
		qtcInterval = Short.parseShort(params[6]);
		qtInterval = Short.parseShort(params[7]);
		tAxis = Short.parseShort(params[8]);
		rv5Amplitude = Short.parseShort(params[9]);
		rv6Amplitude = Short.parseShort(params[10]);
		sv1Amplitude = Short.parseShort(params[12]);
		sv2Amplitude = Short.parseShort(params[11]);
	}

	public WholeParameters(String config) {
		if (StringUtils.isBlank(config)) {
			return;
		}
		String[] params = config.split("\r\n");
		// Order matches serialize: "75\r\n60\r\n..." sets heartRate to 75 and pAxis to 60.
		heartRate = Short.parseShort(params[0]);
		pAxis = Short.parseShort(params[1]);
		pDuration = Short.parseShort(params[2]);
		prInterval = Short.parseShort(params[3]);
		qrsAxis = Short.parseShort(params[4]);
		qrsDuration = Short.parseShort(params[5]);
		qtcInterval = Short.parseShort(params[6]);
		qtInterval = Short.parseShort(params[7]);
		tAxis = Short.parseShort(params[8]);
		rv5Amplitude = Short.parseShort(params[9]);
		rv6Amplitude = Short.parseShort(params[10]);
		sv1Amplitude = Short.parseShort(params[11]);
		sv2Amplitude = Short.parseShort(params[12]);
	}

	/**
	 * Thirteen values joined by CRLF with no trailing separator; pAxis comes second, and rrInterval
	 * is left out.
	 */
	public String serialize() {
		// 13
		StringBuffer sb = new StringBuffer();
		// The written order is not the field declaration order, and both constructors depend on
		// it, so change them together.
		sb.append(heartRate).append("\r\n");
		sb.append(pAxis).append("\r\n");
		sb.append(pDuration).append("\r\n");
		sb.append(prInterval).append("\r\n");
		sb.append(qrsAxis).append("\r\n");
		sb.append(qrsDuration).append("\r\n");
		sb.append(qtcInterval).append("\r\n");
		sb.append(qtInterval).append("\r\n");
		sb.append(tAxis).append("\r\n");
		sb.append(rv5Amplitude).append("\r\n");
		sb.append(rv6Amplitude).append("\r\n");
		sb.append(sv1Amplitude).append("\r\n");
		sb.append(sv2Amplitude);
		return sb.toString();
	}

	@Override
	public String toString() {
		// Labels use an i-prefixed style and a different field order from serialize, so the
		// constructors cannot read this text back.
		StringBuffer buffer = new StringBuffer();
		buffer.append("SECGWholePara [");
		buffer.append("iHeartRate=").append(heartRate).append(", ");
		buffer.append("iPDuration=").append(pDuration).append(", ");
		buffer.append("iPRInterval=").append(prInterval).append(", ");
		buffer.append("iQRSDuration=").append(qrsDuration).append(", ");
		buffer.append("iQTInterval=").append(qtInterval).append(", ");
		buffer.append("iQTcInterval=").append(qtcInterval).append(", ");
		buffer.append("iRV5Amplitude=").append(rv5Amplitude).append(", ");
		buffer.append("iRV6Amplitude=").append(rv6Amplitude).append(", ");
		buffer.append("iSV1Amplitude=").append(sv1Amplitude).append(", ");
		buffer.append("iSV2Amplitude=").append(sv2Amplitude).append(", ");
		buffer.append("iPAxis=").append(pAxis).append(", ");
		buffer.append("iQRSAxis=").append(qrsAxis).append(", ");
		buffer.append("iTAxis=").append(tAxis).append("]");
		return buffer.toString();
	}
}
