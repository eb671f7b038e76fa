/*
 * Holds a received diagnosis as strings: source file id, result text, reporter and report time,
 * plus thirteen ECG measurements. It moves between Android components through writeToParcel and
 * CREATOR, copies with clone, and getMeasureInfo turns it into a serialized WholeParameters by
 * parsing each measurement with convertToInteger. getDiagnoseDate parses the report time and falls
 * back to the current time when that text is empty.
 */
package com.dallatec.socket.autosync.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dallatec.data.WholeParameters;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.Date;

public class ReceiveDiagnoseInfo implements Parcelable, Cloneable {

	/**
	 * Android looks up a Parcelable's creator through this static field, and the reader it
	 * supplies has to read the strings in the exact order writeToParcel writes them.
	 */
	public static Parcelable.Creator<ReceiveDiagnoseInfo> CREATOR = new ReceiveDiagnoseInfoCreator();
	private String SourceFileGUID;
	private String DiagResult;
	private String Reporter;
	private String ReportDatetime;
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

	public ReceiveDiagnoseInfo() {
	}

	/**
	 * Sets only the four report fields; the thirteen measurement fields stay null, so
	 * setSECGWholePara writes 0 for each of them until they are set.
	 */
	public ReceiveDiagnoseInfo(String sourceFileGUID, String diagResult,
			String reporter, String reportDatetime) {
		super();
		SourceFileGUID = sourceFileGUID;
		DiagResult = diagResult;
		Reporter = reporter;
		ReportDatetime = reportDatetime;
	}

	/**
	 * Object.clone makes a shallow copy; every field is an immutable String, so setting a field on
	 * the copy leaves the original unchanged. The result is null only if the catch runs.
	 */
	public ReceiveDiagnoseInfo clone() {
		ReceiveDiagnoseInfo info = null;
		try {
			info = (ReceiveDiagnoseInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 如果是合法的数字，则转化为short，否则转化为0。
	 */
	private short convertToInteger(String value) {
		// Blank and null values become 0. Only digits with an optional leading minus sign are
		// parsed, and anything outside the short range throws NumberFormatException.
		return StringUtils.isBlank(value) ? 0
				: value.matches("-?[0-9]+") ? Short.parseShort(value) : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDiagResult() {
		return DiagResult;
	}

	public Date getDiagnoseDate() {
		// A null or empty ReportDatetime gives the time of the call, so two calls on the same
		// object can return different dates; any other text goes to DateUtil.parseDateTime.
		return TextUtils.isEmpty(ReportDatetime) ? new Date() : DateUtil
				.parseDateTime(ReportDatetime);
	}

	public String getHeartRate() {
		return HeartRate;
	}

	public String getMeasureInfo() {
		// A new WholeParameters is filled on every call, so the result always reflects the current
		// field values.
		WholeParameters wholeParameters = new WholeParameters();
		setSECGWholePara(wholeParameters);
		return wholeParameters.serialize();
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

	/**
	 * 将本对象中的数值转换后放入WholeParameters中。
	 * 
	 * @param parameter 接收数值的参数对象
	 */
	public void setSECGWholePara(WholeParameters parameter) {
		// Same mapping as AutoAnalyseInfo.setSECGWholePara, but a digit string outside the short
		// range, such as "40000", lets NumberFormatException escape this method and getMeasureInfo
		// instead of becoming 0. parameter must be non-null.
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

	public void setSV1Amplitude(String sV1Amplitude) {
		SV1Amplitude = sV1Amplitude;
	}

	public void setSV2Amplitude(String sV2Amplitude) {
		SV2Amplitude = sV2Amplitude;
	}

	public void setSourceFileGUID(String sourceFileGUID) {
		SourceFileGUID = sourceFileGUID;
	}

	public void setTAxis(String tAxis) {
		TAxis = tAxis;
	}

	public String toString() {
		// Prints only the four report fields; the measurements are left out.
		return "ReceiveDiagnoseInfo [SourceFileGUID=" + SourceFileGUID
				+ ", DiagResult=" + DiagResult + ", Reporter=" + Reporter
				+ ", ReportDatetime=" + ReportDatetime + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all seventeen fields in declaration order; Parcel.writeString accepts null, and a
		// null is read back as null. A new field must be written here and read back at the same
		// position.
		dest.writeString(SourceFileGUID);
		dest.writeString(DiagResult);
		dest.writeString(Reporter);
		dest.writeString(ReportDatetime);
		dest.writeString(HeartRate);
		dest.writeString(PDuration);
		dest.writeString(PRInterval);
		dest.writeString(QRSDuration);
		dest.writeString(QTInterval);
		dest.writeString(QTcInterval);
		dest.writeString(PAxis);
		dest.writeString(QRSAxis);
		dest.writeString(TAxis);
		dest.writeString(SV1Amplitude);
		dest.writeString(SV2Amplitude);
		dest.writeString(RV5Amplitude);
		dest.writeString(RV6Amplitude);
	}

}
