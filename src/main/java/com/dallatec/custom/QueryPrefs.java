/*
 * Stores the exam query's filter values in AppSettings in persistMode, one fixed key per value,
 * through static getters and setters. Setters turn null or empty input into "", except
 * setQueryTime, which falls back to "1". The time range is kept as one "start,end" string;
 * getStartTime and getEndTime split it and, when it is empty, supply a default start and the end
 * of today. The formatting and joining helpers build the strings that the query dialog saves.
 */
package com.dallatec.custom;

import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class QueryPrefs
{

    /**
     * Returns the same calendar day at 00:00:00 in the default time zone, formatted as "yyy-MM-dd
     * HH:mm:ss". Any milliseconds left over from day are not part of the output.
     */
    public static String formatDayStart(Date day){
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int year = c.get(Calendar.YEAR);
        int month =c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        c.set(year, month,dayOfMonth, 0, 0, 0);
        return DateUtil.formatDate(c.getTime(), "yyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns the same day at 23:59:59, so a range built with formatDayStart fully covers both end
     * days.
     */
    public static String formatDayEnd(Date day){
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int year = c.get(Calendar.YEAR);
        int month =c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        c.set(year, month, dayOfMonth, 23, 59, 59);
        return DateUtil.formatDate(c.getTime(), "yyy-MM-dd HH:mm:ss");
    }

    /**
     * Restores the defaults: spinner index 1 and every other value empty.
     */
    public static void resetQuery(){
        setQueryTime("1");
        setExamTime("");
        setApplyOffCode("");
        setApplyOffName("");
        setCheckOffCode("");
        setCheckOffName("");
        setConsultStatus("");
        setExamStatus("");
        setPatientId("");
    }

    public static void setQueryTime(String value){
        if( TextUtils.isEmpty(value) ){
            value = "1";
        }
        AppSettings.getInstance().putValueInMode("QUERY_TIME", value, AppSettings.persistMode);
    }

    /**
     * Reads the stored spinner index, which is "1" if it was never saved; a blank value gives 0. A
     * non-numeric value makes Integer.parseInt throw a NumberFormatException.
     */
    public static int getQueryTime(){
        String value = AppSettings.getInstance().getString2("QUERY_TIME", "1", AppSettings.persistMode);
        return StringUtils.isBlank(value)?0:Integer.parseInt(value);
    }

    public static void setApplyOffCode(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_APPLYOFF_CODE", value, AppSettings.persistMode);
    }

    public static String getApplyOffCode(){
        return AppSettings.getInstance().getString2("QUERY_APPLYOFF_CODE", "", AppSettings.persistMode);
    }

    public static void setApplyOffName(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_APPLYOFF_NAME", value, AppSettings.persistMode);
    }

    public static String getApplyOffName(){
        return AppSettings.getInstance().getString2("QUERY_APPLYOFF_NAME", "", AppSettings.persistMode);
    }

    public static void setCheckOffCode(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_CHECKOFF_CODE", value, AppSettings.persistMode);
    }

    public static String getCheckOffCode(){
        return AppSettings.getInstance().getString2("QUERY_CHECKOFF_CODE", "", AppSettings.persistMode);
    }

    public static void setCheckOffName(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_CHECKOFF_NAME", value, AppSettings.persistMode);
    }

    public static String getCheckOffName(){
        return AppSettings.getInstance().getString2("QUERY_CHECKOFF_NAME", "", AppSettings.persistMode);
    }

    public static void setPatientId(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_PATIENT_ID", value, AppSettings.persistMode);
    }

    public static String getPatientId(){
        return AppSettings.getInstance().getString2("QUERY_PATIENT_ID", "", AppSettings.persistMode);
    }

    /**
     * Returns null when both parts are blank, the non-blank part alone when only one is blank, and
     * "start,end" otherwise. The dialog saves the result through setExamTime, which turns null
     * into "".
     */
    public static String joinRange( String start , String end ){

        if( StringUtils.isBlank(start) && StringUtils.isBlank(end) ){
            return null;
        }
        if( StringUtils.isBlank(start) ){
            return end;
        }
        if( StringUtils.isBlank(end) ){
            return start;
        }
        return start+","+end;
    }

    public static void setExamStatus(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_EXAMSTATUS", value, AppSettings.persistMode);
    }

    public static String getExamStatus(){
        return AppSettings.getInstance().getString2("QUERY_EXAMSTATUS", "", AppSettings.persistMode);
    }

    public static void setConsultStatus(String value){
        if( TextUtils.isEmpty(value) ){
            value = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_CONSULTSTATUS", value, AppSettings.persistMode);
    }

    public static String getConsultStatus(){
        return AppSettings.getInstance().getString2("QUERY_CONSULTSTATUS", "", AppSettings.persistMode);
    }

    public static void setExamTime( String time ){
        if( TextUtils.isEmpty(time) ){
            time = "";
        }
        AppSettings.getInstance().putValueInMode("QUERY_EXAMTIME", time,AppSettings.persistMode);

    }

    public static String getExamTime(){
        return AppSettings.getInstance().getString2("QUERY_EXAMTIME", "", AppSettings.persistMode);
    }

    /**
     * With no saved range, the start is DateUtil.getDateByOffset(4) at 00:00:00; otherwise it is
     * the text before the first comma.
     */
    public static String getStartTime(){
        String examTime = getExamTime();

        if( TextUtils.isEmpty(examTime) ){
            Date startTime = DateUtil.getDateByOffset(4);
            return formatDayStart(startTime);
        }else{
            return examTime.split(",")[0];
        }
    }

    /**
     * With no saved range, the end is today at 23:59:59; otherwise it is the second
     * comma-separated part.
     */
    public static String getEndTime(){
        String examTime = getExamTime();
        if( TextUtils.isEmpty(examTime) ){
            Date today = new Date();
            return formatDayEnd(today);
        }else{
            return examTime.split(",")[1];
        }
    }

    /**
     * Joins the non-null, non-empty values with commas in array order, so {"2", null, "6", ""}
     * gives "2,6". If every value is empty, the result is "".
     */
    public static String  joinNonEmpty(String[] values){
        StringBuffer buffer = new StringBuffer();
        for( int i=0;i<values.length;i++ ){
            String t = values[i];
            if( !TextUtils.isEmpty(t) ){
                // The buffer is empty only before the first kept value, so no leading comma is
                // written.
                if( TextUtils.isEmpty(buffer.toString())){
                    buffer.append(t);
                }else{
                    buffer.append(",").append(t);
                }
            }
        }
        return buffer.toString();
    }
 
}
