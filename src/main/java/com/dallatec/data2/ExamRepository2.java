/*
 * Implements the exam service by splitting work between a remote web service and the local
 * database. Counts, paged queries, diagnosis updates and exam inserts go out as XML under the map
 * key "xml", each only after a network check that throws NetConnectException. Saves, lookups and
 * deletions go through local DAOs. Local deletion removes exam rows, then patients left with no
 * exams, then the record files. Printing downloads one item through UploadManager, exports it as a
 * PDF, flags it printed remotely and removes the downloaded files.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.ExamQueryDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetOrderDeletedException;
import com.dallatec.netexception.NetRecordExaminedException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.service.ExamDao;
import com.dallatec.task.UploadManager;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;
import com.dallatec.ws.service.ExamItemService;
import com.dallatec.ws.service.OtherWsService;
import com.dallatec.ws.xml.NetExamQueryInfo;
import com.dallatec.ws.xml.NetExam_master;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ExamRepository2 implements ExamDao {

	private NetworkUtil networkChecker;
	private ExamItemService examWebService;
	private OtherWsService pdfWebService;
	/**
	 * Fully qualified because the imported ExamDao is the service interface this class implements;
	 * this one is the local exam table DAO.
	 */
	private com.dallatec.db.ExamDao examDao;
	private RemotePatientDao patientDao;
	private ExamQueryDao examItemDao;
	private Context context;
	
	/**
	 * Builds every collaborator from the same context; the context is also kept for printItem,
	 * which hands it to UploadManager and the report exporter.
	 */
	public ExamRepository2(Context context){
		this.context =context;
		networkChecker = new NetworkUtil(context);
		examWebService = new ExamItemService();
		pdfWebService= new OtherWsService();
		examDao = new com.dallatec.db.ExamDao(context);
		patientDao = new RemotePatientDao(context);
		examItemDao = new ExamQueryDao(context);
	}
	@Override
	@SneakyThrows
	public long countExams() {
		if(!networkChecker.isNetworkConnected()){
			throw new NetConnectException();
		}
		final long count;
		NetExamQueryInfo info = new NetExamQueryInfo();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("xml", info.getXmlMsg());
		try {
			count = examWebService.getCount(map);
		} catch (Exception e) {
			throw e;
		}
		return count;
	}
	/**
	 * Fetches one page of remote exam items. A null page defaults to 1, so pages start at 1, and
	 * page number and size are sent as strings.
	 */
	@Override
	@SneakyThrows
	public List<Exam_item_info> queryItems(Integer currentPage,
			Integer pageCount, String patientName) {
		if(!networkChecker.isNetworkConnected()){
			throw new NetConnectException();
		}
		int index = currentPage == null ? 1 : currentPage.intValue();
		NetExamQueryInfo info = new NetExamQueryInfo();
		info.setCurrentPageIndex(index + "");
		info.setPageCount(pageCount + "");
		// Blank names are left unset so the query is not filtered by name.
		if (!StringUtils.isBlank(patientName)) {
			info.setPatient_name(patientName);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xml", info.getXmlMsg());
		List<Exam_item_info> results;
		NoOpSink.ignore("xml-->"+info.getXmlMsg());
		try {
			results = examWebService.query(map);
			NoOpSink.ignore(results);
		} catch (Exception e) {
			throw e;
		}
		return results;
	}
	/**
	 * Runs a local query; any failure becomes a DatabaseException without its cause.
	 */
	@Override
	public List<Exam_item_info> queryItemsWhere(String where, String[] whereArgs)
			throws DatabaseException {
		try{
			return examItemDao.queryWhere(where, whereArgs);
		}catch(Exception e){
			throw new DatabaseException();
		}
	}
	@Override
	public List<Exam_item_info> queryItemsByList(List<String> examIds,String sql) {
		return null;
	}
	/**
	 * Same as countExams but with the key set as the patient name filter; unlike queryItems, the
	 * key is set even when blank.
	 */
	@Override
	@SneakyThrows
	public long countExamsByKey(String key) {
		if (!networkChecker.isNetworkConnected()) {
			throw new NetConnectException();
		}
		NetExamQueryInfo info = new NetExamQueryInfo();
		info.setPatient_name(key);
		final long count;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xml", info.getXmlMsg());
		try {
			count = examWebService.getCount(map);
		} catch (Exception e) {
			throw e;
		}
		return count;
	}

	/**
	 * The patient row is inserted before the exam row; any failure is wrapped in
	 * DatabaseException.
	 */
	@Override
	public void saveExam(Exam_master exam, Patient_info info)
			throws DatabaseException {
		try {
			patientDao.insert(info);
			examDao.insert(exam);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Unlike the other local writes, DAO exceptions are not wrapped here.
	 */
	@Override
	public void updateFields(String[] fields, Object[] values) {
		examDao.updateColumns(fields,values);
	}

	/**
	 * Wraps one item in a list and reuses deleteExamItemsLocal; null returns false with nothing
	 * deleted.
	 */
	@Override
	public boolean deleteItem(Exam_item_info examItem) throws DatabaseException {
		if (examItem != null) {
			ArrayList<Exam_item_info> infos = new ArrayList<Exam_item_info>();
			infos.add(examItem);
			return deleteExamItemsLocal(infos);
		}
		return false;
	}
	@Override
	public boolean deleteItems(ArrayList<Exam_item_info> arg0) {
		return false;
	}
	/**
	 * Deletes rows whose exam date, cut to year-month-day by SQLite strftime, equals the given day
	 * as formatted by DateUtil, and only those already uploaded and whose result_status is not
	 * '1'. The database is closed in finally whether the delete succeeds or throws.
	 */
	@Override
	public boolean deleteBefore(Date datetime) throws DatabaseException {
		try{
			examDao.getWritableDb();
			String sql = "delete from Exam_master_remote where strftime('%Y-%m-%d',exam_date_time)=?"
				+ " and upload_status=? and result_status!='1'";
			examDao.getWritableDb().execSQL(sql, new String[]{DateUtil.formatDate(datetime, DateUtil.DATE_FORMAT), UploadState.UPLOADED.getLabel()});
		}catch(Exception e){
			throw new DatabaseException(e);
		}finally{
			examDao.closeDb();
		}
		return true;
	}
	/**
	 * Returns the first local exam with that id, or null when none matches.
	 */
	@Override
	public Exam_master findExam(String examId) {
		List<Exam_master> exams = examDao.queryWhere("exam_id=?", new String[]{examId});
		if(exams!=null&&exams.size()>0){
			return exams.get(0);
		}
		return null;
	}

	/**
	 * Sends an item's updated diagnosis to the web service. The reply must read as true. A reply
	 * containing "error", a blank reply, or one Boolean.parseBoolean reads as false raises
	 * SocketFailException. For example, "false" throws, while "TRUE" passes because parsing
	 * ignores case.
	 */
	@Override
	public void submitItem(Exam_item_info info)
			throws NetConnectException, SocketFailException,
			InterruptedException, ExecutionException, TimeoutException {
		if (!networkChecker.isNetworkConnected()) {
			throw new NetConnectException();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		NetExam_master nem = new NetExam_master();
		nem.setExam_item_info(info);
		map.put("xml", nem.getUpdateDiagnoseXml());
		NoOpSink.ignore("xml--->"+nem.getUpdateDiagnoseXml());
		String result = examWebService.update(map);
		if (result.contains("error")) {
			throw new SocketFailException();
		} else {
			if(StringUtils.isBlank(result)){
				throw new SocketFailException();
			}else if(!Boolean.parseBoolean(result)){
				throw new SocketFailException();
			}
		}
	}


	/**
	 * Sends a local exam and its patient to the web service as an order record. Any reply
	 * containing "error" raises NetRecordExaminedException whatever the code. Because that check
	 * comes first, "error" outranks "exam_id:4" (order deleted) and "Exception" (server fault). A
	 * reply with none of these markers counts as success.
	 */
	@Override
	public void submitExam(Exam_master exam, Patient_info info)
			throws NetConnectException, NetOrderDeletedException,
			NetRecordExaminedException, SocketFailException,
			InterruptedException, ExecutionException, TimeoutException {
		if (!networkChecker.isNetworkConnected()) {
			throw new NetConnectException();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		NetExam_master nem = new NetExam_master();
		// 设置为预约医嘱的信息
		nem.setNetExamInfos(exam, info);
		map.put("xml", nem.getUpdateXmlMsg());
		NoOpSink.ignore("xml-->"+nem.getUpdateXmlMsg());
		String result = examWebService.insert(map);
		if (result.contains("error")) {
			if (result.contains("error:5")) {
				// 医嘱为已检查状态
				throw new NetRecordExaminedException();
			}
			// 其它错误为已检查
			throw new NetRecordExaminedException();
		} else if (result.contains("exam_id:4")) {
			// 医嘱已被删除
			throw new NetOrderDeletedException();
		} else if (result.contains("Exception")) {
			// 服务端异常
			throw new SocketFailException();
		}
	}

	/**
	 * Deletes the given exams locally in three steps: exam rows by id, then patient rows that no
	 * longer have any exam, then the record files listed under each item's file path. Patient ids
	 * are deduplicated so each is checked once. Files are listed before the rows go and deleted
	 * last, so a database failure leaves them on disk.
	 */
	public boolean deleteExamItemsLocal(ArrayList<Exam_item_info> infos)
			throws DatabaseException {
		ArrayList<String> recordIds = new ArrayList<String>();
		ArrayList<String> patIds = new ArrayList<String>();
		List<String> delFiles = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			Exam_item_info oi = infos.get(i);
			String pid = oi.getPatient_id();
			delFiles.addAll(FileUtils.listRecordPaths(infos.get(i)
					.getFile_path()));
			recordIds.add(infos.get(i).getExam_id());
			if (!patIds.contains(pid)) {
				patIds.add(pid);
			}
		}
		try {
			examDao.deleteByIds(recordIds.toArray(new String[0]));
			ArrayList<String> patient_ids = new ArrayList<String>();
			for (int i = 0; i < patIds.size(); i++) {
				try {
					String patId = patIds.get(i);
					// Only patients with zero remaining exams are removed, so a patient who still
					// has an exam outside this batch is kept. A failed count is printed and that
					// patient is kept.
					if (examDao.countWhere("patient_id=?",
							new String[] { patId }) <= 0)
						patient_ids.add(patIds.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (patient_ids.size() > 0) {
				// 预约数据不存在则清除患者信息
				patientDao.deleteByIds(patient_ids.toArray(new String[0]));
			}
			// 删除文件
			FileUtils.deleteFiles(delFiles);
			return true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}
	/**
	 * Prints one item by downloading it with UploadManager (operation type 1), exporting the
	 * download as a PDF for printing, marking it printed on the server and returning the PDF path.
	 * Returns null when connecting, login, download or export fails. Every exception after the
	 * network check is printed and swallowed.
	 */
	@Override
	public String printItem(Exam_item_info item) throws NetConnectException {
		if (!networkChecker.isNetworkConnected()) {
			throw new NetConnectException();
		}
		List<Exam_item_info> infolist = new ArrayList<Exam_item_info>();
		infolist.add(item);
		UploadManager mgr = new UploadManager(context);
		mgr.setSelectedItems(infolist);
		mgr.setOperationType(1);
		String pdfpath = null;
		try {
			if (mgr.connect() && mgr.login()) {
				if (mgr.downloadSelected(new PrintProgressListener(this))) {
					Exam_item_info ri = (Exam_item_info) mgr.getDownloadedItems().get(0);
                    ArrayList<Exam_item_info> infos = new ArrayList<Exam_item_info>();
                    ArrayList<String> reportPaths = new ArrayList<String>();
                    infos.add(ri);
                    // The report path comes from the caller's item, while the exported data is the
                    // downloaded copy.
                    reportPaths.add(item.getFile_path());
					if (ReportExporter.exportReportList(
									context,
									ReportStyle.REPORTSTYLE_PDF,
									PrintOutputType.PRINT_TYPE,
									reportPaths, infos)) {
						try {
							// A failure to mark the item printed does not stop the PDF path from
							// being returned.
							markPrinted(item);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						pdfpath = ReportUtils.getExportPath(reportPaths.get(0), "pdf", PrintOutputType.PRINT_TYPE);
					}
					// The downloaded record and its sibling .xml file are removed after export,
					// whether or not the export succeeded; for example a/b/rec.ecg also removes
					// a/b/rec.xml.
					FileUtils.deletePathAndParent(ri.getFile_path());
					String xml = ri.getFile_path().substring(0,
							ri.getFile_path().lastIndexOf("."))
							+ ".xml";
					FileUtils.deletePathAndParent(xml);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pdfpath;
	}
	/**
	 * Asks the other web service to flag the exam id as printed; a false reply raises
	 * SocketFailException.
	 */
	@Override
	public void markPrinted(Exam_item_info item) throws SocketFailException,
			InterruptedException, ExecutionException, TimeoutException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("examId", item.getExam_id());
		if (!pdfWebService.updatePrintStatus(map)) {
			throw new SocketFailException();
		}
	}

}
