/*
 * Supplies system values backed by settings. New patient ids come from AppSettings, either
 * generated from the record id source or taken from a configured default. A confirmed id that
 * matches the generated one is saved as the automatic id. The remaining members return fixed
 * values or do nothing.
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

public class SettingsRepository implements SystemService {
	private Context context;
	public SettingsRepository(Context context){
		this.context =context;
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
	public boolean deleteByExamId(String examId) {
		return false;
	}

	/**
	 * An id-production setting of 0 means generate an id; any other value returns the configured
	 * default id.
	 */
	@Override
	public String createPatientId() {
		try{
			if(AppSettings.getInstance().getIdProduce()==0)
				return FileUtils.generateRecordId(context);
			return AppSettings.getInstance().getDefaultPatId();
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * Only an id equal, after trimming, to the freshly generated one is stored, so an edited id
	 * leaves the setting unchanged.
	 */
	@Override
	public void confirmPatientId(String patientId) {
		if(patientId.trim().equals(FileUtils.generateRecordId(context)))
			AppSettings.getInstance().setAutoPatId(patientId);
	}

	@Override
	public void uploadItem(Exam_item_info item) {
	}

	@Override
	public boolean validateItem(Exam_item_info item) {
		return false;
	}

	@Override
	public boolean checkItem(Exam_item_info item) {
		return false;
	}

	@Override
	public Net_ftp getFtpConfig() {
		return new Net_ftp("FTP_ACCOUNT","FTP_ACCOUNT");
	}
	
}
