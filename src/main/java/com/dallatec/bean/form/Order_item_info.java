/*
 * Serializable holder for one order item's patient and exam details, filled through the
 * eight-argument constructor or the setters and read back through matching getters. No method
 * checks or converts a value, so nulls pass through unchanged and print as null in toString.
 */
package com.dallatec.bean.form;

import com.dallatec.ecg110.protocol.codes.AgeUnit;
import com.dallatec.ecg110.protocol.codes.Gender;
import com.dallatec.util.FieldFlag;

import java.io.Serializable;
import java.util.Date;

public class Order_item_info implements Serializable {

	private static final long serialVersionUID = 2784705649989532226L;
	@FieldFlag(enabled=true)
	private Integer age;
	private String priority;
	private String exam_id;
	private String patient_id;
	private String patient_name;
	/**
	 * A no-argument instance starts with age_unit and sex taken from AgeUnit.Y and Gender.O; the
	 * eight-argument constructor replaces both with its arguments, even null.
	 */
	private String age_unit = AgeUnit.Y.getValue();
	private String sex = Gender.O.getValue();
	/**
	 * Starts null in a no-argument instance.
	 */
	private Date order_date_time;
	public Order_item_info() {
	}
	
	public Order_item_info(Integer age, String priority, String exam_id,
			String patient_id, String patient_name, String age_unit,
			String sex, Date order_date_time) {
		this.age = age;
		this.priority = priority;
		this.exam_id = exam_id;
		this.patient_id = patient_id;
		this.patient_name = patient_name;
		this.age_unit = age_unit;
		this.sex = sex;
		this.order_date_time = order_date_time;
	}



	public Integer getAge() {
		return age;
	}
	public String getAge_unit() {
		return age_unit;
	}
	public String getExam_id() {
		return exam_id;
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
	public String getPriority() {
		return priority;
	}
	public String getSex() {
		return sex;
	}
	
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setAge_unit(String age_unit) {
		this.age_unit = age_unit;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	/**
	 * The Date is stored and returned by reference, so changing it later also changes this item.
	 */
	public void setOrder_date_time(Date order_date_time) {
		this.order_date_time = order_date_time;
	}
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	@Override
	public String toString() {
		// age is an Integer, so an unset age prints as null.
		return "Order_item_info [age=" + age + ", priority=" + priority
				+ ", exam_id=" + exam_id + ", patient_id=" + patient_id
				+ ", patient_name=" + patient_name + ", age_unit=" + age_unit
				+ ", sex=" + sex + ", order_date_time=" + order_date_time + "]";
	}
	
}
