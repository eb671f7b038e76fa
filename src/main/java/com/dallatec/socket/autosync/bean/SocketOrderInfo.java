/*
 * Holds one exam order as plain strings and turns it into the app's storage beans. getExam_master,
 * getOrder_item_info, getPatient_info and getSocket_order_info each build a fresh object from the
 * current fields, so set the fields first and call the converters afterwards; a later field change
 * does not reach an object already built. The converters share the same conversions: the age text
 * goes through ReportUtils.parseIntOrZero, dates go through DateUtil.parseDate with
 * DateUtil.DATE_FORMAT, and a blank priority or exam item is replaced with a default.
 */
package com.dallatec.socket.autosync.bean;

import com.dallatec.bean.form.Order_item_info;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.db.bean.Socket_order_info;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.UUID;

/**
 * When this class is given to XMLMsgParser, which fills only fields whose declared name equals a
 * tag name, renaming a field stops the matching element from being read into it.
 */
public class SocketOrderInfo {
    private String BPUnit;
    private String CustomContent1;
    private String CustomContent2;
    private String CustomName1;
    private String CustomName2;
    private String DiastolicBP;
    private String DrugsTaken;
    private String ExamDepartment;
    /**
     * When blank, the exam converters store "1" instead.
     */
    private String ExamItem;
    private String Height;
    private String HeightUnit;
    /**
     * Kept as text; the converters turn it into an int through ReportUtils.parseIntOrZero.
     */
    private String PatientAge;
    private String PatientAgeUnit;
    /**
     * Text date, parsed with DateUtil.DATE_FORMAT when building Patient_info and
     * Socket_order_info.
     */
    private String PatientBirthDate;
    private String PatientID;
    private String PatientName;
    private String PatientSex;
    /**
     * When blank, the exam converters store FlagType.R's code instead.
     */
    private String Priority;
    private String Race;
    /**
     * Text date, parsed with DateUtil.DATE_FORMAT into the order date time by every converter
     * except getPatient_info.
     */
    private String RequestDate;
    private String RequestDepartment;
    /**
     * Copied to the appoint id of Exam_master and Socket_order_info.
     */
    private String RequestID;
    /**
     * Becomes the exam id in getExam_master, getOrder_item_info and getSocket_order_info.
     */
    private String SerialNO;
    private String SickBedNo;
    private String SystolicBP;
    private String Weight;
    private String WeightUnit;

    public String getBPUnit() {
        return this.BPUnit;
    }

    public String getCustomContent1() {
        return this.CustomContent1;
    }

    public String getCustomContent2() {
        return this.CustomContent2;
    }

    public String getCustomName1() {
        return this.CustomName1;
    }

    public String getCustomName2() {
        return this.CustomName2;
    }

    public String getDiastolicBP() {
        return this.DiastolicBP;
    }

    public String getDrugsTaken() {
        return this.DrugsTaken;
    }

    public String getExamDepartment() {
        return this.ExamDepartment;
    }

    public String getExamItem() {
        return this.ExamItem;
    }

    /**
     * Builds the exam record from the order: patient id, age, body measures, blood pressure,
     * departments, request date and custom fields are copied, while birth date, sex and name are
     * left to Patient_info. Each call makes a new record with its own random GUID, so two calls
     * for one order yield two records that differ in record_guid.
     */
    public Exam_master getExam_master() {
        Exam_master exam_master = new Exam_master();
        exam_master.setExam_id(this.SerialNO);
        exam_master.setPatient_id(this.PatientID);
        // The age text is converted through ReportUtils.parseIntOrZero, while the unit stays as
        // text in age_unit.
        exam_master.setAge(ReportUtils.parseIntOrZero(this.PatientAge));
        exam_master.setAge_unit(this.PatientAgeUnit);
        exam_master.setBody_height(this.Height);
        exam_master.setBody_height_unit(this.HeightUnit);
        exam_master.setBody_weight(this.Weight);
        exam_master.setBody_weight_unit(this.WeightUnit);
        exam_master.setDiastolic_pressure(this.DiastolicBP);
        exam_master.setSystolic_pressure(this.SystolicBP);
        exam_master.setPressure_unit(this.BPUnit);
        exam_master.setReq_dept_name(this.RequestDepartment);
        exam_master.setPerformed_name(this.ExamDepartment);
        // Parsed with DateUtil.DATE_FORMAT, so RequestDate must follow that format for the order
        // date to carry over.
        exam_master.setOrder_date_time(DateUtil.parseDate(this.RequestDate, DateUtil.DATE_FORMAT));
        exam_master.setAppoint_id(this.RequestID);
        // Falls back to FlagType.R's code when StringUtils.isBlank reports Priority blank;
        // getSocket_order_info repeats the same rule.
        exam_master.setPriority(StringUtils.isBlank(this.Priority) ? FlagType.R.getCode() : this.Priority);
        // An ExamItem that StringUtils.isBlank rejects is stored as "1"; any other value, such as
        // "3", is stored unchanged.
        exam_master.setExam_item(StringUtils.isBlank(this.ExamItem) ? "1" : this.ExamItem);
        exam_master.setSickbed_no(this.SickBedNo);
        exam_master.setRace(this.Race);
        exam_master.setMedicine_history(this.DrugsTaken);
        exam_master.setCustom_1(this.CustomContent1);
        exam_master.setCustom_1_value(this.CustomName1);
        exam_master.setCustom_2(this.CustomContent2);
        exam_master.setCustom_2_value(this.CustomName2);
        // A new random UUID on every call, so the record identity does not come from any order
        // field.
        exam_master.setRecord_guid(UUID.randomUUID().toString());
        // Every exam record built here starts with result status 1.
        exam_master.setResult_status(1);
        return exam_master;
    }

    public String getHeight() {
        return this.Height;
    }

    public String getHeightUnit() {
        return this.HeightUnit;
    }

    /**
     * Builds the short order summary: exam id, patient id, numeric age and its unit, name and
     * order date only. The age and date conversions match getExam_master, so the same order text
     * yields the same values in both.
     */
    public Order_item_info getOrder_item_info() {
        Order_item_info order_item_info = new Order_item_info();
        order_item_info.setExam_id(this.SerialNO);
        order_item_info.setPatient_id(this.PatientID);
        order_item_info.setAge(ReportUtils.parseIntOrZero(this.PatientAge));
        order_item_info.setAge_unit(this.PatientAgeUnit);
        order_item_info.setPatient_name(this.PatientName);
        order_item_info.setOrder_date_time(DateUtil.parseDate(this.RequestDate, DateUtil.DATE_FORMAT));
        return order_item_info;
    }

    public String getPatientAge() {
        return this.PatientAge;
    }

    public String getPatientAgeUnit() {
        return this.PatientAgeUnit;
    }

    public String getPatientBirthDate() {
        return this.PatientBirthDate;
    }

    public String getPatientID() {
        return this.PatientID;
    }

    public String getPatientName() {
        return this.PatientName;
    }

    public String getPatientSex() {
        return this.PatientSex;
    }

    /**
     * Builds the patient record from the id, birth date, sex, name and race; no exam or
     * measurement fields are copied.
     */
    public Patient_info getPatient_info() {
        Patient_info patient_info = new Patient_info();
        patient_info.setPatient_id(this.PatientID);
        // The birth date text is parsed with DateUtil.DATE_FORMAT, the same format used for
        // RequestDate.
        patient_info.setDate_of_birth(DateUtil.parseDate(this.PatientBirthDate, DateUtil.DATE_FORMAT));
        patient_info.setSex(this.PatientSex);
        patient_info.setPatient_name(this.PatientName);
        patient_info.setRace(this.Race);
        return patient_info;
    }

    public String getPriority() {
        return this.Priority;
    }

    public String getRace() {
        return this.Race;
    }

    public String getRequestDate() {
        return this.RequestDate;
    }

    public String getRequestDepartment() {
        return this.RequestDepartment;
    }

    public String getRequestID() {
        return this.RequestID;
    }

    public String getSerialNO() {
        return this.SerialNO;
    }

    public String getSickBedNo() {
        return this.SickBedNo;
    }

    /**
     * Builds one flat record that combines what getExam_master and getPatient_info produce: all
     * exam fields with the same defaults, plus birth date, sex and name. Unlike getExam_master, it
     * sets no record GUID and no result status.
     */
    public Socket_order_info getSocket_order_info() {
        Socket_order_info socket_order_info = new Socket_order_info();
        socket_order_info.setExam_id(this.SerialNO);
        socket_order_info.setPatient_id(this.PatientID);
        socket_order_info.setAge(ReportUtils.parseIntOrZero(this.PatientAge));
        socket_order_info.setAge_unit(this.PatientAgeUnit);
        socket_order_info.setBody_height(this.Height);
        socket_order_info.setBody_height_unit(this.HeightUnit);
        socket_order_info.setBody_weight(this.Weight);
        socket_order_info.setBody_weight_unit(this.WeightUnit);
        socket_order_info.setDiastolic_pressure(this.DiastolicBP);
        socket_order_info.setSystolic_pressure(this.SystolicBP);
        socket_order_info.setPressure_unit(this.BPUnit);
        socket_order_info.setReq_dept_name(this.RequestDepartment);
        socket_order_info.setPerformed_name(this.ExamDepartment);
        socket_order_info.setOrder_date_time(DateUtil.parseDate(this.RequestDate, DateUtil.DATE_FORMAT));
        socket_order_info.setAppoint_id(this.RequestID);
        // Same blank-priority default as getExam_master, so both records agree for one order.
        socket_order_info.setPriority(StringUtils.isBlank(this.Priority) ? FlagType.R.getCode() : this.Priority);
        socket_order_info.setExam_item(StringUtils.isBlank(this.ExamItem) ? "1" : this.ExamItem);
        socket_order_info.setSickbed_no(this.SickBedNo);
        socket_order_info.setRace(this.Race);
        socket_order_info.setMedicine_history(this.DrugsTaken);
        socket_order_info.setCustom_1(this.CustomContent1);
        socket_order_info.setCustom_1_value(this.CustomName1);
        socket_order_info.setCustom_2(this.CustomContent2);
        socket_order_info.setCustom_2_value(this.CustomName2);
        // Birth date conversion matches getPatient_info.
        socket_order_info.setDate_of_birth(DateUtil.parseDate(this.PatientBirthDate, DateUtil.DATE_FORMAT));
        socket_order_info.setSex(this.PatientSex);
        socket_order_info.setPatient_name(this.PatientName);
        return socket_order_info;
    }

    public String getSystolicBP() {
        return this.SystolicBP;
    }

    public String getWeight() {
        return this.Weight;
    }

    public String getWeightUnit() {
        return this.WeightUnit;
    }

    public void setBPUnit(String str) {
        this.BPUnit = str;
    }

    public void setCustomContent1(String str) {
        this.CustomContent1 = str;
    }

    public void setCustomContent2(String str) {
        this.CustomContent2 = str;
    }

    public void setCustomName1(String str) {
        this.CustomName1 = str;
    }

    public void setCustomName2(String str) {
        this.CustomName2 = str;
    }

    public void setDiastolicBP(String str) {
        this.DiastolicBP = str;
    }

    public void setDrugsTaken(String str) {
        this.DrugsTaken = str;
    }

    public void setExamDepartment(String str) {
        this.ExamDepartment = str;
    }

    public void setExamItem(String str) {
        this.ExamItem = str;
    }

    public void setHeight(String str) {
        this.Height = str;
    }

    public void setHeightUnit(String str) {
        this.HeightUnit = str;
    }

    public void setPatientAge(String str) {
        this.PatientAge = str;
    }

    public void setPatientAgeUnit(String str) {
        this.PatientAgeUnit = str;
    }

    public void setPatientBirthDate(String str) {
        this.PatientBirthDate = str;
    }

    public void setPatientID(String str) {
        this.PatientID = str;
    }

    public void setPatientName(String str) {
        this.PatientName = str;
    }

    public void setPatientSex(String str) {
        this.PatientSex = str;
    }

    public void setPriority(String str) {
        this.Priority = str;
    }

    public void setRace(String str) {
        this.Race = str;
    }

    public void setRequestDate(String str) {
        this.RequestDate = str;
    }

    public void setRequestDepartment(String str) {
        this.RequestDepartment = str;
    }

    public void setRequestID(String str) {
        this.RequestID = str;
    }

    public void setSerialNO(String str) {
        this.SerialNO = str;
    }

    public void setSickBedNo(String str) {
        this.SickBedNo = str;
    }

    public void setSystolicBP(String str) {
        this.SystolicBP = str;
    }

    public void setWeight(String str) {
        this.Weight = str;
    }

    public void setWeightUnit(String str) {
        this.WeightUnit = str;
    }

    /**
     * Lists every field for logging in a fixed order that differs from the declaration order; a
     * field added to the class must also be added here to appear.
     */
    public String toString() {
        return "SocketOrderInfo [SerialNO=" + this.SerialNO + ", PatientID=" + this.PatientID + ", PatientName=" + this.PatientName + ", PatientSex=" + this.PatientSex + ", PatientAge=" + this.PatientAge + ", PatientAgeUnit=" + this.PatientAgeUnit + ", PatientBirthDate=" + this.PatientBirthDate + ", Height=" + this.Height + ", HeightUnit=" + this.HeightUnit + ", Weight=" + this.Weight + ", WeightUnit=" + this.WeightUnit + ", DiastolicBP=" + this.DiastolicBP + ", SystolicBP=" + this.SystolicBP + ", BPUnit=" + this.BPUnit + ", ExamDepartment=" + this.ExamDepartment + ", RequestDepartment=" + this.RequestDepartment + ", RequestDate=" + this.RequestDate + ", RequestID=" + this.RequestID + ", Priority=" + this.Priority + ", ExamItem=" + this.ExamItem + ", SickBedNo=" + this.SickBedNo + ", Race=" + this.Race + ", DrugsTaken=" + this.DrugsTaken + ", CustomName1=" + this.CustomName1 + ", CustomContent1=" + this.CustomContent1 + ", CustomName2=" + this.CustomName2 + ", CustomContent2=" + this.CustomContent2 + "]";
    }
}
