package com.dallatec.bean;

/** Order query sent to the order server (OrderQueryInfo); unset fields stay null. */
public class QueryParams {
	private String ecgTitle;
	private String examStartDate;
	private String examEndDate;
	private String modality;
	private String examDepartment;
	private String performingPhysician;
	private String patientName;
	private String patientId;

	public String getEcgTitle() {
		return ecgTitle;
	}

	public String getExamStartDate() {
		return examStartDate;
	}

	public void setStartDate(String examStartDate) {
		this.examStartDate = examStartDate;
	}

	public String getExamEndDate() {
		return examEndDate;
	}

	public void setEndDate(String examEndDate) {
		this.examEndDate = examEndDate;
	}

	public String getModality() {
		return modality;
	}

	public String getExamDepartment() {
		return examDepartment;
	}

	public void setOffice(String examDepartment) {
		this.examDepartment = examDepartment;
	}

	public String getPerformingPhysician() {
		return performingPhysician;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getPatientId() {
		return patientId;
	}
}
