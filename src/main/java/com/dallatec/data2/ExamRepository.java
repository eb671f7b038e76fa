/*
 * Stores exams in local SQLite through three helpers. ExamItemLocalDao answers counts and item
 * queries, ExamMasterDao inserts, updates and deletes exam rows, and PatientDao holds patients.
 * Saving and submitting write the patient before the exam, and deleting removes exam rows, then
 * patients left without exams, then the exam files. Printing exports a PDF before marking the exam
 * printed. Most database failures are rethrown as DatabaseException.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.ExamItemLocalDao;
import com.dallatec.db.ExamMasterDao;
import com.dallatec.db.PatientDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.PrintState;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.service.ExamDao;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ExamRepository implements ExamDao {

	private ExamItemLocalDao examDb;

	private ExamMasterDao examMasterDb;

	private PatientDao patientDb;

	private Context context;

	public ExamRepository(Context mContext) {
		this.context = mContext;
		examDb = new ExamItemLocalDao(context);
		examMasterDb = new ExamMasterDao(context);
		patientDb = new PatientDao(context);

	}

	@Override
	public void saveExam(Exam_master exam, Patient_info patient) throws DatabaseException {
		try {
			// The patient row is inserted before the exam row, and an exception from either is
			// wrapped in DatabaseException with its cause.
			patientDb.insert(patient);
			examMasterDb.insert(exam);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public void submitItem(Exam_item_info exam) {

	}

	@Override
	public void submitExam(Exam_master exam, Patient_info patient) throws DatabaseException {
		try {
			patientDb.update(patient);
			examMasterDb.update(exam);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

    @Override
    public String printItem(Exam_item_info exam) {
        String result=null;
        ArrayList<Exam_item_info> item_infoList = new ArrayList<>();
        ArrayList<String> fileList = new ArrayList<>();
        item_infoList.add(exam);
        fileList.add(exam.getFile_path());
        // Exports a one-item list as a PDF for printing. Only on success is the bean's
        // print_status set and the row updated through markPrinted; the export path of the first
        // file is then returned, otherwise null.
        if(ReportExporter.exportReportList(context, ReportStyle.REPORTSTYLE_PDF, PrintOutputType.PRINT_TYPE, fileList,
                item_infoList)){
            exam.setPrint_status(PrintState.PRINTED.getLabel());
            markPrinted(exam);
            result=ReportUtils.getExportPath(fileList.get(0), "pdf", PrintOutputType.PRINT_TYPE);
        }
        return result;
    }

	@Override
	public void markPrinted(Exam_item_info exam) {
		// The exam id comes last in args, after the value for the single column being set.
		updateFields(new String[]{"print_status"}, new Object[]{ PrintState.PRINTED.getLabel(),exam.getExam_id()});
    }

	@Override
	public boolean deleteItem(Exam_item_info exam) throws DatabaseException {
		return deleteSingleExam(exam);
	}

	/**
	 * Deletes the given exams, then any patient left with no exams, then the exam files. An empty
	 * list still returns true.
	 */
	@Override
	public boolean deleteItems(ArrayList<Exam_item_info> exams) throws DatabaseException {
		// Exam ids and file paths are collected in list order, and patient ids are kept once each.
		// A null list throws NullPointerException here, outside the try, so it is not wrapped.
		ArrayList<String> ids=new ArrayList<>();
		ArrayList<String> patIds=new ArrayList<>();
		List<String> fileUrl = new ArrayList<>();
		boolean result = false ;
		for(int i=0;i<exams.size();i++){
			String patId=exams.get(i).getPatient_id();
			ids.add(exams.get(i).getExam_id());
			fileUrl.add(exams.get(i).getFile_path());
			if(!patIds.contains(patId)){
				patIds.add(patId);
			}
		}
		try {
			examMasterDb.deleteByIds(ids.toArray(new String[0]));

			List<String> needDeletePatIds=new ArrayList<>();
			for (int i = 0; i < patIds.size(); i++) {
				try{
				String patId = patIds.get(i);
				long examCount = examMasterDb.countWhere("patient_id=?", new String[] { patId });
				// Counts are taken after the exam rows are deleted, so a patient with other exams
				// stays. For example, deleting both of a patient's two exams gives a count of 0
				// and removes the patient. A failed count is printed and that patient is kept.
				if (examCount <= 0) {
					needDeletePatIds.add(patId);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(needDeletePatIds.size()>0){
				patientDb.deleteByIds(needDeletePatIds.toArray(new String[0]));
			}
			// Files are removed only after both deletes succeeded. An exception anywhere in the
			// try is rethrown as DatabaseException.
			FileUtils.deleteFiles(fileUrl);
			result = true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return result;
	}

    /**
     * Null is rejected here, because deleteItems would fail on a null element when reading its ids.
     */
    public boolean deleteSingleExam(Exam_item_info exam) throws DatabaseException{
        if (exam == null) {
            return false;
        }
        ArrayList<Exam_item_info>array=new ArrayList<>();
        array.add(exam);
        return deleteItems(array);
    }

	/**
	 * Deletes the rows of Exam_master_local dated on the given day whose result_status is not '1'.<br>
	 *
	 * @param deleteDate the day whose exams are deleted
	 * @return always true
	 * @throws DatabaseException if the delete fails
	 */
	@Override
	public boolean deleteBefore(Date deleteDate) throws DatabaseException{
		try {
			examMasterDb.getWritableDb();
			// strftime cuts exam_date_time to its date part, which is compared as text with the
			// formatted day. The database is closed in finally whether or not the delete succeeds.
			String sql = "delete from Exam_master_local"
					+ " where strftime('%Y-%m-%d',exam_date_time)='" + DateUtil.formatDate(deleteDate,
					DateUtil.DATE_FORMAT) + "' and result_status!='1'";
			examMasterDb.getWritableDb().execSQL(sql);
		} catch (Exception e) {
			throw new DatabaseException(e);
		} finally {
			examMasterDb.closeDb();
		}
		return true;
	}

	@Override
	public long countExams() throws DatabaseException{
		try {
			// A failure is printed and rethrown as a DatabaseException without its cause.
			return examDb.count();
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException();
		}
	}

	@Override
	public long countExamsByKey(String patientID) throws DatabaseException{
		// A blank key passes a null clause. Otherwise single quotes are doubled so the key stays
		// inside the LIKE literal; for example, the key a'b gives patient_name like '%a''b%'.
		String whereClause = (!StringUtils.isBlank(patientID)) ?
				(" patient_name like '%" + patientID.replace("'", "''") + "%'") : null;
		try {
			return examDb.countWhere(whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException();
		}
	}

	@Override
	public List<Exam_item_info> queryItems(Integer pageCurrent, Integer pageSize, String patientID) throws DatabaseException{

		String whereClause = (!StringUtils.isBlank(patientID)) ?
				("patient_name like '%" + patientID.replace("'", "''") + "%'") : null;

		try {
			// Pages count from 1, so page 3 with size 20 gives offset 40, and a null page starts
			// at 0. A null pageSize fails unboxing inside the try and ends as a DatabaseException.
			int bottom = pageCurrent == null ? 0 : pageCurrent - 1;
			bottom = bottom * pageSize;
			return examDb.queryFiltered(whereClause, null, null, bottom, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException();
		}
	}

	@Override
	public void updateFields(String[] colsToUpdate, Object[] args) {
		examMasterDb.updateColumns(colsToUpdate, args);
	}

	@Override
	public List<Exam_item_info> queryItemsWhere(String where, String[] whereArgs) throws DatabaseException {
		try {
			return examDb.queryWhere(where, whereArgs);
		} catch (Exception e) {
			throw new DatabaseException();
		}
	}

	@Override
	public List<Exam_item_info> queryItemsByList(List<String> columnNames, String values)throws DatabaseException {
        String condition;
		// A non-blank values string adds upload_status!=? with values as its argument, bound after
		// all the ids.
		if (StringUtils.isBlank(values)) {
            condition = null;
		} else {
            condition = " upload_status!=?";
		}
		List<Exam_item_info> infos = null;
		String sql = null;
		if (columnNames != null && columnNames.size() > 0) {
			String[] cols = columnNames.toArray(new String[0]);
			int length = cols.length;

			// ids are excluded in chunks of at most 50 placeholders each
			int outerCount = length % 50 == 0 ? length / 50 : length / 50 + 1;
			for (int i = 0; i < outerCount; i++) {
				Object[] array = null;
				if (i < outerCount - 1) {
					array = new Object[50];
				} else {
					// Only the last chunk takes the remainder, length - 50*i, which is 50 when
					// length is an exact multiple of 50.
					array = new Object[length - 50 * i];
				}
				System.arraycopy(cols, i * 50, array, 0, array.length);

				StringBuffer sb = new StringBuffer();
				sb.append("exam_id not in (");
				for (Object obj : array) {
					sb.append('?').append(',');
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append(")");

				if (i != outerCount - 1) {
					sql = (sql == null ? "" : sql) + sb.toString() + " and ";
				} else {
					sql = (sql == null ? "" : sql) + sb.toString();
				}

				if (i == outerCount - 1 && !StringUtils.isBlank(condition)) {
					sql += " and " + condition;
				}

			}
			// Arguments follow the placeholders: all ids in order, then values when the upload
			// condition was added.
			String[] queryArgs = cols;
			if (!StringUtils.isBlank(condition)) {
				queryArgs = Arrays.copyOf(cols, length + 1);
				queryArgs[length] = values;
			}
			try {
				infos = examDb.queryWhere(sql, queryArgs);
			} catch (Exception e) {
				throw new DatabaseException();
			}
		} else {
			// With no ids only the upload condition is used, or no clause at all; exceptions here
			// are not caught.
			infos = examDb.queryWhere(condition, condition == null ? null : new String[]{values});
		}

		return infos;
	}

	@Override
	public Exam_master findExam(String applyId) throws DatabaseException{
		String whereClause = "exam_id=?";
		String[] whereArgs = new String[]{applyId};
		try {
			// Returns the first row whose exam_id matches, or null; failures are wrapped with
			// their cause.
			List<Exam_master> beans = examMasterDb.queryWhere(whereClause, whereArgs);
			if (beans != null && beans.size() > 0) {
				return beans.get(0);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}
}
