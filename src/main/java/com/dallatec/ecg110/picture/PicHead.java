/*
 * Collects patient, measurement, filter and diagnosis values for an ECG report page through
 * setters, then turns them into display strings: two patient header lines that differ only in
 * separator, a date-and-app footer, a seven-line measurement block in two alignments, and a filter
 * summary. The gender setters turn codes into labels from an array resource when they are called,
 * and setAge stores an already formatted string, so the header builders only concatenate stored
 * text. The measurement builders read wholePara directly, so it must be set before either is
 * called. A Paint instance is kept for callers to share and can be replaced.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.dallatec.R;
import com.dallatec.data.WholeParameters;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.Date;

public class PicHead {
    
    private String name;
    
    /**
     * Holds the display label, not the code; an empty string makes both headers leave gender out.
     */
    private String gender;
    
    private String age;
    
    private String patId;
    
    private String department;
    
    private String bedRoom;
    
    private WholeParameters wholePara;
    
    private String diagResult;
    
    /**
     * Starts as empty rather than null; the setter and the getter both turn blank values into an
     * empty string.
     */
    private String verifyPhysician="";
    
    private String baselineFilterFrequency;
    
    private String lowPassFilterFrequency;
    
    private String myoelectricityFilterFrequency;
    
    private String notchFilterFrequency;
    
    private Date diagnoseDate;
    
    /**
     * A fresh Paint by default; setPaint swaps in the caller's instance and getPaint returns that
     * same object, not a copy.
     */
    private Paint paint = new Paint();
    
    public String getDiagResult() {
        return diagResult;
    }
    
    /**
     * Name, gender and age are written only when non-empty, while the ID, department and bedroom
     * captions are always written, so the header keeps those three labels even with no values.
     * Every item ends with two tabs. Example: name "X", empty gender, age "30" and null patId give
     * "X\t\t30\t\tID:\t\t" followed by the department and bedroom captions.
     */
    public String buildTabbedHeader(Context context){
        StringBuffer sb = new StringBuffer("");
        if (!TextUtils.isEmpty(name)) {
            sb.append(name).append("\t\t");
        }
        if (!TextUtils.isEmpty(gender)) {
            sb.append(gender).append("\t\t");
        }
        if (!TextUtils.isEmpty(age)) {
            sb.append(age).append("\t\t");
        }
        if (!TextUtils.isEmpty(patId)) {
            sb.append("ID:").append(patId).append("\t\t");
        }else{
            sb.append("ID:").append("\t\t");
        }

        // Captions come from string resources, so their text follows the device locale.
        String department_value = context.getResources().getString(R.string.report_exam_department);
        String bedroom_value = context.getResources().getString(R.string.report_exam_bedroom);
        if (!TextUtils.isEmpty(department)) {
            sb.append(department_value).append(department).append("\t\t");
        }else{
            sb.append(department_value).append("\t\t");
        }
        if (!TextUtils.isEmpty(bedRoom)) {
            sb.append(bedroom_value).append(bedRoom).append("\t\t");
        }else{
            sb.append(bedroom_value).append("\t\t");
        }
        return sb.toString();
    }

    
    /**
     * Codes 0 and 1 are looked up as positions in the pat_gender array; 2 and above store an empty
     * label.
     */
    public void setGender(int gender) {
        if(gender>=2){
            this.gender="";
        }
        else{
            this.gender = AppSettings.getInstance().getArrayItem(R.array.pat_gender, gender);
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setWholePara(WholeParameters wholePara) {
        this.wholePara = wholePara;
    }

    /**
     * The age number, the age-unit array and a unit label from ReportUtils are combined by
     * StringUtils.formatWithUnit, and the result is stored ready to print.
     */
    public void setAge(Integer age, int ageUnit) {
        this.age = StringUtils.formatWithUnit(AppSettings.getInstance().obtainArray(R.array.pat_ageunit_value), age, ReportUtils.toAgeUnitLabel(ageUnit));
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public void setDiagnoseDate(Date diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }
    
    public String getVerifyPhysician() {
        return StringUtils.isBlank(verifyPhysician)?"":verifyPhysician;
    }
    
    /**
     * Same order and empty-value rules as buildTabbedHeader, with four spaces after each item
     * instead of two tabs.
     */
    public String buildSpacedHeader(Context context) {
        StringBuffer sb = new StringBuffer("");
        if (!TextUtils.isEmpty(name)) {
            sb.append(name).append("    ");
        }
        if (!TextUtils.isEmpty(gender)) {
            sb.append(gender).append("    ");
        }
        if (!TextUtils.isEmpty(age)) {
            sb.append(age).append("    ");
        }
        if (!TextUtils.isEmpty(patId)) {
            sb.append("ID:").append(patId).append("    ");
        }else{
            sb.append("ID:").append("    ");
        }

        String department_value = context.getResources().getString(R.string.report_exam_department);
        String bedroom_value = context.getResources().getString(R.string.report_exam_bedroom);
        if (!TextUtils.isEmpty(department)) {
            sb.append(department_value).append(department).append("    ");
        }else{
            sb.append(department_value).append("    ");
        }
        if (!TextUtils.isEmpty(bedRoom)) {
            sb.append(bedroom_value).append(bedRoom).append("    ");
        }else{
            sb.append(bedroom_value).append("   ");
        }
        return sb.toString();
    }

    public void setDepartment(String department) {
        this.department = department;
    }
    
    public Paint getPaint() {
        return paint;
    }

    /**
     * The date caption and formatted date, followed by three spaces, appear only when diagnoseDate
     * is set; the application name and version are always appended, so with no date the result is
     * just that text.
     */
    public String buildDateAndFooter(Context context) {
        StringBuffer sb = new StringBuffer("");
        if (diagnoseDate != null) {
            String diagnoseDateStr = context.getResources().getString(R.string.report_exam_date);
            diagnoseDateStr+=DateUtil.formatDateTime(diagnoseDate);
            sb.append(diagnoseDateStr).append("   ");
            
        }
        sb.append(ReportUtils.getAppNameVersion(context));
        return sb.toString();
    }

    public void setBedRoom(String bedRoom) {
        this.bedRoom = bedRoom;
    }
    
    /**
     * Tab-aligned form of buildMeasurements. wholePara must be set first or this throws.
     * Amplitudes are divided by 1000 for mV, e.g. 1250 gives 1.25.
     */
    public String buildTabbedMeasurements() {
        StringBuffer sb = new StringBuffer();
        String heartRateStr = "\tHR\t\t\t:\t"+wholePara.heartRate + " bpm\r\n";
        String pDurationStr = "P\t\t\t\t:\t"+wholePara.pDuration + " ms\r\n";
        String prIntervalStr = "PR\t\t\t:\t"+wholePara.prInterval + " ms\r\n";
        String qrsDurationStr = "QRS\t\t\t:\t"+wholePara.qrsDuration + " ms\r\n";
        String qtqtcStr = "QT/QTc\t:\t"+wholePara.qtInterval+"/"+wholePara.qtcInterval + " ms\r\n";
        String paqtStr = "P/QRS/T\t:\t"+wholePara.pAxis+"/"+wholePara.qrsAxis+"/"+wholePara.tAxis + " deg.\r\n";
        String rsvStr = "RV5/SV1\t:\t"+wholePara.rv5Amplitude/1000f+"/"+wholePara.sv1Amplitude/1000f + " mV\r\n";
        sb.append(heartRateStr).append(pDurationStr).append(prIntervalStr).append(qrsDurationStr).append(qtqtcStr).append(paqtStr).append(rsvStr);
        return sb.toString();
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }
    
    /**
     * Colon-separated form of the tabbed block: seven CRLF-terminated lines in the order HR, P,
     * PR, QRS, QT/QTc, axes, RV5/SV1. The amplitude division by 1000f is float division, so 800
     * prints as 0.8 rather than 0.
     */
    public String buildMeasurements() {
        StringBuffer sb = new StringBuffer();
        String heartRateStr = "HR:"+wholePara.heartRate + " bpm\r\n";
        String pDurationStr = "P:"+wholePara.pDuration + " ms\r\n";
        String prIntervalStr = "PR:"+wholePara.prInterval + " ms\r\n";
        String qrsDurationStr = "QRS:"+wholePara.qrsDuration + " ms\r\n";
        String qtqtcStr = "QT/QTc:"+wholePara.qtInterval+"/"+wholePara.qtcInterval + " ms\r\n";
        String paqtStr = "P/QRS/T:"+wholePara.pAxis+"/"+wholePara.qrsAxis+"/"+wholePara.tAxis + " deg.\r\n";
        String rsvStr = "RV5/SV1:"+wholePara.rv5Amplitude/1000f+"/"+wholePara.sv1Amplitude/1000f + " mV\r\n";
        sb.append(heartRateStr).append(pDurationStr).append(prIntervalStr).append(qrsDurationStr).append(qtqtcStr).append(paqtStr).append(rsvStr);
        return sb.toString();
    }

    public void setVerifyPhysician(String verifyPhysician) {
        this.verifyPhysician = StringUtils.isBlank(verifyPhysician)?"":verifyPhysician;
    }
    
    /**
     * Builds text such as "0.05-35Hz   AC50". The upper limit is the myoelectric frequency unless
     * that value trimmed is "0", in which case the low-pass value is used; an empty myoelectric
     * value keeps the upper limit at "0". With no upper limit only the baseline value and "Hz" are
     * written, and "Hz" is dropped when the baseline is blank.
     */
    public String buildFilterDescription() {
        String filter = "0";
        if(!TextUtils.isEmpty(myoelectricityFilterFrequency)){
            if(myoelectricityFilterFrequency.trim().equals("0")){
                filter = lowPassFilterFrequency;
            }
            else{
                filter = myoelectricityFilterFrequency;
            }
        }
        // 值为180时按0处理
        if(filter.equals("180")){
            filter = "0";
        }
        StringBuffer sb = new StringBuffer();
        // Example: baseline "0.05", myoelectric "0" and low-pass "150" give "0.05-150Hz"; with
        // low-pass "180" the limit becomes "0" and the text is "0.05Hz".
        sb.append(baselineFilterFrequency);
        if(filter.equals("0")){
            if(!StringUtils.isBlank(baselineFilterFrequency)){
                sb.append("Hz");
            }
        }
        else{
            sb.append("-").append(filter).append("Hz");
        }
        // The notch part is added only for a non-empty value other than "0"; unlike the
        // myoelectric check, this value is not trimmed first.
        if(!TextUtils.isEmpty(notchFilterFrequency)&&!notchFilterFrequency.equals("0")){
            sb.append("   AC").append(notchFilterFrequency);
        }
        
        return sb.toString();
    }

    public void setBaselineFilterFrequency(String baselineFilterFrequency) {
        this.baselineFilterFrequency = baselineFilterFrequency;
    }

    public void setLowPassFilterFrequency(String lowPassFilterFrequency) {
        this.lowPassFilterFrequency = lowPassFilterFrequency;
    }

    public void setMyoelectricityFilterFrequency(
            String myoelectricityFilterFrequency) {
        this.myoelectricityFilterFrequency = myoelectricityFilterFrequency;
    }

    public void setNotchFilterFrequency(String notchFilterFrequency) {
        this.notchFilterFrequency = notchFilterFrequency;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same mapping as setGender, applied after ReportUtils.parseGenderCode turns the code string
     * into a number.
     */
    public void setGenderFromCode(String genderCode) {
        
        int genderInt = ReportUtils.parseGenderCode(genderCode);
        
      if(genderInt>=2){
          this.gender="";
      }
      else{
          this.gender = AppSettings.getInstance().getArrayItem(R.array.pat_gender, genderInt);
      }
        
    }

    /**
     * Lists the report fields except name, gender and age; values appear as stored, so unset ones
     * print as null.
     */
    @Override
    public String toString() {
        return "PicHead [patID=" + patId + ", department=" + department
                + ", bedRoom=" + bedRoom + ", wholePara=" + wholePara
                + ", diagResult=" + diagResult + ", verifyPhysician="
                + verifyPhysician + ", BaselineFilterFrequency="
                + baselineFilterFrequency + ", LowPassFilterFrequency="
                + lowPassFilterFrequency
                + ", MyoelectricityFilterFrequency="
                + myoelectricityFilterFrequency + ", NotchFilterFrequency="
                + notchFilterFrequency + ", diagnoseDate=" + diagnoseDate
                + ", paint=" + paint + "]";
    }

    
}
