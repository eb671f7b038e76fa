/*
 * Holds one examination record as a mutable, serializable bean made of private fields with getters
 * and setters. Seven of the fields are pre-filled, so a new instance starts from fixed defaults.
 * Setters store whatever they receive, including null, without any check, so callers decide what
 * is valid. The two NetExam_master methods each place a record into a new instance of that ws.xml
 * type: one uses a record passed in, the other uses this record. Height, weight and blood pressure
 * are kept as strings, each beside a separate unit string, and toString prints most fields in
 * declaration order.
 */
package com.dallatec.db.bean;

import com.dallatec.ecg110.protocol.codes.AgeUnit;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.Race;
import com.dallatec.ecg110.protocol.codes.ResultIndex;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.util.FieldFlag;
import com.dallatec.ws.xml.NetExam_master;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field is a String, Integer or Date, and all three are Serializable, so a whole record can
 * be written and read as one object.
 */
public class Exam_master implements Serializable {

	/**
	 * Kept fixed so that records serialized earlier stay readable after compatible edits. Changing
	 * it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 9183828668430909242L;

	private String appoint_id;
	/**
	 * exam_id is the only field in this class that carries FieldFlag(enabled = true). Keep the
	 * annotation with the field if it is renamed or retyped.
	 */
	@FieldFlag(enabled = true)
	private String exam_id;
	private String performed_by;
	private String performed_name;
	/**
	 * exam_class and exam_item both start as the string "1". A record that is only partly filled
	 * by setters keeps "1" for whichever of the two was not set.
	 */
	private String exam_class = "1";// default
	private String exam_item = "1";// default
	private String patient_id;
	/**
	 * Integer rather than int, so null is a legal stored value. The unit is held separately in
	 * age_unit, whose default comes from AgeUnit.Y, and setting one never adjusts the other.
	 */
	private Integer age;
	/**
	 * The defaults use different enum accessors: race and upload_status store getLabel(), age_unit
	 * and result_status store getValue(), and priority stores getCode(). Code that compares these
	 * fields with the enums must use the same accessor, or the default will not match.
	 */
	private String race = Race.UNKNOWN.getLabel(); // default
	private String age_unit = AgeUnit.Y.getValue();
	/**
	 * Height, weight and both pressures are free text, each paired with a unit string. Nothing
	 * here parses a number or checks that a value and its unit are set together.
	 */
	private String body_height;
	private String body_height_unit;
	private String body_weight;
	private String body_weight_unit;
	private String systolic_pressure;
	private String diastolic_pressure;
	private String pressure_unit;
	private String patient_source;
	private String visit_id;
	private String sickbed_no;
	/**
	 * Date fields are stored and returned by reference with no copy. A caller that changes a Date
	 * obtained from a getter therefore also changes this record.
	 */
	private Date req_date_time;
	private String req_dept;
	private String req_dept_name;
	private String req_physician;
	private String device_id;
	private Date exam_date_time;
	private String technician;
	private Date report_date_time;
	private String reporter;
	/**
	 * This is the only numeric default. Because it is an Integer, setResult_status(null) clears it
	 * rather than restoring RESULT_1.
	 */
	private Integer result_status = ResultIndex.RESULT_1.getValue(); // default
	private String custom_1;
	private String custom_2;
	private Date order_date_time;
	private String severity;
	private String print_status;
	private String diag_result;
	private String consultation_status;
	/**
	 * A new record reads as UNUPLOADED until setUpload_status runs. Nothing in this class changes
	 * it on its own.
	 */
	private String upload_status = UploadState.UNUPLOADED.getLabel(); // default
	/**
	 * Unlike upload_status, change_status, diagsync_status and the other status strings have no
	 * default and are null on a new record.
	 */
	private String change_status;
	private String diagsync_status;
	private String measure_info;
	private String file_guid;
	private String record_guid;
	private String priority = FlagType.R.getCode(); // default
	private String consultation_purpose;
	private String req_consultation_physician;
	private Date req_consultation_date_time;
	private String file_path;
	private String path;
	private String reporter_name;
	private String req_physician_name;
	private String technician_name;
	/**
	 * custom_1 with custom_1_value, and custom_2 with custom_2_value, are set separately; nothing
	 * ties a custom field to its value.
	 */
	private String custom_1_value;
	private String custom_2_value;
	private String medicine_history;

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

	public String getChange_status() {
		return change_status;
	}

	public String getConsultation_purpose() {
		return consultation_purpose;
	}

	public String getConsultation_status() {
		return consultation_status;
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

	public String getDevice_id() {
		return device_id;
	}

	public String getDiag_result() {
		return diag_result;
	}

	public String getDiagsync_status() {
		return diagsync_status;
	}

	public String getDiastolic_pressure() {
		return diastolic_pressure;
	}

	public String getExam_class() {
		return exam_class;
	}

	public Date getExam_date_time() {
		return exam_date_time;
	}

	public String getExam_id() {
		return exam_id;
	}

	public String getExam_item() {
		return exam_item;
	}

	public String getFile_guid() {
		return file_guid;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getMeasure_info() {
		return measure_info;
	}

	public String getMedicine_history() {
		return medicine_history;
	}

	/**
	 * 得到某一体检的预约信息
	 * 
	 * @param exam_master
	 */
	public NetExam_master getNetOrderInfo(Exam_master exam_master) {
		// Ignores this instance: only the argument goes into the new NetExam_master, so
		// a.getNetOrderInfo(b) wraps b. A null argument is passed on to setExam_master unchanged.
		NetExam_master orderInfo = new NetExam_master();
		orderInfo.setExam_master(exam_master);
		return orderInfo;
	}

	/**
	 * 将本检查的预约信息封装为xml对象
	 */
	public NetExam_master getNetOrderXmlInfo() {
		// Builds a new NetExam_master around this record on each call, giving the same result as
		// getNetOrderInfo(this). Because it is public, takes no argument and is named get...,
		// JavaBeans introspection also reports it as a read-only property.
		NetExam_master netInfo = new NetExam_master();
		netInfo.setExam_master(this);
		return netInfo;
	}

	public Date getOrder_date_time() {
		return order_date_time;
	}

	public String getPath() {
		return path;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public String getPatient_source() {
		return patient_source;
	}

	public String getPerformed_by() {
		return performed_by;
	}

	public String getPerformed_name() {
		return performed_name;
	}

	public String getPressure_unit() {
		return pressure_unit;
	}

	public String getPrint_status() {
		return print_status;
	}

	public String getPriority() {
		return priority;
	}

	public String getRace() {
		return race;
	}

	public String getRecord_guid() {
		return record_guid;
	}

	public Date getReport_date_time() {
		return report_date_time;
	}

	public String getReporter() {
		return reporter;
	}

	public String getReporter_name() {
		return reporter_name;
	}

	public Date getReq_consultation_date_time() {
		return req_consultation_date_time;
	}

	public String getReq_consultation_physician() {
		return req_consultation_physician;
	}

	public Date getReq_date_time() {
		return req_date_time;
	}

	public String getReq_dept() {
		return req_dept;
	}

	public String getReq_dept_name() {
		return req_dept_name;
	}

	public String getReq_physician() {
		return req_physician;
	}

	public String getReq_physician_name() {
		return req_physician_name;
	}

	/**
	 * Returns an Integer that is null if setResult_status(null) was called. Unboxing it to int
	 * would then throw NullPointerException.
	 */
	public Integer getResult_status() {
		return result_status;
	}

	public String getSeverity() {
		return severity;
	}

	public String getSickbed_no() {
		return sickbed_no;
	}

	public String getSystolic_pressure() {
		return systolic_pressure;
	}

	public String getTechnician() {
		return technician;
	}

	public String getTechnician_name() {
		return technician_name;
	}

	public String getUpload_status() {
		return upload_status;
	}

	public String getVisit_id() {
		return visit_id;
	}

	/**
	 * No range check: zero, negative or null ages are stored as given, and age_unit keeps its
	 * current value.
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

	public void setChange_status(String change_status) {
		this.change_status = change_status;
	}

	public void setConsultation_purpose(String consultation_purpose) {
		this.consultation_purpose = consultation_purpose;
	}

	public void setConsultation_status(String consultation_status) {
		this.consultation_status = consultation_status;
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

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDiag_result(String diag_result) {
		this.diag_result = diag_result;
	}

	public void setDiagsync_status(String diagsync_status) {
		this.diagsync_status = diagsync_status;
	}

	public void setDiastolic_pressure(String diastolic_pressure) {
		this.diastolic_pressure = diastolic_pressure;
	}

	/**
	 * Replacing the "1" default with null is allowed, and nothing restores the default afterwards.
	 */
	public void setExam_class(String exam_class) {
		this.exam_class = exam_class;
	}

	public void setExam_date_time(Date exam_date_time) {
		this.exam_date_time = exam_date_time;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public void setExam_item(String exam_item) {
		this.exam_item = exam_item;
	}

	public void setFile_guid(String file_guid) {
		this.file_guid = file_guid;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public void setMeasure_info(String measure_info) {
		this.measure_info = measure_info;
	}

	public void setMedicine_history(String medicine_history) {
		this.medicine_history = medicine_history;
	}

	public void setOrder_date_time(Date order_date_time) {
		this.order_date_time = order_date_time;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public void setPatient_source(String patient_source) {
		this.patient_source = patient_source;
	}

	public void setPerformed_by(String performed_by) {
		this.performed_by = performed_by;
	}

	public void setPerformed_name(String performed_name) {
		this.performed_name = performed_name;
	}

	public void setPressure_unit(String pressure_unit) {
		this.pressure_unit = pressure_unit;
	}

	public void setPrint_status(String print_status) {
		this.print_status = print_status;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Accepts any string, not only Race labels, and null replaces the UNKNOWN default.
	 */
	public void setRace(String race) {
		this.race = race;
	}

	public void setRecord_guid(String record_guid) {
		this.record_guid = record_guid;
	}

	public void setReport_date_time(Date report_date_time) {
		this.report_date_time = report_date_time;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public void setReporter_name(String reporter_name) {
		this.reporter_name = reporter_name;
	}

	public void setReq_consultation_date_time(Date req_consultation_date_time) {
		this.req_consultation_date_time = req_consultation_date_time;
	}

	public void setReq_consultation_physician(String req_consultation_physician) {
		this.req_consultation_physician = req_consultation_physician;
	}

	public void setReq_date_time(Date req_date_time) {
		this.req_date_time = req_date_time;
	}

	public void setReq_dept(String req_dept) {
		this.req_dept = req_dept;
	}

	public void setReq_dept_name(String req_dept_name) {
		this.req_dept_name = req_dept_name;
	}

	public void setReq_physician(String req_physician) {
		this.req_physician = req_physician;
	}

	public void setReq_physician_name(String req_physician_name) {
		this.req_physician_name = req_physician_name;
	}

	public void setResult_status(Integer result_status) {
		this.result_status = result_status;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public void setSickbed_no(String sickbed_no) {
		this.sickbed_no = sickbed_no;
	}

	public void setSystolic_pressure(String systolic_pressure) {
		this.systolic_pressure = systolic_pressure;
	}

	public void setTechnician(String technician) {
		this.technician = technician;
	}

	public void setTechnician_name(String technician_name) {
		this.technician_name = technician_name;
	}

	/**
	 * Overwrites the UNUPLOADED default. Passing null leaves the field null, not back at its
	 * default.
	 */
	public void setUpload_status(String upload_status) {
		this.upload_status = upload_status;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	@Override
	public String toString() {
		// Prints the fields from appoint_id through file_path in declaration order, showing null
		// for unset ones. path, reporter_name, req_physician_name, technician_name,
		// custom_1_value, custom_2_value and medicine_history are not included, so they never
		// appear in this string.
		return "Exam_master [appoint_id=" + appoint_id + ", exam_id=" + exam_id + ", performed_by=" + performed_by
				+ ", performed_name=" + performed_name + ", exam_class=" + exam_class + ", exam_item=" + exam_item
				+ ", patient_id=" + patient_id + ", age=" + age + ", race=" + race + ", age_unit=" + age_unit
				+ ", body_height=" + body_height + ", body_height_unit=" + body_height_unit + ", body_weight="
				+ body_weight + ", body_weight_unit=" + body_weight_unit + ", systolic_pressure=" + systolic_pressure
				+ ", diastolic_pressure=" + diastolic_pressure + ", pressure_unit=" + pressure_unit
				+ ", patient_source=" + patient_source + ", visit_id=" + visit_id + ", sickbed_no=" + sickbed_no
				+ ", req_date_time=" + req_date_time + ", req_dept=" + req_dept + ", req_dept_name=" + req_dept_name
				+ ", req_physician=" + req_physician + ", device_id=" + device_id + ", exam_date_time=" + exam_date_time
				+ ", technician=" + technician + ", report_date_time=" + report_date_time + ", reporter=" + reporter
				+ ", result_status=" + result_status + ", custom_1=" + custom_1 + ", custom_2=" + custom_2
				+ ", order_date_time=" + order_date_time + ", severity=" + severity + ", print_status=" + print_status
				+ ", diag_result=" + diag_result + ", consultation_status=" + consultation_status + ", upload_status="
				+ upload_status + ", change_status=" + change_status + ", diagsync_status=" + diagsync_status
				+ ", measure_info=" + measure_info + ", file_guid=" + file_guid + ", record_guid=" + record_guid
				+ ", priority=" + priority + ", consultation_purpose=" + consultation_purpose
				+ ", req_consultation_physician=" + req_consultation_physician + ", req_consultation_date_time="
				+ req_consultation_date_time + ", file_path=" + file_path + "]";
	}

}
