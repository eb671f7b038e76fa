/*
 * Carries one set of ECG analysis values as raw strings, together with identifier and report
 * fields. The constructor or setters store all nineteen fields unchanged. setSECGWholePara then
 * copies the thirteen measurement values into a WholeParameters, parsing each with
 * convertToInteger into a short and writing 0 for anything missing or unparsable. SourceFileGUID,
 * SerialNO, PatientID, DiagResult, Reporter and ReportDatetime are only held and printed.
 */
package com.dallatec.socket.autosync.bean;

import com.dallatec.data.WholeParameters;

public class AutoAnalyseInfo {
	/**
	 * Fields hold text exactly as given; nothing is trimmed or checked, and any of them may be
	 * null.
	 */
	private String SourceFileGUID;
	private String SerialNO;
	private String PatientID;
	private String HeartRate;
	private String PDuration;
	private String PRInterval;
	private String QRSDuration;
	private String QTInterval;
	private String QTcInterval;
	private String PAxis;
	private String QRSAxis;
	private String TAxis;
	private String SV1Amplitude;
	private String SV2Amplitude;
	private String RV5Amplitude;
	private String RV6Amplitude;
	private String DiagResult;
	private String Reporter;
	/**
	 * Kept as text; nothing in this class parses it into a date.
	 */
	private String ReportDatetime;

	public AutoAnalyseInfo() {
	}

	/**
	 * Arguments follow field declaration order, so swapping two neighbouring strings such as
	 * pDuration and pRInterval still compiles and stores each value in the other field.
	 */
	public AutoAnalyseInfo(String sourceFileGUID, String serialNO,
			String patientID, String heartRate, String pDuration,
			String pRInterval, String qRSDuration, String qTInterval,
			String qTcInterval, String pAxis, String qRSAxis, String tAxis,
			String sV1Amplitude, String sV2Amplitude, String rV5Amplitude,
			String rV6Amplitude, String diagResult, String reporter,
			String reportDatetime) {
		super();
		SourceFileGUID = sourceFileGUID;
		SerialNO = serialNO;
		PatientID = patientID;
		HeartRate = heartRate;
		PDuration = pDuration;
		PRInterval = pRInterval;
		QRSDuration = qRSDuration;
		QTInterval = qTInterval;
		QTcInterval = qTcInterval;
		PAxis = pAxis;
		QRSAxis = qRSAxis;
		TAxis = tAxis;
		SV1Amplitude = sV1Amplitude;
		SV2Amplitude = sV2Amplitude;
		RV5Amplitude = rV5Amplitude;
		RV6Amplitude = rV6Amplitude;
		DiagResult = diagResult;
		Reporter = reporter;
		ReportDatetime = reportDatetime;
	}

	/**
	 * Accessors read and write the stored strings without conversion; setting HeartRate to "72
	 * bpm" keeps that text, and only setSECGWholePara turns it into 0.
	 */
	public String getDiagResult() {
		return DiagResult;
	}

	public String getHeartRate() {
		return HeartRate;
	}

	public String getPAxis() {
		return PAxis;
	}

	public String getPDuration() {
		return PDuration;
	}

	public String getPRInterval() {
		return PRInterval;
	}

	public String getPatientID() {
		return PatientID;
	}

	public String getQRSAxis() {
		return QRSAxis;
	}

	public String getQRSDuration() {
		return QRSDuration;
	}

	public String getQTInterval() {
		return QTInterval;
	}

	public String getQTcInterval() {
		return QTcInterval;
	}

	public String getRV5Amplitude() {
		return RV5Amplitude;
	}

	public String getRV6Amplitude() {
		return RV6Amplitude;
	}



	public String getReportDatetime() {
		return ReportDatetime;
	}

	public String getReporter() {
		return Reporter;
	}

	public String getSV1Amplitude() {
		return SV1Amplitude;
	}

	public String getSV2Amplitude() {
		return SV2Amplitude;
	}

	public String getSerialNO() {
		return SerialNO;
	}

	public String getSourceFileGUID() {
		return SourceFileGUID;
	}

	public String getTAxis() {
		return TAxis;
	}

	public void setDiagResult(String diagResult) {
		DiagResult = diagResult;
	}

	public void setHeartRate(String heartRate) {
		HeartRate = heartRate;
	}

	public void setPAxis(String pAxis) {
		PAxis = pAxis;
	}

	public void setPDuration(String pDuration) {
		PDuration = pDuration;
	}

	public void setPRInterval(String pRInterval) {
		PRInterval = pRInterval;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	public void setQRSAxis(String qRSAxis) {
		QRSAxis = qRSAxis;
	}

	public void setQRSDuration(String qRSDuration) {
		QRSDuration = qRSDuration;
	}

	public void setQTInterval(String qTInterval) {
		QTInterval = qTInterval;
	}

	public void setQTcInterval(String qTcInterval) {
		QTcInterval = qTcInterval;
	}

	public void setRV5Amplitude(String rV5Amplitude) {
		RV5Amplitude = rV5Amplitude;
	}

	public void setRV6Amplitude(String rV6Amplitude) {
		RV6Amplitude = rV6Amplitude;
	}

	public void setReportDatetime(String reportDatetime) {
		ReportDatetime = reportDatetime;
	}

	public void setReporter(String reporter) {
		Reporter = reporter;
	}

	public void setSV1Amplitude(String sV1Amplitude) {
		SV1Amplitude = sV1Amplitude;
	}

	public void setSV2Amplitude(String sV2Amplitude) {
		SV2Amplitude = sV2Amplitude;
	}

	public void setSerialNO(String serialNO) {
		SerialNO = serialNO;
	}

	public void setSourceFileGUID(String sourceFileGUID) {
		SourceFileGUID = sourceFileGUID;
	}

	public void setTAxis(String tAxis) {
		TAxis = tAxis;
	}

	/**
	 * 将本对象中的数值转换后放入WholeParameters中。
	 * 
	 * @param parameter 接收数值的参数对象
	 */
	public void setSECGWholePara(WholeParameters parameter) {
		// parameter must be non-null. The six identifier and report fields are not copied. A null
		// or non-numeric value writes 0, so the receiver cannot tell a missing measurement from a
		// measured 0: HeartRate "75" gives 75, while "" and null both give 0.
		parameter.heartRate = convertToInteger(HeartRate);
		parameter.pAxis = convertToInteger(PAxis);
		parameter.tAxis = convertToInteger(TAxis);
		parameter.pDuration = convertToInteger(PDuration);
		parameter.prInterval = convertToInteger(PRInterval);
		parameter.qrsAxis = convertToInteger(QRSAxis);
		parameter.qrsDuration = convertToInteger(QRSDuration);
		parameter.qtcInterval = convertToInteger(QTcInterval);
		parameter.qtInterval = convertToInteger(QTInterval);
		parameter.rv5Amplitude = convertToInteger(RV5Amplitude);
		parameter.rv6Amplitude = convertToInteger(RV6Amplitude);
		parameter.sv1Amplitude = convertToInteger(SV1Amplitude);
		parameter.sv2Amplitude = convertToInteger(SV2Amplitude);
	}

	/**
	 * 如果是合法的数字，则转化为short，否则转化为0。
	 */
	private short convertToInteger(String value) {
		// Only digit strings with an optional leading minus are parsed, so "12.5" becomes 0. A
		// null value also becomes 0, and so do numbers outside the short range, such as "40000".
		if (value == null || !value.matches("-?[0-9]+")) {
			// The pattern allows no plus sign and no spaces, so "+5" and " 5" also give 0, while
			// "007" passes and parses to 7.
			return 0;
		}
		try {
			// The pattern still accepts digit strings too large for a short; parseShort then
			// throws and the catch returns 0. "-32768" parses, but "-32769" ends in the catch.
			return Short.parseShort(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Prints all nineteen fields in declaration order, with null fields shown as "null".
	 */
	public String toString() {
		return "AutoAnalyseInfo [SourceFileGUID=" + SourceFileGUID
				+ ", SerialNO=" + SerialNO + ", PatientID=" + PatientID
				+ ", HeartRate=" + HeartRate + ", PDuration=" + PDuration
				+ ", PRInterval=" + PRInterval + ", QRSDuration=" + QRSDuration
				+ ", QTInterval=" + QTInterval + ", QTcInterval=" + QTcInterval
				+ ", PAxis=" + PAxis + ", QRSAxis=" + QRSAxis + ", TAxis="
				+ TAxis + ", SV1Amplitude=" + SV1Amplitude + ", SV2Amplitude="
				+ SV2Amplitude + ", RV5Amplitude=" + RV5Amplitude
				+ ", RV6Amplitude=" + RV6Amplitude + ", DiagResult="
				+ DiagResult + ", Reporter=" + Reporter + ", ReportDatetime="
				+ ReportDatetime + "]";
	}

}
