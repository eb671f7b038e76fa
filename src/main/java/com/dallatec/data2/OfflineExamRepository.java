/*
 * Handles system-level calls in offline mode. It confirms or produces a locally generated patient
 * ID through FileUtils and AppSettings, and it returns an FTP configuration. Department lists,
 * item uploads, checks and deletions have no offline effect here: the list methods return null and
 * the boolean methods return false.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.service.SystemService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.ws.result.bean.Net_ftp;

import java.util.List;

/**
 * 离线模式获取检查信息接口
 * 
 */
public class OfflineExamRepository implements SystemService{
	private Context context;

	public OfflineExamRepository(Context ctx) {
		this.context = ctx;
	}

	@Override
	public List<Req_dept_dict> listReqDepts() {
		return null;
	}

	@Override
	public void uploadItem(Exam_item_info item) {
	}

	@Override
	public void confirmPatientId(String patientId) {
		// The trimmed ID is stored as the automatic offline patient ID only when it equals the
		// sequence ID that FileUtils produces for this context; any other ID leaves the settings
		// unchanged.
		if(patientId.trim().equals(FileUtils.generateSequenceId(context))){
			AppSettings.getInstance().setOfflineAutoPatId(patientId);
		}
	}

	@Override
	public List<Dept_dict> listDepts() {
		return null;
	}

	@Override
	public boolean checkItem(Exam_item_info exam_item) {
		return false;
	}

	@Override
	public boolean deleteByExamId(String examId) {
		return false;
	}

	@Override
	public String createPatientId() {
		try {
			// A nonzero ID-production setting yields an empty string, and a sequence ID is
			// generated only when the setting is 0.
			if(AppSettings.getInstance().getIdProduce() != 0 ){
				return "";
			}else{
				return FileUtils.generateSequenceId(context);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public boolean validateItem(Exam_item_info exam_item) {
		return false;
	}

	/**
	 * 离线模式 ftp,hard code
	 */
	@Override
	public Net_ftp getFtpConfig() {
		return new Net_ftp("ACMEDAT","ACMEDAT");
	}
}
