/*
 * Flattens one order into a single bean that carries patient fields (name, sex, date of birth)
 * alongside exam fields (ids, measurements, custom pairs, order time, priority). Unlike
 * Exam_master and Patient_info, it is not Serializable and none of its fields has an initializer,
 * so every field is null until its setter runs. exam_id is the only field marked with
 * FieldFlag(enabled = true). The accessors are plain and listed alphabetically, not in declaration
 * order.
 */
package com.dallatec.db.bean;

import com.dallatec.util.FieldFlag;

import java.util.Date;

/**
 * Does not implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException.
 */
public class Socket_order_info {

	@FieldFlag(enabled = true)
	private String exam_id;
	private String appoint_id;
	private String patient_id;
	private String patient_name;
	private String sex;
	private Date date_of_birth;
	private String performed_name;
	private String exam_item;
	/**
	 * age is an Integer and may be null. It and age_unit are set independently, and race, sex and
	 * age_unit are plain strings with no default, unlike the enum-based defaults in Exam_master.
	 */
	private Integer age;
	private String age_unit;
	private String race;
	/**
	 * Height, weight and the pressures are strings beside their own unit strings, with no parsing
	 * and no check that each value has its unit.
	 */
	private String body_height;
	private String body_height_unit;
	private String body_weight;
	private String body_weight_unit;
	private String systolic_pressure; // 收缩压
	private String diastolic_pressure;// 舒张压
	private String pressure_unit; // 用于血压的单位
	private String sickbed_no;
	private String req_dept_name;
	/**
	 * custom_1 with custom_1_value, and custom_2 with custom_2_value, are separate fields; setting
	 * one never sets the other.
	 */
	private String custom_1;
	private String custom_1_value;
	private String custom_2;
	private String custom_2_value;
	private String medicine_history;
	/**
	 * Stored and returned by reference, as date_of_birth is, so a caller that changes the Date
	 * object changes this bean.
	 */
	private Date order_date_time;
	/**
	 * No default here, unlike Exam_master, where priority starts at FlagType.R's code.
	 */
	private String priority;
	
	public Integer getAge() {
		return age;
	}
	public String getAge_unit() {
		return age_unit;
	}
	public String getAppoint_id() {
		return appoint_id;
	}
	public String getBody_height() {
		return body_height;
	}
	public String getBody_height_unit() {
		return body_height_unit;
	}
	public String getBody_weight() {
		return body_weight;
	}
	public String getBody_weight_unit() {
		return body_weight_unit;
	}
	public String getCustom_1() {
		return custom_1;
	}
	public String getCustom_1_value() {
		return custom_1_value;
	}
	public String getCustom_2() {
		return custom_2;
	}
	public String getCustom_2_value() {
		return custom_2_value;
	}
	public Date getDate_of_birth() {
		return date_of_birth;
	}
	public String getDiastolic_pressure() {
		return diastolic_pressure;
	}
	public String getExam_id() {
		return exam_id;
	}
	public String getExam_item() {
		return exam_item;
	}
	public String getMedicine_history() {
		return medicine_history;
	}
	public Date getOrder_date_time() {
		return order_date_time;
	}
	public String getPatient_id() {
		return patient_id;
	}
	public String getPatient_name() {
		return patient_name;
	}
	public String getPerformed_name() {
		return performed_name;
	}
	public String getPressure_unit() {
		return pressure_unit;
	}
	public String getPriority() {
		return priority;
	}
	public String getRace() {
		return race;
	}
	
	public String getReq_dept_name() {
		return req_dept_name;
	}
	public String getSex() {
		return sex;
	}
	public String getSickbed_no() {
		return sickbed_no;
	}
	public String getSystolic_pressure() {
		return systolic_pressure;
	}
	/**
	 * Stores any Integer, including null or a negative number, with no check against age_unit.
	 */
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setAge_unit(String age_unit) {
		this.age_unit = age_unit;
	}
	public void setAppoint_id(String appoint_id) {
		this.appoint_id = appoint_id;
	}
	public void setBody_height(String body_height) {
		this.body_height = body_height;
	}
	public void setBody_height_unit(String body_height_unit) {
		this.body_height_unit = body_height_unit;
	}
	public void setBody_weight(String body_weight) {
		this.body_weight = body_weight;
	}
	public void setBody_weight_unit(String body_weight_unit) {
		this.body_weight_unit = body_weight_unit;
	}
	public void setCustom_1(String custom_1) {
		this.custom_1 = custom_1;
	}
	public void setCustom_1_value(String custom_1_value) {
		this.custom_1_value = custom_1_value;
	}
	public void setCustom_2(String custom_2) {
		this.custom_2 = custom_2;
	}
	public void setCustom_2_value(String custom_2_value) {
		this.custom_2_value = custom_2_value;
	}
	public void setDate_of_birth(Date date_of_birth) {
		this.date_of_birth = date_of_birth;
	}
	public void setDiastolic_pressure(String diastolic_pressure) {
		this.diastolic_pressure = diastolic_pressure;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	public void setExam_item(String exam_item) {
		this.exam_item = exam_item;
	}
	public void setMedicine_history(String medicine_history) {
		this.medicine_history = medicine_history;
	}
	public void setOrder_date_time(Date order_date_time) {
		this.order_date_time = order_date_time;
	}
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}
	public void setPerformed_name(String performed_name) {
		this.performed_name = performed_name;
	}
	public void setPressure_unit(String pressure_unit) {
		this.pressure_unit = pressure_unit;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public void setRace(String race) {
		this.race = race;
	}
	
	public void setReq_dept_name(String req_dept_name) {
		this.req_dept_name = req_dept_name;
	}
	/**
	 * Accepts any string, with no Gender default as Patient_info has.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setSickbed_no(String sickbed_no) {
		this.sickbed_no = sickbed_no;
	}
	public void setSystolic_pressure(String systolic_pressure) {
		this.systolic_pressure = systolic_pressure;
	}
	@Override
	public String toString() {
		// Lists all 27 fields in declaration order and prints null for any unset field, so a new
		// field must be added here to appear.
		return "Socket_order_info [exam_id=" + exam_id + ", appoint_id="
				+ appoint_id + ", patient_id=" + patient_id + ", patient_name="
				+ patient_name + ", sex=" + sex + ", date_of_birth="
				+ date_of_birth + ", performed_name=" + performed_name
				+ ", exam_item=" + exam_item + ", age=" + age + ", age_unit="
				+ age_unit + ", race=" + race + ", body_height=" + body_height
				+ ", body_height_unit=" + body_height_unit + ", body_weight="
				+ body_weight + ", body_weight_unit=" + body_weight_unit
				+ ", systolic_pressure=" + systolic_pressure
				+ ", diastolic_pressure=" + diastolic_pressure
				+ ", pressure_unit=" + pressure_unit + ", sickbed_no="
				+ sickbed_no + ", req_dept_name=" + req_dept_name + ", custom_1="
				+ custom_1 + ", custom_1_value=" + custom_1_value
				+ ", custom_2=" + custom_2 + ", custom_2_value="
				+ custom_2_value + ", medicine_history=" + medicine_history
				+ ", order_date_time=" + order_date_time + ", priority="
				+ priority + "]";
	}
	
}
