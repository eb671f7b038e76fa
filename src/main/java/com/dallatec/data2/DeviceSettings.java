/*
 * Implements SystemService with device-local settings. Patient ids come from AppSettings or a
 * generated record id, and the FTP settings are fixed. The remaining members do nothing and return
 * false or null.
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

public class DeviceSettings implements SystemService {
    private Context context;

	public DeviceSettings(Context context) {
		this.context = context;
	}

	@Override
	public String createPatientId() {
		String recordId;
		// An idProduce of 0 generates a fresh record id from the context. Any other value returns
		// the configured default id, which is the same on each call.
		if (AppSettings.getInstance().getIdProduce() == 0) {
			recordId = FileUtils.generateRecordId(context);
		} else {
			recordId = AppSettings.getInstance().getDefaultPatId();
		}
		return recordId;
	}

	@Override
	public Net_ftp getFtpConfig() {
		// Builds a new Net_ftp from two fixed string constants on every call.
		return new Net_ftp("FTP_CREDENTIAL","FTP_CREDENTIAL");
	}

	@Override
	public void confirmPatientId(String patientId) {

	}

	@Override
	public boolean deleteByExamId(String examId) {
		return false;
	}

	@Override
	public List<Dept_dict> listDepts() {
		return null;
	}

	@Override
	public List<Req_dept_dict> listReqDepts() {
		return null;
	}

	@Override
	public boolean validateItem(Exam_item_info exam_item_info) {
		return false;
	}

	@Override
	public boolean checkItem(Exam_item_info exam_item_info) {
		return false;
	}

	@Override
	public void uploadItem(Exam_item_info exam_item_info) {

	}


}
