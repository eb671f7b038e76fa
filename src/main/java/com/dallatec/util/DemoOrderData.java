/*
 * Keeps a process-wide, in-memory list of sample orders, seeded with two entries when the class
 * loads, and lets callers list, prepend, replace and remove orders in it. It also builds sample
 * exam items whose ids match the seeded orders, picking one of two variants by the demo mode in
 * AppSettings. The static seeding and createDemoOrder call UserSession.getCurrentUser() and read
 * fields from it, so a current user must exist before the class is first used.
 */
package com.dallatec.util;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.ecg110.protocol.codes.AgeUnit;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.Gender;
import com.dallatec.ecg110.protocol.codes.PrintState;

import java.util.ArrayList;
import java.util.Date;

public class DemoOrderData {

	public static String PATIENT_NAME_1 = "DEMO-TEST1";

	public static String PATIENT_NAME_2 = "DEMO-TEST2";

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

	public static Date ORDER_DATE = DateUtil.parseDateTime("2014-03-12 10:15:20");
	public static Date EXAM_DATE = DateUtil
			.parseDateTime("2014-03-12 10:25:25");
	/**
	 * Shared mutable list; getOrders hands out this same instance, so edits made by any caller are
	 * seen by all.
	 */
	public static ArrayList<Order_form> orders = new ArrayList<Order_form>();
	static {
		// Produces ids "201403120000" and "201403120001"; order 0 gets priority E and
		// PATIENT_NAME_1, order 1 gets priority R and PATIENT_NAME_2.
		for (int i = 0; i < 2; i++) {
			Order_form demoOrder = new Order_form();
			demoOrder.setAge(25);
			demoOrder.setExam_id("20140312000" + i);
			demoOrder.setAge_unit(AgeUnit.Y.getValue());
			demoOrder.setPatient_id("20140312000" + i);
			demoOrder.setOrder_date_time(ORDER_DATE);
			demoOrder.setPriority(i == 1 ? FlagType.R.getCode() : FlagType.E
					.getCode());
			demoOrder.setSex(Gender.M.getValue());
			demoOrder.setPatient_name(i == 0 ? PATIENT_NAME_1
					: PATIENT_NAME_2);
			demoOrder.setPerformed_name(UserSession.getCurrentUser().getUserDep_name());
			demoOrder.setPerformed_by(UserSession.getCurrentUser().getUserDep());
			orders.add(demoOrder);
		}
	}

	/**
	 * Returns a new list holding, in list order, whatever getOrder_item_info returns for each
	 * order.
	 */
	public static ArrayList<Order_item_info> getOrderItems() {
		ArrayList<Order_item_info> orderItems = new ArrayList<Order_item_info>();
		for (int i = 0; i < orders.size(); i++) {
			orderItems.add(orders.get(i).getOrder_item_info());
		}
		return orderItems;
	}

	/**
	 * Inserting at index 0 keeps the newest order first.
	 */
	public static void addOrder(Order_form order) {
		orders.add(0, order);
	}

	/**
	 * Matches orders by comparing toString results, not equals. Indexes are gathered in ascending
	 * order and removed from the last back, so each removal leaves the earlier indexes valid:
	 * matches at 0 and 2 remove 2, then 0. intValue() selects remove(int) rather than
	 * remove(Object).
	 */
	public static void removeOrders(ArrayList<Order_item_info> list) {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		Order_item_info orderItem = null;
		for (int i = 0; i < orders.size(); i++) {
			orderItem = orders.get(i).getOrder_item_info();
			for (int j = 0; j < list.size(); j++) {
				if (orderItem.toString().equals(list.get(j).toString())) {
					positions.add(i);
					break;
				}
			}
		}
		int len = positions.size();
		if (len > 0) {
			for (int i = len - 1; i >= 0; i--) {
				orders.remove(positions.get(i).intValue());
			}
		}
	}

	public static ArrayList<Order_form> getOrders() {
		return orders;
	}

	/**
	 * Finds the first order with the same exam id and puts the new one at that position; with no
	 * match the list is unchanged.
	 */
	public static void replaceOrder(Order_form order) {
		int index = -1;
		for (int i = 0; i < orders.size(); i++) {
			if (orders.get(i).getExam_id().equals(order.getExam_id())) {
				index = i;
				break;
			}
		}
		if (index > -1) {
			orders.remove(index);
			orders.add(index, order);
		}
	}
	
	
	/**
	 * Demo mode 1 uses the normal report title, MEASURE_INFO_1 and test.dat. Mode 2 uses the other
	 * title, MEASURE_INFO_2 and test1.dat. Any other mode returns null. In both modes item 0 is
	 * unprinted and item 1 printed, and both items share one file and use ORDER_DATE as the exam
	 * time.
	 */
	public static ArrayList<Exam_item_info> createExamItems(){
		ArrayList<Exam_item_info> examList = new ArrayList<Exam_item_info>();
		int demo =AppSettings.getInstance().getDemo();
		String examDir = FileUtils.getExternalStorageDir().getPath()
		+ "/" + "acmemed/com";
		
		String demo1Reportname = AppSettings.getInstance().getEcgTitleNormal();
		String demo2Reportname = AppSettings.getInstance().getEcgTitleD846();
		if(demo ==1){
		for(int i=0;i<2 ;i++){
			Exam_item_info examItem = new Exam_item_info();
			examItem.setAge(25);
			examItem.setResult_status(2);
			examItem.setSex(Gender.M.getValue());
			examItem.setAge_unit(AgeUnit.Y.getValue());
			examItem.setDiag_result(demo1Reportname);
			examItem.setMeasure_info(MEASURE_INFO_1);
			examItem.setUpload_status("1");
			examItem.setFile_path(new StringBuilder(examDir).append("/").append("test").append(".dat").toString());
			examItem.setExam_date_time(ORDER_DATE);
			examItem.setExam_id("20140312000"+i);
			examItem.setPatient_id("20140312000"+i);
			examItem.setPatient_name(i==1? PATIENT_NAME_1:PATIENT_NAME_2);
			examItem.setPriority(i == 1? FlagType.R.getCode():FlagType.E.getCode());
			examItem.setPrint_status(i==0 ? PrintState.UNPRINTED.getLabel(): PrintState.PRINTED.getLabel());
			examList.add(examItem);
			}
			return examList;
			}else	if(demo ==2){
			for(int i=0;i<2 ;i++){
				Exam_item_info examItem = new Exam_item_info();
				examItem.setAge(25);
				examItem.setResult_status(2);
				examItem.setSex(Gender.M.getValue());
				examItem.setAge_unit(AgeUnit.Y.getValue());
				examItem.setDiag_result(demo2Reportname);
				examItem.setMeasure_info(MEASURE_INFO_2);
				examItem.setUpload_status("1");
				examItem.setFile_path(new StringBuilder(examDir).append("/").append("test1").append(".dat").toString());
				examItem.setExam_date_time(ORDER_DATE);
				examItem.setExam_id("20140312000"+i);
				examItem.setPatient_id("20140312000"+i);
				examItem.setPatient_name(i==0? PATIENT_NAME_1:PATIENT_NAME_2);
				examItem.setPriority(i == 1? FlagType.R.getCode():FlagType.E.getCode());
				examItem.setPrint_status(i==0 ? PrintState.UNPRINTED.getLabel(): PrintState.PRINTED.getLabel());
				examList.add(examItem);
				}
			return examList;
			}else{
				return null;
			}
	}

	/**
	 * Builds one order outside the shared list, reusing the first seeded id "201403120000" but
	 * with priority R; it reaches the list only if a caller passes it to addOrder.
	 */
	public static Order_form createDemoOrder() {
		Order_form demoOrder = new Order_form();
		demoOrder.setAge(25);
		demoOrder.setExam_id("201403120000");
		demoOrder.setAge_unit(AgeUnit.Y.getValue());
		demoOrder.setPatient_id("201403120000");
		demoOrder.setOrder_date_time(ORDER_DATE);
		demoOrder.setPriority(FlagType.R.getCode());
		demoOrder.setSex(Gender.M.getValue());
		demoOrder.setPatient_name(PATIENT_NAME_1);
		demoOrder.setPerformed_name(UserSession.getCurrentUser().getUserDep_name());
		demoOrder.setPerformed_by(UserSession.getCurrentUser().getUserDep());
		return demoOrder;
	}
}
