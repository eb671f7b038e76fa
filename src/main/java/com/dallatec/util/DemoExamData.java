/*
 * Supplies two fixed sample ECG exams. Diagnosis texts, line-separated measurement strings and
 * exam dates are held as static fields. createDemoExams pairs them with report titles from
 * AppSettings and with .dat file paths under the external storage directory, building new ExamInfo
 * objects on every call.
 */
package com.dallatec.util;

import com.dallatec.bean.ExamInfo;

import java.util.ArrayList;
import java.util.Date;

public class DemoExamData {

	public static String DEMO_NAME = "DEMO-TEST";

	public static String DIAG_RESULT_1 = new StringBuffer()
			.append("窦性心律").append("\r\n")
			.append("******正常心电图******").toString();

	public static String DIAG_RESULT_2 = new StringBuffer().append(
			"Sinus Rhythm").append("\r\n").append(
			"******Normal ECG******").toString();

	public static String DIAG_RESULT_3 = new StringBuffer().append("窦性心律")
			.append("\r\n").append("频发室性期前收缩").toString();

	public static String DIAG_RESULT_4 = new StringBuffer().append(
			"Sinus Rhythm").append("\r\n").append(
			"Complete Right Bundle Branch Block").toString();

	/**
	 * Thirteen numeric values, one per line, joined with "\r\n"; MEASURE_INFO_2 has the same
	 * layout with slightly different values.
	 */
	public static String MEASURE_INFO_1 = new StringBuffer().append("80")
			.append("\r\n").append("55").append("\r\n")
			.append("93").append("\r\n").append("168").append(
					"\r\n").append("46").append("\r\n")
			.append("78").append("\r\n").append("393").append(
					"\r\n").append("341").append("\r\n")
			.append("55").append("\r\n").append("1059").append(
					"\r\n").append("757").append("\r\n")
			.append("562").append("\r\n").append("920").toString();

	public static String MEASURE_INFO_2 = new StringBuffer().append("80")
			.append("\r\n").append("55").append("\r\n")
			.append("93").append("\r\n").append("170").append(
					"\r\n").append("45").append("\r\n")
			.append("77").append("\r\n").append("390").append(
					"\r\n").append("338").append("\r\n")
			.append("56").append("\r\n").append("1065").append(
					"\r\n").append("750").append("\r\n")
			.append("562").append("\r\n").append("927").toString();

	/**
	 * Parsed once at class load through parseDateTime, which returns null if the literal ever
	 * stops matching DATETIME_FORMAT.
	 */
	public static Date EXAM_DATE_1 = DateUtil.parseDateTime("2012-10-30 10:15:20");
	public static Date EXAM_DATE_2 = DateUtil.parseDateTime("2012-10-29 10:25:25");

	public static ArrayList<ExamInfo> createDemoExams() {
		// Both exams point into the same fixed subfolder of the external storage directory, as
		// test.dat and test1.dat.
		String examDir = FileUtils.getExternalStorageDir().getPath()
				+ "/" + "acmemed/com";
		ArrayList<ExamInfo> exams = new ArrayList<ExamInfo>();
		String demo1Reportname = AppSettings.getInstance().getEcgTitleNormal();
		String demo2Reportname = AppSettings.getInstance().getEcgTitleD846();
		// The second argument is the same for both exams; each exam puts its own date into three
		// date slots and carries its own measurement string.
		ExamInfo exam_1 = new ExamInfo("test", "201209280001", "", null, null,
				null, null, null, EXAM_DATE_1, null, 0, EXAM_DATE_1, EXAM_DATE_1, null,
				null, 25, demo1Reportname, MEASURE_INFO_1, 0, new StringBuilder(
						examDir).append("/").append("test").append(".dat")
						.toString(), "");
		ExamInfo exam_2 = new ExamInfo("test1", "201209280001", "", null, null,
				null, null, null, EXAM_DATE_2, null, 0, EXAM_DATE_2, EXAM_DATE_2, null,
				null, 25, demo2Reportname, MEASURE_INFO_2, 0,
				new StringBuilder(examDir).append("/").append("test1").append(
						".dat").toString(), "");
		exams.add(exam_1);
		exams.add(exam_2);
		return exams;
	}
}
