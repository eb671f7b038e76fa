/*
 * Holds one patient's identity and demographics as a serializable bean, with sex and race
 * pre-filled from the Gender and Race code enums. patient_id is the only field marked with
 * FieldFlag(enabled = true).
 */
package com.dallatec.db.bean;

import com.dallatec.ecg110.protocol.codes.Gender;
import com.dallatec.ecg110.protocol.codes.Race;
import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class Patient_info implements Serializable {

	private static final long serialVersionUID = -8518195157326741128L;

	@FieldFlag(enabled = true)
	private String patient_id;

	private String patient_name;
	/**
	 * sex stores Gender.O's value while race stores Race.UNKNOWN's label, so compare each field
	 * using the matching enum accessor.
	 */
	private String sex = Gender.O.getValue();
	private Date date_of_birth;
	private String race = Race.UNKNOWN.getLabel();

	public Patient_info() {
	}

	/**
	 * Sets four fields and leaves race at its UNKNOWN default. A null sex argument replaces the
	 * Gender.O default with null.
	 */
	public Patient_info(String patient_id, String patient_name, String sex, Date date_of_birth) {
		super();
		this.patient_id = patient_id;
		this.patient_name = patient_name;
		this.sex = sex;
		this.date_of_birth = date_of_birth;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getDate_of_birth() {
		return date_of_birth;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public String getRace() {
		return race;
	}

	public String getSex() {
		return sex;
	}

	public void setDate_of_birth(Date date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		return "Patient_info [patient_id=" + patient_id + ", patient_name=" + patient_name + ", sex=" + sex
				+ ", date_of_birth=" + date_of_birth + ", race=" + race + "]";
	}

}
