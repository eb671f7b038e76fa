/*
 * Mutable holder for the examination details of one ECG record, all kept as strings in the form
 * the protocol layer uses. Most members are plain accessors. The members that convert values are
 * setAgeUnit(short) with getAgeUnitToShort, which map AgeUnit to and from an index into the
 * AgeUnit code enum, setDiagTime and setExaminationDate(Date), which format dates with DateUtil,
 * and setPacemaker(short). Fields start as null except Pacemaker, which starts as "0", and
 * DataType, which starts as the static 12-lead record mode. An EcgFile110 holds one instance as
 * its exam section.
 */
package com.dallatec.ecg110.protocol;

import com.dallatec.util.DateUtil;

import java.util.Date;

/**
 * Nothing here validates content: every String setter stores its argument as given, including null
 * or text outside the code sets the field comments describe.
 */
public class ExamInfo {
    // 药物
    private String DrugsTaken;
    // 舒张压
    private String DiastolicBP;
    // 收缩压
    private String SystolicBP;
    // 房间号
    private String RoomNumber;
    // 床号
    private String SickbedNumber;
    // 就诊号
    private String VisitID;
    // 是否有心脏起搏器 "0"否"1"是
    private String Pacemaker = "0";
    // 送检医生
    private String ReferringPhysician;
    // 送检时间(预约时间)
    private String ReferringTime;
    // 送检科室名称
    private String ReferringDepartment;
    // 送检编号
    private String ReferringID;
    // 检查编号
    private String ExaminationID;
    // 采集科室名称
    private String AcquiringDepartment;
    // 采集科室号
    private String AcquiringDepartmentNumber;
    // 记录类型1-节律记录2-static 12 lead record、
    private String DataType = com.dallatec.ecg110.protocol.codes.RecordMode.LEAD_12_STATIC.getMode();
    // 数据来源1-院内2-家庭3-动态
    private String PatientSource;
    // 检查日期
    private String ExaminationDate;
    // 检查时间
    private String ExaminationTime;
    // 医院名字
    private String Institution;
    // 技术员
    private String Technician;
    // 诊断医生
    private String Diagnostician;
    // 诊断时间
    private String DiagenoseTime;
    // 年龄
    private String Age;
    // 年龄单位
    private String AgeUnit;
    // 身高
    private String Height;
    // 身高单位
    private String HeightUnit;
    // 体重
    private String Weight;
    // 体重单位
    private String WeightUnit;
    // BP unit
    private String BPUnit;
    // /////////////自定义的数据///////////////////////
    private String EDAN_Anamnesis;
    // 危险因素
    private String EDAN_DangerFactor;
    // 症状
    private String EDAN_Symptom;
    // 年龄分组
    private String EDAN_AgeGroup;

    /**
     * Two independent title/content pairs of free text; nothing here ties a title to its content
     * or requires both to be set.
     */
    private String EDAN_ExtraInfoTitle;
    private String EDAN_ExtraInfoContent;
    private String EDAN_ExtraInfoTitle1;
    private String EDAN_ExtraInfoContent1;
    private String ClinicalDiagnosis;
    // 检查类型
    private String ExaminationPurpose;
    // 科室
    private String InpatientArea;
    // 医嘱
    private String DoctorInstruct;
    private String ExaminationStatus;

    public String getAcquiringDepartment() {
        return AcquiringDepartment;
    }

    public String getAcquiringDepartmentNumber() {
        return AcquiringDepartmentNumber;
    }

    public String getAge() {
        return Age;
    }

    public String getAgeUnit() {
        return AgeUnit;
    }

    /**
     * Finds the position of AgeUnit among the AgeUnit enum constants by comparing each constant's
     * value with the stored string, stopping at the first match. When nothing matches, including a
     * null or unknown AgeUnit, the result is 0, the same number returned for the first constant,
     * so a caller cannot tell an unmatched unit from the first one.
     */
    public short getAgeUnitToShort() {
        short s = 0;
        for (int i = 0; i < com.dallatec.ecg110.protocol.codes.AgeUnit.values().length; i++) {
            if (com.dallatec.ecg110.protocol.codes.AgeUnit.values()[i].getValue().equals(AgeUnit)) {
                // The loop index is the constant's position in values(), so a match on the third
                // constant yields 2; this is the index setAgeUnit(short) expects back.
                s = (short) i;
                break;
            }
        }
        return s;
    }

    public String getBPUnit() {
        return BPUnit;
    }

    public String getClinicalDiagnosis() {
        return ClinicalDiagnosis;
    }

    /**
     * Until setDataType is called this returns the mode string of RecordMode.LEAD_12_STATIC, not
     * null.
     */
    public String getDataType() {
        return DataType;
    }

    public String getDiagenoseTime() {
        return DiagenoseTime;
    }

    public String getDiagnostician() {
        return Diagnostician;
    }

    public String getDiastolicBP() {
        return DiastolicBP;
    }

    public String getDoctorInstruct() {
        return DoctorInstruct;
    }

    public String getDrugsTaken() {
        return DrugsTaken;
    }

    public String getEDAN_AgeGroup() {
        return EDAN_AgeGroup;
    }

    public String getEDAN_Anamnesis() {
        return EDAN_Anamnesis;
    }

    public String getEDAN_DangerFactor() {
        return EDAN_DangerFactor;
    }

    public String getEDAN_ExtraInfoContent() {
        return EDAN_ExtraInfoContent;
    }

    public String getEDAN_ExtraInfoContent1() {
        return EDAN_ExtraInfoContent1;
    }

    public String getEDAN_ExtraInfoTitle() {
        return EDAN_ExtraInfoTitle;
    }

    public String getEDAN_ExtraInfoTitle1() {
        return EDAN_ExtraInfoTitle1;
    }

    public String getEDAN_Symptom() {
        return EDAN_Symptom;
    }

    public String getExaminationDate() {
        return ExaminationDate;
    }

    public String getExaminationID() {
        return ExaminationID;
    }

    public String getExaminationPurpose() {
        return ExaminationPurpose;
    }

    public String getExaminationStatus() {
        return ExaminationStatus;
    }

    public String getExaminationTime() {
        return ExaminationTime;
    }

    public String getHeight() {
        return Height;
    }

    public String getHeightUnit() {
        return HeightUnit;
    }

    public String getInpatientArea() {
        return InpatientArea;
    }

    public String getInstitution() {
        return Institution;
    }

    /**
     * Returns "0" on a new object; after setPacemaker((short) 0) it returns an empty string
     * instead.
     */
    public String getPacemaker() {
        return Pacemaker;
    }

    public String getPatientSource() {
        return PatientSource;
    }

    /**
     * Priority is declared below this getter but is an ordinary field that starts as null and is
     * not included in toString.
     */
    public String getPriority() {
        return Priority;
    }

    // 优先级
    private String Priority;

    public String getReferringDepartment() {
        return ReferringDepartment;
    }

    public String getReferringID() {
        return ReferringID;
    }

    public String getReferringPhysician() {
        return ReferringPhysician;
    }

    public String getReferringTime() {
        return ReferringTime;
    }

    public String getRoomNumber() {
        return RoomNumber;
    }

    public String getSickbedNumber() {
        return SickbedNumber;
    }

    public String getSystolicBP() {
        return SystolicBP;
    }

    public String getTechnician() {
        return Technician;
    }

    public String getVisitID() {
        return VisitID;
    }

    public String getWeight() {
        return Weight;
    }

    public String getWeightUnit() {
        return WeightUnit;
    }

    public void setAcquiringDepartment(String acquiringDepartment) {
        AcquiringDepartment = acquiringDepartment;
    }

    public void setAcquiringDepartmentNumber(String acquiringDepartmentNumber) {
        AcquiringDepartmentNumber = acquiringDepartmentNumber;
    }

    public void setAge(String age) {
        Age = age;
    }

    /**
     * Any string is accepted; one that matches no AgeUnit constant value later reads back as 0
     * from getAgeUnitToShort.
     */
    public void setAgeUnit(String ageUnit) {
        AgeUnit = ageUnit;
    }

    /**
     * Reverse of getAgeUnitToShort: the short is used directly as an index into values(), so a
     * negative number or one at or past the constant count throws ArrayIndexOutOfBoundsException.
     * With distinct constant values, setAgeUnit((short) 2) followed by getAgeUnitToShort() gives 2
     * back.
     */
    public void setAgeUnit(short ageUnit) {
        AgeUnit = com.dallatec.ecg110.protocol.codes.AgeUnit.values()[ageUnit].getValue();
    }

    public void setBPUnit(String BPUnit) {
        this.BPUnit = BPUnit;
    }

    public void setClinicalDiagnosis(String clinicalDiagnosis) {
        ClinicalDiagnosis = clinicalDiagnosis;
    }

    /**
     * Stores the string without checking it against RecordMode, replacing the static 12-lead
     * default.
     */
    public void setDataType(String dataType) {
        DataType = dataType;
    }

    /**
     * Raw setter; unlike setDiagTime it applies no format, so the stored text is whatever the
     * caller passes.
     */
    public void setDiagenoseTime(String diagenoseTime) {
        DiagenoseTime = diagenoseTime;
    }

    /**
     * Formats the diagnosis time with DateUtil.DATETIME_FORMAT. A null argument is replaced by the
     * current time, so this never leaves DiagenoseTime empty, which differs from
     * setExaminationDate(Date), where null clears the fields.
     */
    public void setDiagTime(Date diagTime) {
        String format = DateUtil.DATETIME_FORMAT;
        if (diagTime == null) {
            diagTime = new Date();
        }
        DiagenoseTime = DateUtil.formatDate(diagTime, format);
    }

    public void setDiagnostician(String diagnostician) {
        Diagnostician = diagnostician;
    }

    public void setDiastolicBP(String diastolicBP) {
        DiastolicBP = diastolicBP;
    }

    public void setDoctorInstruct(String doctorInstruct) {
        DoctorInstruct = doctorInstruct;
    }

    public void setDrugsTaken(String drugsTaken) {
        DrugsTaken = drugsTaken;
    }

    public void setEDAN_AgeGroup(String eDAN_AgeGroup) {
        EDAN_AgeGroup = eDAN_AgeGroup;
    }

    public void setEDAN_Anamnesis(String eDAN_Anamnesis) {
        EDAN_Anamnesis = eDAN_Anamnesis;
    }

    public void setEDAN_DangerFactor(String eDAN_DangerFactor) {
        EDAN_DangerFactor = eDAN_DangerFactor;
    }

    public void setEDAN_ExtraInfoContent(String eDAN_ExtraInfoContent) {
        EDAN_ExtraInfoContent = eDAN_ExtraInfoContent;
    }

    public void setEDAN_ExtraInfoContent1(String eDAN_ExtraInfoContent1) {
        EDAN_ExtraInfoContent1 = eDAN_ExtraInfoContent1;
    }

    public void setEDAN_ExtraInfoTitle(String eDAN_ExtraInfoTitle) {
        EDAN_ExtraInfoTitle = eDAN_ExtraInfoTitle;
    }

    public void setEDAN_ExtraInfoTitle1(String eDAN_ExtraInfoTitle1) {
        EDAN_ExtraInfoTitle1 = eDAN_ExtraInfoTitle1;
    }

    public void setEDAN_Symptom(String eDAN_Symptom) {
        EDAN_Symptom = eDAN_Symptom;
    }

    /**
     * Sets only the date text; ExaminationTime keeps its previous value.
     */
    public void setExaminationDate(String examinationDate) {
        ExaminationDate = examinationDate;
    }

    /**
     * Formats the date once as yyyyMMddHHmmss and splits that 14-character string: the first 8
     * characters (year, month, day) go to ExaminationDate and the remaining 6 (hour, minute,
     * second) go to ExaminationTime. Both fields are overwritten in either branch, so a time set
     * earlier through setExaminationTime is lost. A null date sets both to empty strings rather
     * than using the current time.
     */
    public void setExaminationDate(Date examinationDate) {
        if(examinationDate == null) {
            ExaminationDate = "";
            ExaminationTime = "";
        } else {
            String date = DateUtil.formatDate(examinationDate, "yyyyMMddHHmmss");
            ExaminationDate = date.substring(0, 8);
            ExaminationTime = date.substring(8, date.length());
        }
    }

    public void setExaminationID(String examinationID) {
        ExaminationID = examinationID;
    }

    public void setExaminationPurpose(String examinationPurpose) {
        ExaminationPurpose = examinationPurpose;
    }

    public void setExaminationStatus(String examinationStatus) {
        ExaminationStatus = examinationStatus;
    }

    /**
     * Sets only the time text; a later call to setExaminationDate(Date) overwrites it.
     */
    public void setExaminationTime(String examinationTime) {
        ExaminationTime = examinationTime;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public void setHeightUnit(String heightUnit) {
        HeightUnit = heightUnit;
    }

    public void setInpatientArea(String inpatientArea) {
        InpatientArea = inpatientArea;
    }

    public void setInstitution(String institution) {
        Institution = institution;
    }

    public void setPacemaker(String pacemaker) {
        Pacemaker = pacemaker;
    }

    /**
     * Converts a numeric flag to text: 0 becomes an empty string, not the "0" the field starts
     * with, and any other value becomes its decimal form, so 1 gives "1" and -1 gives "-1". After
     * a call with 0, getPacemaker() no longer equals "0".
     */
    public void setPacemaker(short pa) {
        if (pa == 0) {
            Pacemaker = "";
        } else {
            Pacemaker = pa + "";
        }
    }

    public void setPatientSource(String patientSource) {
        PatientSource = patientSource;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public void setReferringDepartment(String referringDepartment) {
        ReferringDepartment = referringDepartment;
    }

    public void setReferringID(String referringID) {
        ReferringID = referringID;
    }

    public void setReferringPhysician(String referringPhysician) {
        ReferringPhysician = referringPhysician;
    }

    public void setReferringTime(String referringTime) {
        ReferringTime = referringTime;
    }

    public void setRoomNumber(String roomNumber) {
        RoomNumber = roomNumber;
    }

    public void setSickbedNumber(String sickbedNumber) {
        SickbedNumber = sickbedNumber;
    }

    public void setSystolicBP(String systolicBP) {
        SystolicBP = systolicBP;
    }

    public void setTechnician(String technician) {
        Technician = technician;
    }

    public void setVisitID(String visitID) {
        VisitID = visitID;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public void setWeightUnit(String weightUnit) {
        WeightUnit = weightUnit;
    }

    /**
     * Lists every field by name except Priority; values appear raw, so null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "ExamInfo [DrugsTaken=" + DrugsTaken + ", DiastolicBP="
                + DiastolicBP + ", SystolicBP=" + SystolicBP + ", RoomNumber="
                + RoomNumber + ", SickbedNumber=" + SickbedNumber
                + ", VisitID=" + VisitID + ", Pacemaker=" + Pacemaker
                + ", ReferringPhysician=" + ReferringPhysician
                + ", ReferringTime=" + ReferringTime
                + ", ReferringDepartment=" + ReferringDepartment
                + ", ReferringID=" + ReferringID + ", ExaminationID="
                + ExaminationID + ", AcquiringDepartment="
                + AcquiringDepartment + ", AcquiringDepartmentNumber="
                + AcquiringDepartmentNumber + ", DataType=" + DataType
                + ", PatientSource=" + PatientSource + ", ExaminationDate="
                + ExaminationDate + ", ExaminationTime=" + ExaminationTime
                + ", Institution=" + Institution + ", Technician=" + Technician
                + ", Diagnostician=" + Diagnostician + ", DiagenoseTime="
                + DiagenoseTime + ", Age=" + Age + ", AgeUnit=" + AgeUnit
                + ", Height=" + Height + ", HeightUnit=" + HeightUnit
                + ", Weight=" + Weight + ", WeightUnit=" + WeightUnit
                + ", BPUnit=" + BPUnit + ", EDAN_Anamnesis=" + EDAN_Anamnesis
                + ", EDAN_DangerFactor=" + EDAN_DangerFactor
                + ", EDAN_Symptom=" + EDAN_Symptom + ", EDAN_AgeGroup="
                + EDAN_AgeGroup + ", EDAN_ExtraInfoTitle="
                + EDAN_ExtraInfoTitle + ", EDAN_ExtraInfoContent="
                + EDAN_ExtraInfoContent + ", EDAN_ExtraInfoTitle1="
                + EDAN_ExtraInfoTitle1 + ", EDAN_ExtraInfoContent1="
                + EDAN_ExtraInfoContent1 + ", ClinicalDiagnosis="
                + ClinicalDiagnosis + ", ExaminationPurpose="
                + ExaminationPurpose + ", InpatientArea=" + InpatientArea
                + ", DoctorInstruct=" + DoctorInstruct + ", ExaminationStatus="
                + ExaminationStatus + "]";
    }

}
