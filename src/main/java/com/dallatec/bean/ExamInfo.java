/*
 * Holds one exam record as a serializable value object: patient and order identifiers, staff and
 * room names, order, exam and diagnosis dates, status codes, patient measurements, the diagnosis
 * text and a related file path and UUID. Within this class, fields get values only from their
 * defaults or the 21-argument constructor, and only diagResult and filePath can be read back
 * through getters. copy and clone both return a shallow field-by-field duplicate that shares the
 * original's Date objects.
 */
package com.dallatec.bean;

import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class ExamInfo implements Serializable, Cloneable {
	
	/**
	 * examId is the only field here carrying the FieldFlag annotation with enabled set to true.
	 */
	@FieldFlag(enabled = true)
	private String examId;
	
	private String patID;
	private String orderID;

	private String examRoom;
	private String refPhysician;
	private String requestRoom;
	private String technician;
	private String physician;
	
	private Date orderDate;
	/**
	 * These status and unit codes start at 0 under the no-argument constructor, but the full
	 * constructor overwrites diagStatus, uploadStatus and patAgeUnit with its arguments, which may
	 * be null.
	 */
	private Integer diagStatus = 0;
	private Integer uploadStatus = 0;
	private Date examDate;
	private Date diagDate;
	private String diagPhysician;

	private String patBedNumber;
	private Integer patAge;
	private Integer patAgeUnit = 0;
	/**
	 * patHeight through patUserCustomValue, and reportStatus, have no constructor parameter, so
	 * they stay null, or 0 for patRace and reportStatus.
	 */
	private String patHeight;
	private String patWeight;
	private String patHeightUnit;
	private String patWeightUnit;
	private String patHighBloodPresure;
	private String patLowBloodPresure;
	private String patBloodPresureUnit;
	private Integer patRace = 0;
	private String patPharmarcy;
	private String patUserCustomLable;
	private String patUserCustomValue;
	private Integer reportStatus = 0;
	
	private String diagResult;
	private String measureInfo;
	private String filePath;
	private String fileUUID;
	
	public ExamInfo() {
	}

	public ExamInfo(String examId, String patID, String orderID, String examRoom, String refPhysician, String requestRoom,
			String technician, String physician, Date orderDate, Integer diagStatus, Integer uploadStatus, Date examDate,
			Date diagDate, String diagPhysician, String patBedNumber, Integer patAge, String diagResult,
			String measureInfo, Integer patAgeUnit, String filePath, String fileUUID) {
		this.examId = examId;
		this.patID = patID;
		this.orderID = orderID;
		this.examRoom = examRoom;
		this.refPhysician = refPhysician;
		this.requestRoom = requestRoom;
		this.technician = technician;
		this.physician = physician;
		this.orderDate = orderDate;
		this.diagStatus = diagStatus;
		this.uploadStatus = uploadStatus;
		this.examDate = examDate;
		this.diagDate = diagDate;
		this.diagPhysician = diagPhysician;
		this.patBedNumber = patBedNumber;
		this.patAge = patAge;
		this.diagResult = diagResult;
		this.measureInfo = measureInfo;
		this.patAgeUnit = patAgeUnit;
		this.filePath = filePath;
		this.fileUUID = fileUUID;
	}

	public String getDiagResult() {
		return diagResult;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Relies on Object.clone, which copies each field reference without deep-copying. Because the
	 * class implements Cloneable, the declared exception is not raised for this class. clone
	 * delegates here, so copy must not call clone back, or the two would recurse without end.
	 */
	public ExamInfo copy() throws CloneNotSupportedException{
		return (ExamInfo) super.clone();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns Object as Object.clone does; callers wanting an ExamInfo without a cast use
		// copy.
		return this.copy();
	}

	@Override
	public String toString() {
		return "ExamInfo [examId=" + examId + ", patID=" + patID + ", orderID=" + orderID + ", examRoom=" + examRoom
				+ ", refPhysician=" + refPhysician + ", requestRoom=" + requestRoom + ", technician=" + technician
				+ ", physician=" + physician + ", orderDate=" + orderDate + ", diagStatus=" + diagStatus
				+ ", uploadStatus=" + uploadStatus + ", examDate=" + examDate + ", diagDate=" + diagDate
				+ ", diagPhysician=" + diagPhysician + ", patBedNumber=" + patBedNumber + ", patAge=" + patAge
				+ ", diagResult=" + diagResult + ", measureInfo=" + measureInfo + ", patAgeUnit=" + patAgeUnit
				+ ", filePath=" + filePath + ", fileUUID=" + fileUUID + ", patHeight=" + patHeight + ", patWeight=" + patWeight
				+ ", patHeightUnit=" + patHeightUnit + ", patWeightUnit=" + patWeightUnit + ", patHighBloodPresure="
				+ patHighBloodPresure + ", patLowBloodPresure=" + patLowBloodPresure + ", patBloodPresureUnit=" + patBloodPresureUnit + ", patRace="
				+ patRace + ", patPharmarcy=" + patPharmarcy + ", patUserCustomLable=" + patUserCustomLable + ", patUserCustomValue=" + patUserCustomValue + "]";
	}

}
