/*
 * Carries one incoming exam order and converts it into the other records the program uses.
 * getExam_master builds the exam record and getPatient_info builds the patient record; these two
 * share patient_id and race. getNetOrderInfo builds a string-only network record,
 * getOrder_item_info builds a short list entry, and reset copies display fields into an existing
 * Exam_item_info. getColumns and getColumnsValue give parallel arrays of column names and values.
 * Several fields start with defaults: performed_by and performed_name "0", exam_class and
 * exam_item "1", sex from Gender.O, age_unit from AgeUnit.Y, race from the Race.UNKNOWN label,
 * req_dept "", result_status 1 and priority from the FlagType.R code.
 */
package com.dallatec.bean.form;

import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.protocol.codes.AgeUnit;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.Gender;
import com.dallatec.ecg110.protocol.codes.Race;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FieldFlag;
import com.dallatec.ws.xml.NetExam_master;

import java.io.Serializable;
import java.util.Date;

/**
 * 用于接收申请单数据
 */
public class Order_form implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3677170778638191897L;

	/** 检查编号 */
	@FieldFlag(enabled=true)
	private String exam_id;

	/** 考试预约号 */
	private String appoint_id;

	/** 检查医生 */
	private String performed_by = "0";

	/** 检查医生姓名 */
	private String performed_name = "0";

	/** 检查类型 */
	private String exam_class = "1";

	/** 检查项目 */
	private String exam_item = "1";

	/** 患者ID */
	private String patient_id;

	/** 患者姓名 */
	private String patient_name;

	/** 患者性别 */
	private String sex = Gender.O.getValue();

	/** 年龄 */
	private Integer age;

	/** 年龄单位 */
	private String age_unit = AgeUnit.Y.getValue();

	/** 种族 */
	private String race = Race.UNKNOWN.getLabel();

	/** 出生日期 */
	private Date date_of_birth;

	/** 身高 */
	private String body_height;

	/** 身高单位 */
	private String body_height_unit;

	/** 体重 */
	private String body_weight;

	/** 体重单位 */
	private String body_weight_unit;

	/** 收缩压 */
	private String systolic_pressure;

	/** 舒张压 */
	private String diastolic_pressure;

	/** 血压单位 */
	private String pressure_unit;

	/** 患者来源 */
	private String patient_source;

	/** 就诊号 */
	private String visit_id;

	/** 床号 */
	private String sickbed_no;

	/** 申请送检日期和时间 */
	private Date req_date_time;

	/** 申请科室 */
	private String req_dept = "";

	/** 申请科室名称 */
	private String req_dept_name;

	/** 申请医生 */
	private String req_physician;

	/** 申请医生名称 */
	private String req_physician_name;

	/** 设备号 */
	private String device_id;

	/** 技术人员ID */
	private String technician;

	/** 技术人员姓名 */
	private String technician_name;

	/** 报告医生ID */
	private String reporter;

	/** 报告医生姓名 */
	private String reporter_name;

	/** 检查状态 */
	private Integer result_status = 1;

	/** 自定义字段1 */
	private String custom_1;

	/** 自定义字段1值 */
	private String custom_1_value;

	/** 自定义字段2 */
	private String custom_2;

	/** 自定义字段2值 */
	private String custom_2_value;

	/** 既往病史 */
	private String medicine_history;

	/** 检查申请单日期和时间 */
	private Date order_date_time;

	/** 原始文件guid */
	private String file_guid;

	/** 记录guid */
	private String record_guid;

	/**
	 * 检查单优先级
	 */
	private String priority = FlagType.R.getCode();

	/**
	 * 心电文件存放路径
	 */
	private String file_path;

	/**
	 * Keeps the declared field defaults listed above; every other field starts null.
	 */
	public Order_form() {

	}

	/**
	 * Assigns all 44 arguments directly with no fallback, so a null argument overwrites that
	 * field's default. The parameter order differs from the field order: date_of_birth comes
	 * before race. A positional call must follow this signature, not the field list.
	 */
	public Order_form(String exam_id, String appoint_id, String performed_by, String performed_name, String exam_class, String exam_item, String patient_id, String patient_name, String sex, Integer age, String age_unit, Date date_of_birth, String race, String body_height, String body_height_unit, String body_weight, String body_weight_unit, String systolic_pressure, String diastolic_pressure, String pressure_unit, String patient_source, String visit_id, String sickbed_no, Date req_date_time, String req_dept, String req_dept_name, String req_physician, String req_physician_name, String device_id, String technician, String technician_name, String reporter, String reporter_name, Integer result_status, String custom_1, String custom_1_value, String custom_2, String custom_2_value, String medicine_history, Date order_date_time, String file_guid, String record_guid, String priority, String file_path) {
		this.exam_id = exam_id;
		this.appoint_id = appoint_id;
		this.performed_by = performed_by;
		this.performed_name = performed_name;
		this.exam_class = exam_class;
		this.exam_item = exam_item;
		this.patient_id = patient_id;
		this.patient_name = patient_name;
		this.sex = sex;
		this.age = age;
		this.age_unit = age_unit;
		this.date_of_birth = date_of_birth;
		this.race = race;
		this.body_height = body_height;
		this.body_height_unit = body_height_unit;
		this.body_weight = body_weight;
		this.body_weight_unit = body_weight_unit;
		this.systolic_pressure = systolic_pressure;
		this.diastolic_pressure = diastolic_pressure;
		this.pressure_unit = pressure_unit;
		this.patient_source = patient_source;
		this.visit_id = visit_id;
		this.sickbed_no = sickbed_no;
		this.req_date_time = req_date_time;
		this.req_dept = req_dept;
		this.req_dept_name = req_dept_name;
		this.req_physician = req_physician;
		this.req_physician_name = req_physician_name;
		this.device_id = device_id;
		this.technician = technician;
		this.technician_name = technician_name;
		this.reporter = reporter;
		this.reporter_name = reporter_name;
		this.result_status = result_status;
		this.custom_1 = custom_1;
		this.custom_1_value = custom_1_value;
		this.custom_2 = custom_2;
		this.custom_2_value = custom_2_value;
		this.medicine_history = medicine_history;
		this.order_date_time = order_date_time;
		this.file_guid = file_guid;
		this.record_guid = record_guid;
		this.priority = priority;
		this.file_path = file_path;
	}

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

	/**
	 * Lists 39 column names in a fixed order that getColumnsValue mirrors index by index. exam_id,
	 * patient_name, sex, date_of_birth and req_physician_name are not among them. Adding or moving
	 * a name here needs the same change in getColumnsValue, or values pair with the wrong columns.
	 */
	public String[] getColumns() {
		return new String[] { "appoint_id", "performed_by", "performed_name", "exam_class", "exam_item", "patient_id", "age", "age_unit", "race", "body_height", "body_height_unit", "body_weight", "body_weight_unit", "systolic_pressure", "diastolic_pressure", "pressure_unit", "patient_source", "visit_id", "sickbed_no", "req_date_time", "req_dept", "req_dept_name", "req_physician", "device_id", "technician", "technician_name", "reporter", "reporter_name", "result_status", "custom_1", "custom_1_value", "custom_2", "custom_2_value", "medicine_history", "order_date_time", "file_guid", "record_guid", "priority", "file_path" };
	}

	/**
	 * Returns 40 values: the 39 that match getColumns position for position, then exam_id as one
	 * extra last element. For example, index 0 pairs appoint_id with its value and index 38 pairs
	 * file_path, while index 39 holds exam_id with no name in getColumns.
	 */
	public Object[] getColumnsValue() {
		// req_date_time and order_date_time go through DateUtil.formatDateTime, so they appear as
		// strings here. The other values keep their field types; age and result_status stay
		// Integer.
		return new Object[] { appoint_id, performed_by, performed_name, exam_class, exam_item, patient_id, age, age_unit, race, body_height, body_height_unit, body_weight, body_weight_unit, systolic_pressure, diastolic_pressure, pressure_unit, patient_source, visit_id, sickbed_no, DateUtil.formatDateTime(req_date_time), req_dept, req_dept_name, req_physician, device_id, technician, technician_name, reporter, reporter_name, result_status, custom_1, custom_1_value, custom_2, custom_2_value, medicine_history, DateUtil.formatDateTime(order_date_time), file_guid, record_guid, priority, file_path, exam_id };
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

	public String getDevice_id() {
		return device_id;
	}

	public String getDiastolic_pressure() {
		return diastolic_pressure;
	}

	public String getExam_class() {
		return exam_class;
	}

	public String getExam_id() {
		return exam_id;
	}

	public String getExam_item() {
		return exam_item;
	}

	/**
	 * Builds a new exam record from this order's fields on each call. patient_name, sex,
	 * date_of_birth and req_physician_name are not copied; the patient fields go to
	 * getPatient_info instead. Dates are passed as Date objects, not formatted.
	 */
	public Exam_master getExam_master() {
		Exam_master exam_master = new Exam_master();
		exam_master.setAge(age);
		exam_master.setAge_unit(age_unit);
		exam_master.setAppoint_id(appoint_id);
		exam_master.setBody_height(body_height);
		exam_master.setBody_height_unit(body_height_unit);
		exam_master.setBody_weight(body_weight);
		exam_master.setBody_weight_unit(body_weight_unit);
		exam_master.setCustom_1(custom_1);
		exam_master.setCustom_2(custom_2);
		exam_master.setDevice_id(device_id);
		exam_master.setDiastolic_pressure(diastolic_pressure);
		exam_master.setExam_class(exam_class);
		exam_master.setExam_id(exam_id);
		exam_master.setExam_item(exam_item);
		exam_master.setOrder_date_time(order_date_time);
		exam_master.setPatient_id(patient_id);
		exam_master.setPatient_source(patient_source);
		exam_master.setPerformed_by(performed_by);
		exam_master.setPressure_unit(pressure_unit);
		exam_master.setPriority(priority);
		exam_master.setReporter(reporter);
		exam_master.setReporter_name(reporter_name);
		exam_master.setReq_date_time(req_date_time);
		exam_master.setReq_dept(req_dept);
		exam_master.setReq_dept_name(req_dept_name);
		exam_master.setReq_physician(req_physician);
		exam_master.setResult_status(result_status);
		exam_master.setSickbed_no(sickbed_no);
		exam_master.setSystolic_pressure(systolic_pressure);
		exam_master.setTechnician(technician);
		exam_master.setTechnician_name(technician_name);
		exam_master.setVisit_id(visit_id);
		exam_master.setRace(race);
		exam_master.setRecord_guid(record_guid);
		exam_master.setCustom_1_value(custom_1_value);
		exam_master.setCustom_2_value(custom_2_value);
		exam_master.setMedicine_history(medicine_history);
		exam_master.setPerformed_name(performed_name);
		exam_master.setReq_dept_name(req_dept_name);
		exam_master.setFile_guid(file_guid);
		exam_master.setFile_path(file_path);
		return exam_master;
	}

	public String getFile_guid() {
		return file_guid;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getMedicine_history() {
		return medicine_history;
	}

	/**
	 * Builds a new network record on each call. Every value handed to it is a String, so numeric
	 * and date fields are converted here. Fewer fields are copied than in getExam_master; for
	 * example reporter_name, req_dept, performed_name, technician_name, the custom values,
	 * file_guid and file_path are not set.
	 */
	public NetExam_master getNetOrderInfo() {
		NetExam_master exam_master = new NetExam_master();
		// A null age becomes an empty string; age 45 becomes "45".
		exam_master.setAge(age == null ? "" : age.toString());
		exam_master.setAge_unit(age_unit);
		exam_master.setAppoint_id(appoint_id);
		exam_master.setBody_height(body_height);
		exam_master.setBody_height_unit(body_height_unit);
		exam_master.setBody_weight(body_weight);
		exam_master.setBody_weight_unit(body_weight_unit);
		exam_master.setCustom_1(custom_1);
		exam_master.setCustom_2(custom_2);
		// Date of birth uses an explicit year-month-day pattern, while the order and request times
		// below use DateUtil.formatDateTime.
		exam_master.setDate_of_birth(DateUtil.formatDate(date_of_birth, "yyyy-MM-dd"));
		exam_master.setDevice_id(device_id);
		exam_master.setDiastolic_pressure(diastolic_pressure);
		exam_master.setExam_class(exam_class);
		exam_master.setExam_id(exam_id);
		exam_master.setExam_item(exam_item);
		exam_master.setOrder_date_time(DateUtil.formatDateTime(order_date_time));
		exam_master.setPatient_id(patient_id);
		exam_master.setPatient_name(patient_name);
		exam_master.setPatient_source(patient_source);
		exam_master.setPerformed_by(performed_by);
		exam_master.setPressure_unit(pressure_unit);
		exam_master.setPriority(priority);
		exam_master.setReporter(reporter);
		exam_master.setReq_date_time(DateUtil.formatDateTime(req_date_time));
		exam_master.setReq_dept_name(req_dept_name);
		exam_master.setReq_physician(req_physician);
		// String concatenation turns the default 1 into "1" and a null result_status into the text
		// "null", not an empty string.
		exam_master.setResult_status("" + result_status);
		exam_master.setSex(sex);
		exam_master.setSickbed_no(sickbed_no);
		exam_master.setSystolic_pressure(systolic_pressure);
		exam_master.setTechnician(technician);
		exam_master.setVisit_id(visit_id);
		exam_master.setRace(race);
		exam_master.setRecord_guid(record_guid);
		exam_master.setMedicine_history(medicine_history);
		return exam_master;
	}

	public Date getOrder_date_time() {
		return order_date_time;
	}

	/**
	 * Builds a short list entry from eight fields: exam_id, patient identity, age with its unit,
	 * sex, order time and priority.
	 */
	public Order_item_info getOrder_item_info() {
		Order_item_info order_item_info = new Order_item_info();
		order_item_info.setExam_id(exam_id);
		order_item_info.setAge_unit(age_unit);
		order_item_info.setAge(age);
		order_item_info.setSex(sex);
		order_item_info.setPatient_name(patient_name);
		order_item_info.setOrder_date_time(order_date_time);
		order_item_info.setPatient_id(patient_id);
		order_item_info.setPriority(priority);
		return order_item_info;
	}

	public String getPatient_id() {
		return patient_id;
	}

	/**
	 * Builds the patient record from the five person-level fields. Exam-level data stays in
	 * getExam_master, and patient_id is the one identifier the two records share.
	 */
	public Patient_info getPatient_info() {
		Patient_info patient_info = new Patient_info();
		patient_info.setPatient_id(patient_id);
		patient_info.setDate_of_birth(date_of_birth);
		patient_info.setPatient_name(patient_name);
		patient_info.setSex(sex);
		patient_info.setRace(race);
		return patient_info;
	}

	public String getPatient_name() {
		return patient_name;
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

	public String getPriority() {
		return priority;
	}

	public String getRace() {
		return race;
	}

	public String getRecord_guid() {
		return record_guid;
	}

	public String getReporter() {
		return reporter;
	}

	public String getReporter_name() {
		return reporter_name;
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

	public Integer getResult_status() {
		return result_status;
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

	public String getTechnician() {
		return technician;
	}

	public String getTechnician_name() {
		return technician_name;
	}

	public String getVisit_id() {
		return visit_id;
	}

	/**
	 * Overwrites seven fields of the given Exam_item_info with this order's values: age, age unit,
	 * patient name, reporter name, requesting department name, sex and priority. Its exam_id,
	 * statuses, dates, file fields and measurement string are left as they were. The argument must
	 * be non-null because its setters are called directly.
	 */
	public void reset(Exam_item_info exam_item_info) {
		exam_item_info.setAge(age);
		exam_item_info.setAge_unit(age_unit);
		exam_item_info.setPatient_name(patient_name);
		exam_item_info.setReporter_name(reporter_name);
		exam_item_info.setReq_dept_name(req_dept_name);
		exam_item_info.setSex(sex);
		exam_item_info.setPriority(priority);
	}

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

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDiastolic_pressure(String diastolic_pressure) {
		this.diastolic_pressure = diastolic_pressure;
	}

	public void setExam_class(String exam_class) {
		this.exam_class = exam_class;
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

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public void setRecord_guid(String record_guid) {
		this.record_guid = record_guid;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public void setReporter_name(String reporter_name) {
		this.reporter_name = reporter_name;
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

	/**
	 * A null here passes to getExam_master as null, and to getColumnsValue as null.
	 * getNetOrderInfo turns it into the text "null".
	 */
	public void setResult_status(Integer result_status) {
		this.result_status = result_status;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	@Override
	public String toString() {
		// Prints every field. Dates use Date.toString, not the DateUtil formats used by
		// getColumnsValue and getNetOrderInfo.
		return "Order_form [exam_id=" + exam_id + ", appoint_id=" + appoint_id + ", performed_by=" + performed_by + ", performed_name=" + performed_name + ", exam_class=" + exam_class + ", exam_item=" + exam_item + ", patient_id=" + patient_id + ", patient_name=" + patient_name + ", sex=" + sex + ", age=" + age + ", age_unit=" + age_unit + ", race=" + race + ", date_of_birth=" + date_of_birth + ", body_height=" + body_height + ", body_height_unit=" + body_height_unit + ", body_weight=" + body_weight + ", body_weight_unit=" + body_weight_unit + ", systolic_pressure=" + systolic_pressure + ", diastolic_pressure=" + diastolic_pressure + ", pressure_unit=" + pressure_unit + ", patient_source=" + patient_source + ", visit_id=" + visit_id + ", sickbed_no=" + sickbed_no + ", req_date_time=" + req_date_time + ", req_dept=" + req_dept + ", req_dept_name=" + req_dept_name + ", req_physician=" + req_physician + ", req_physician_name=" + req_physician_name + ", device_id=" + device_id + ", technician=" + technician + ", technician_name=" + technician_name + ", reporter=" + reporter + ", reporter_name=" + reporter_name + ", result_status=" + result_status + ", custom_1=" + custom_1 + ", custom_1_value=" + custom_1_value + ", custom_2=" + custom_2 + ", custom_2_value=" + custom_2_value + ", medicine_history=" + medicine_history + ", order_date_time=" + order_date_time + ", file_guid=" + file_guid + ", record_guid=" + record_guid + ", priority=" + priority + ", file_path=" + file_path + "]";
	}

}
