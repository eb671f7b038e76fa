/*
 * Serves exams from DemoOrderData instead of a database. Counting and querying keep exam items
 * whose patient name contains the key, case-sensitively, and a blank key matches every item. Page
 * arguments are ignored, so queryItems returns every match. Save, submit, update and find do
 * nothing, returning null, false or true as declared. Printing exports a PDF without recording
 * print status.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.PrintState;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.service.ExamDao;
import com.dallatec.util.DemoOrderData;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InMemoryExamRepository implements ExamDao{

	private Context context;

	public InMemoryExamRepository(Context context) {
		this.context = context;
	}

	@Override
	public void saveExam(Exam_master exam, Patient_info patient) {

	}

	@Override
	public void submitItem(Exam_item_info exam) {

	}

	@Override
	public void submitExam(Exam_master exam, Patient_info patient) {

	}

	@Override
	public String printItem(Exam_item_info exam) {
		String result = null;
		ArrayList<Exam_item_info> item_infoList = new ArrayList<>();
		ArrayList<String> fileList = new ArrayList<>();
		item_infoList.add(exam);
		fileList.add(exam.getFile_path());
		// Unlike ExamRepository.printItem, a successful export only returns the PDF path and
		// leaves print_status unchanged.
		if (ReportExporter.exportReportList(context, ReportStyle.REPORTSTYLE_PDF, PrintOutputType.PRINT_TYPE, fileList,
				item_infoList)) {
			result = ReportUtils.getExportPath(fileList.get(0), "pdf", PrintOutputType.PRINT_TYPE);
		}
		return result;
	}

	@Override
	public void markPrinted(Exam_item_info exam) {
		// Changes only the bean; nothing is stored.
		exam.setPrint_status(PrintState.PRINTED.getLabel());
	}

	@Override
	public boolean deleteItem(Exam_item_info exam) {
		// Delegates to isSaveable, which returns false for every item, so nothing is deleted.
		return isSaveable(exam);
	}

	@Override
	public boolean deleteItems(ArrayList<Exam_item_info> exams) {
		return false;
	}

	@Override
	public long countExams() {
		return DemoOrderData.createExamItems().size();
	}

	@Override
	public long countExamsByKey(String key) {
		List<Exam_item_info> items = DemoOrderData.createExamItems();
		long count = 0;
		for (Exam_item_info item: items){
			// Uses the same test as queryItems, so for the same key and demo data the count equals
			// the number of items it returns.
			if ((StringUtils.isBlank(key)) || (item.getPatient_name().contains(key))){
				count++;
			}
		}
		return count;
	}

	@Override
	public List<Exam_item_info> queryItems(Integer pageCurrent, Integer pageSize, String key) {
		List<Exam_item_info> resultItems = new ArrayList<>();
		List<Exam_item_info> items = DemoOrderData.createExamItems();
		for (Exam_item_info item: items){
			if ((StringUtils.isBlank(key)) || (item.getPatient_name().contains(key))){
				resultItems.add(item);
			}
		}
		return resultItems;
	}

	@Override
	public List<Exam_item_info> queryItemsWhere(String where, String[] whereArgs) {
		return null;
	}

	@Override
	public List<Exam_item_info> queryItemsByList(List<String> columnNames, String values) {
		return null;
	}

	@Override
	public boolean deleteBefore(Date deleteDate) {
		return true;
	}

	@Override
	public Exam_master findExam(String examId) {
		return null;
	}

	@Override
	public void updateFields(String[] colsToUpdate, Object[] args) {
	}

	public boolean isSaveable(Exam_item_info item){
		return false;
	}

}
