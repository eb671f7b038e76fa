/*
 * Holds patient identity and contact details as strings for one ECG record. Every field starts as
 * an empty string. getSex substitutes the unknown-gender code for an empty or null sex, and
 * setPatBirthDate turns a Date into yyyyMMdd text. It relies on android.text.TextUtils, so it runs
 * only where that class is available.
 */
package com.dallatec.ecg110.protocol;

import android.text.TextUtils;

import com.dallatec.util.DateUtil;

import java.util.Date;

public class PatInfo {
    private String PatientID = "";
    /**
     * 姓名
     */
    private String PatientName = "";
    /**
     * 性别，为空时按未知处理
     */
    private String Sex = "";
    /**
     * 出生日期
     */
    private String BirthDate = "";
    /**
     * 民族0-未知1-其他2-白种人3-黑种人4-蒙古人
     */
    private String Race = "";
    /**
     * 电话
     */
    private String Telephone = "";
    /**
     * 地址
     */
    private String Address = "";
    /**
     * 邮编
     */
    private String ZIPCode = "";
    /**
     * 工作单位
     */
    private String WorkingUnit = "";

    public PatInfo() {
    }

    /**
     * Assigns each argument as given, so null arguments leave null fields instead of the
     * empty-string defaults kept by the no-argument constructor.
     */
    public PatInfo(String patientID, String patientName, String sex,
                   String birthDat, String race, String telephone, String address,
                   String zIPCode, String workingUnit) {
        super();
        PatientID = patientID;
        PatientName = patientName;
        Sex = sex;
        BirthDate = birthDat;
        Race = race;
        Telephone = telephone;
        Address = address;
        ZIPCode = zIPCode;
        WorkingUnit = workingUnit;
    }

    public String getAddress() {
        return Address;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getPatientID() {
        return PatientID;
    }

    public String getPatientName() {
        return PatientName;
    }

    /**
     * @return the race
     */
    public String getRace() {
        return Race;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either case returns the
     * value of Gender.U; any other text, even whitespace, is returned unchanged.
     */
    public String getSex() {
        return TextUtils.isEmpty(Sex) ? com.dallatec.ecg110.protocol.codes.Gender.U.getValue() : Sex;
    }

    /**
     * @return the telephone
     */
    public String getTelephone() {
        return Telephone;
    }

    public String getWorkingUnit() {
        return WorkingUnit;
    }

    /**
     * @return the zIPCode
     */
    public String getZIPCode() {
        return ZIPCode;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        Address = address;
    }

    /**
     * @param birthDat the birthDat to set
     */
    public void setBirthDate(String birthDat) {
        BirthDate = birthDat;
    }

    /**
     * A non-null date becomes 8 characters of year, month and day; null clears the birth date to
     * an empty string instead of leaving the old value.
     */
    public void setPatBirthDate(Date date) {
        if (date != null) {
            BirthDate = DateUtil.formatDate(date, "yyyyMMdd");
        } else {
            BirthDate = "";
        }
    }

    public void setPatientID(String patientID) {
        PatientID = patientID;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    /**
     * @param race the race to set
     */
    public void setRace(String race) {
        Race = race;
    }

    /**
     * @param sex the sex to set
     */
    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * @param telephone the telephone to set
     */
    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public void setWorkingUnit(String workingUnit) {
        WorkingUnit = workingUnit;
    }

    /**
     * @param zIPCode the zIPCode to set
     */
    public void setZIPCode(String zIPCode) {
        ZIPCode = zIPCode;
    }

    @Override
    public String toString() {
        // Prints Sex as stored, so an empty sex shows as blank here even though getSex reports the
        // unknown code.
        return "PatInfo [PatientID=" + PatientID + ", PatientName="
                + PatientName + ", Sex=" + Sex + ", BirthDate="
                + BirthDate + ", Race=" + Race + ", Telephone="
                + Telephone + ", Address=" + Address + ", ZIPCode="
                + ZIPCode + ", WorkingUnit=" + WorkingUnit + "]";
    }
}
