/*
 * Static access to the query and sort settings kept in AppSettings under persistMode, one string
 * key per value. Setters replace empty input with a default before storing. The derived getters
 * turn the saved time type into dates: 0 gives empty strings, 5 uses the saved start and end, and
 * any other type runs from DateUtil.getDateByOffset(type) to today. OrderQueryDialog and
 * OrderSortDialog read and write these values.
 */
package com.dallatec.custom;

import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.Date;

public class OrderQueryPrefs {
    public static int getSortOrder() {
        // A missing key gives the default "0", but a blank stored value gives 1; other non-numeric
        // text makes Integer.parseInt throw NumberFormatException.
        String s = AppSettings.getInstance().getString2("ORDER_QUERY_SORT", "0", AppSettings.persistMode);
        return StringUtils.isBlank(s) ? 1 : Integer.parseInt(s);
    }

    public static void setSortOrder(String sort) {
        // Null or empty input becomes "0", so this setter never stores a blank.
        sort = TextUtils.isEmpty(sort) ? "0" : sort;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_SORT", sort,
                AppSettings.persistMode);
    }

    public static int getSequence() {
        // A missing key and a blank value both give 1.
        String s = AppSettings.getInstance().getString2("ORDER_QUERY_SEQUENCE", "1", AppSettings.persistMode);
        return StringUtils.isBlank(s) ? 1 : Integer.parseInt(s);
    }

    public static void setSequence(String sequence) {
        sequence = TextUtils.isEmpty(sequence) ? "1" : sequence;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_SEQUENCE", sequence,
                AppSettings.persistMode);
    }

    public static String getQueryId() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_ID", "", AppSettings.persistMode);
    }

    public static void setQueryId(String queryId) {
        queryId = TextUtils.isEmpty(queryId) ? "" : queryId;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_ID", queryId,
                AppSettings.persistMode);
    }

    public static String getApplyOffCode() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_APPLYOFF_CODE", "", AppSettings.persistMode);
    }

    public static void setApplyOffCode(String code) {
        code = TextUtils.isEmpty(code) ? "" : code;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_APPLYOFF_CODE", code,
                AppSettings.persistMode);
    }

    public static String getApplyOffName() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_APPLYOFF_NAME", "", AppSettings.persistMode);
    }

    public static void setApplyOffName(String name) {
        name = TextUtils.isEmpty(name) ? "" : name;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_APPLYOFF_NAME", name,
                AppSettings.persistMode);
    }

    public static String getCheckOfficeCode() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_CHECKOFF_CODE", "", AppSettings.persistMode);
    }

    public static void setCheckOfficeCode(String code) {
        code = TextUtils.isEmpty(code) ? "" : code;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_CHECKOFF_CODE", code,
                AppSettings.persistMode);
    }

    public static String getCheckOfficeName() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_CHECKOFF_NAME", "", AppSettings.persistMode);
    }

    public static void setCheckOfficeName(String name) {
        name = TextUtils.isEmpty(name) ? "" : name;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_CHECKOFF_NAME", name,
                AppSettings.persistMode);
    }

    public static int getTimeType() {
        String type = AppSettings.getInstance().getString2("ORDER_QUERY_TIME", "1", AppSettings.persistMode);
        return StringUtils.isBlank(type) ? 1 : Integer.parseInt(type);
    }

    public static void setTimeType(String timeType) {
        timeType = TextUtils.isEmpty(timeType) ? "1" : timeType;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_TIME", timeType,
                AppSettings.persistMode);
    }

    /**
     * With nothing stored, the default is computed on each call from DateUtil.getDateByOffset(4),
     * so it moves with the current day.
     */
    public static String getStartTime() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_STIME", DateUtil.formatDate(
                        DateUtil.getDateByOffset(4), DateUtil.DATE_FORMAT),
                AppSettings.persistMode);
    }

    public static void setStartTime(String startTime) {
        // Empty input stores that computed date, which then stays fixed instead of moving with the
        // day.
        startTime = TextUtils.isEmpty(startTime) ? DateUtil.formatDate(DateUtil.getDateByOffset(4),
                DateUtil.DATE_FORMAT) : startTime;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_STIME", startTime,
                AppSettings.persistMode);
    }

    public static String getEndTime() {
        return AppSettings.getInstance().getString2("ORDER_QUERY_ETIME",
                DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT), AppSettings.persistMode);
    }

    /**
     * Empty input stores today's date, fixed from then on.
     */
    public static void setEndTime(String endTime) {
        endTime = TextUtils.isEmpty(endTime) ? DateUtil.formatDate(new Date(),
                DateUtil.DATE_FORMAT) : endTime;
        AppSettings.getInstance().putValueInMode("ORDER_QUERY_ETIME", endTime,
                AppSettings.persistMode);
    }

    /**
     * For type 5 with stored start S and end E the result is "S 00:00:00,E 23:59:59"; type 0 gives
     * an empty string; other types start at the offset date in DATETIME_FORMAT and end today at
     * 23:59:59.
     */
    public static String buildQueryTimeRange() {
        int timeType = getTimeType();
        String queryTime = "";
        switch (timeType) {
            case 5:
                queryTime = getStartTime() + " 00:00:00" + "," + getEndTime() + " 23:59:59";
                break;
            case 0:
                break;
            default:
                queryTime = DateUtil.formatDate(DateUtil.getDateByOffset(timeType),
                        DateUtil.DATETIME_FORMAT)
                        + ","
                        + DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT) + " 23:59:59";
                break;
        }
        return queryTime;
    }

    public static String getApplyOffDisplay() {
        String name = getApplyOffName();
        // Only the first comma becomes a semicolon: "A,B,C" gives "A;B,C". replaceFirst reads its
        // pattern as a regex, in which a comma is literal.
        if (!StringUtils.isBlank(name)) {
            name = name.replaceFirst(",", ";");
        }
        return name;
    }

    public static String getCheckOfficeDisplay() {
        String name = getCheckOfficeName();
        if (!StringUtils.isBlank(name)) {
            name = name.replaceFirst(",", ";");
        }
        return name;
    }

    /**
     * Same cases as buildQueryTimeRange, but a date only, with no time.
     */
    public static String getQueryStartDate() {
        int type = getTimeType();
        String startDate = "";
        switch (type) {
            case 5:
                startDate = getStartTime();
                break;
            case 0:
                break;
            default:
                startDate = DateUtil.formatDate(DateUtil.getDateByOffset(type),
                        DateUtil.DATE_FORMAT);
                break;
        }
        return startDate;
    }

    /**
     * Type 5 gives the saved end, type 0 an empty string, and any other type today.
     */
    public static String getQueryEndDate() {
        int type = getTimeType();
        String endDate = "";
        switch (type) {
            case 5:
                endDate = getEndTime();
                break;
            case 0:
                break;
            default:
                endDate = DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT);
                break;
        }
        return endDate;
    }

    /**
     * Empty input makes each setter store its default, so the time type becomes 1 and the start
     * and end dates are fixed at the values computed now.
     */
    public static void resetAllToDefaults() {
        setSortOrder("0");
        setSequence("1");
        setQueryId("");
        setApplyOffCode("");
        setApplyOffName("");
        setCheckOfficeCode("");
        setCheckOfficeName("");
        setTimeType("");
        setStartTime("");
        setEndTime("");
    }

    /**
     * Same as resetAllToDefaults, except that sort order and sequence are kept.
     */
    public static void clearQueryFields() {
        setQueryId("");
        setApplyOffCode("");
        setApplyOffName("");
        setCheckOfficeCode("");
        setCheckOfficeName("");
        setTimeType("");
        setStartTime("");
        setEndTime("");
    }
}
