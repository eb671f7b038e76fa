/*
 * Collects the results of an ECG diagnosis for serialization: a classification code, the diagnosis
 * basis and main diagnosis, separate diagnosis strings for several specialised analyses, a
 * diagnosis position and ECG description, and a group of fields for the normal or rhythm diagnosis
 * with its position, examination status, diagnostician and time. Setters store values as given,
 * except the Date overload of setNormalorRhythmDiagnoseTime, which formats the date through
 * DateUtil. Because most fields default to empty strings, a freshly built instance returns "" from
 * almost every getter.
 */
package com.dallatec.ecg110.protocol;

import com.dallatec.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class DiagResultInfo implements Serializable {

	/**
	 * Fixed stream identifier; changing it makes instances written earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1876357229733844626L;
	private String MinnesotaCode = "";
	/**
	 * The only field with no initializer, so it stays null until setDiagnosisFoundation runs, and
	 * toString prints "null" for it. Every other field starts as "".
	 */
	private String DiagnosisFoundation;
	private String Diagnosis = "";
	private String StressDiagnose = "";
	private String QTDiagnose = "";
	private String HFDiagnose = "";
	private String FCGDiagnose = "";
	private String VCGDiagnose = "";
	private String VLPDiagnose = "";
	private String HRVDiagnose = "";
	private String HRTDiagnose = "";
	private String DiagnosePos = "";
	private String ECGDescribe = "";
	private String NormalorRhythmDiagnosis = "";
	private String NormalorRhythmDiagnoePosition = "";
	private String NormalorRhythmExaminationStatus = "";
	private String NormalorRhythmDiagnostician = "";
	private String NormalorRhythmDiagnoseTime = "";

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDiagnosePos() {
		return DiagnosePos;
	}

	public String getDiagnosis() {
		return Diagnosis;
	}

	public String getDiagnosisFoundation() {
		return DiagnosisFoundation;
	}

	public String getECGDescribe() {
		return ECGDescribe;
	}

	public String getFCGDiagnose() {
		return FCGDiagnose;
	}

	public String getHFDiagnose() {
		return HFDiagnose;
	}

	public String getHRTDiagnose() {
		return HRTDiagnose;
	}

	public String getHRVDiagnose() {
		return HRVDiagnose;
	}

	public String getMinnesotaCode() {
		return MinnesotaCode;
	}

	public String getNormalorRhythmDiagnoePosition() {
		return NormalorRhythmDiagnoePosition;
	}

	public String getNormalorRhythmDiagnoseTime() {
		return NormalorRhythmDiagnoseTime;
	}

	public String getNormalorRhythmDiagnosis() {
		return NormalorRhythmDiagnosis;
	}

	public String getNormalorRhythmDiagnostician() {
		return NormalorRhythmDiagnostician;
	}

	public String getNormalorRhythmExaminationStatus() {
		return NormalorRhythmExaminationStatus;
	}

	public String getQTDiagnose() {
		return QTDiagnose;
	}

	public String getStressDiagnose() {
		return StressDiagnose;
	}

	public String getVCGDiagnose() {
		return VCGDiagnose;
	}

	public String getVLPDiagnose() {
		return VLPDiagnose;
	}

	public void setDiagnosePos(String diagnosePos) {
		DiagnosePos = diagnosePos;
	}

	public void setDiagnosis(String diagnosis) {
		Diagnosis = diagnosis;
	}

	public void setDiagnosisFoundation(String diagnosisFoundation) {
		DiagnosisFoundation = diagnosisFoundation;
	}

	public void setECGDescribe(String eCGDescribe) {
		ECGDescribe = eCGDescribe;
	}

	public void setFCGDiagnose(String fCGDiagnose) {
		FCGDiagnose = fCGDiagnose;
	}

	public void setHFDiagnose(String hFDiagnose) {
		HFDiagnose = hFDiagnose;
	}

	public void setHRTDiagnose(String hRTDiagnose) {
		HRTDiagnose = hRTDiagnose;
	}

	public void setHRVDiagnose(String hRVDiagnose) {
		HRVDiagnose = hRVDiagnose;
	}

	public void setMinnesotaCode(String minnesotaCode) {
		MinnesotaCode = minnesotaCode;
	}

	public void setNormalorRhythmDiagnoePosition(
			String normalorRhythmDiagnoePosition) {
		NormalorRhythmDiagnoePosition = normalorRhythmDiagnoePosition;
	}

	/**
	 * Takes the time text as given, with no format check; the Date overload below builds the text
	 * instead.
	 */
	public void setNormalorRhythmDiagnoseTime(String normalorRhythmDiagnoseTime) {
		NormalorRhythmDiagnoseTime = normalorRhythmDiagnoseTime;
	}

	public void setNormalorRhythmDiagnoseTime(Date normalorRhythmDiagnoseTime) {
		// A null date stores the empty string instead of formatting, so this overload never leaves
		// the field null.
		if (normalorRhythmDiagnoseTime == null) {
			NormalorRhythmDiagnoseTime = "";
			NormalorRhythmDiagnoseTime = "";
		} else {
			// The yyyyMMddHHmmss pattern gives 14 digits: eight for the date, then six for the
			// time. If formatDate returned fewer than eight characters, the substring calls would
			// throw StringIndexOutOfBoundsException.
			String normalorRhythmDiagnoseTimee = DateUtil.formatDate(
					normalorRhythmDiagnoseTime, "yyyyMMddHHmmss");
			NormalorRhythmDiagnoseTime = normalorRhythmDiagnoseTimee.substring(
					0, 8);
			// This second assignment replaces the first, so the field ends with only characters 8
			// onward, the HHmmss part; a time of 09:05:30 leaves "090530".
			NormalorRhythmDiagnoseTime = normalorRhythmDiagnoseTimee.substring(
					8, normalorRhythmDiagnoseTimee.length());
		}
	}

	public void setNormalorRhythmDiagnosis(String normalorRhythmDiagnosis) {
		NormalorRhythmDiagnosis = normalorRhythmDiagnosis;
	}

	public void setNormalorRhythmDiagnostician(
			String normalorRhythmDiagnostician) {
		NormalorRhythmDiagnostician = normalorRhythmDiagnostician;
	}

	public void setNormalorRhythmExaminationStatus(
			String normalorRhythmExaminationStatus) {
		NormalorRhythmExaminationStatus = normalorRhythmExaminationStatus;
	}

	public void setQTDiagnose(String qTDiagnose) {
		QTDiagnose = qTDiagnose;
	}

	public void setStressDiagnose(String stressDiagnose) {
		StressDiagnose = stressDiagnose;
	}

	public void setVCGDiagnose(String vCGDiagnose) {
		VCGDiagnose = vCGDiagnose;
	}

	public void setVLPDiagnose(String vLPDiagnose) {
		VLPDiagnose = vLPDiagnose;
	}

	@Override
	public String toString() {
		// Lists all eighteen fields in declaration order, with a null field shown as "null".
		return "DiagResultInfo [MinnesotaCode=" + MinnesotaCode
				+ ", DiagnosisFoundation=" + DiagnosisFoundation
				+ ", Diagnosis=" + Diagnosis + ", StressDiagnose="
				+ StressDiagnose + ", QTDiagnose=" + QTDiagnose
				+ ", HFDiagnose=" + HFDiagnose + ", FCGDiagnose="
				+ FCGDiagnose + ", VCGDiagnose=" + VCGDiagnose
				+ ", VLPDiagnose=" + VLPDiagnose + ", HRVDiagnose="
				+ HRVDiagnose + ", HRTDiagnose=" + HRTDiagnose
				+ ", DiagnosePos=" + DiagnosePos + ", ECGDescribe="
				+ ECGDescribe + ", NormalorRhythmDiagnosis="
				+ NormalorRhythmDiagnosis
				+ ", NormalorRhythmDiagnoePosition="
				+ NormalorRhythmDiagnoePosition
				+ ", NormalorRhythmExaminationStatus="
				+ NormalorRhythmExaminationStatus
				+ ", NormalorRhythmDiagnostician="
				+ NormalorRhythmDiagnostician + ", NormalorRhythmDiagnoseTime="
				+ NormalorRhythmDiagnoseTime + "]";
	}
}
