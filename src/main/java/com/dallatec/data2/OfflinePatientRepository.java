/*
 * Finds patients in offline mode by querying the local patient table through RemotePatientDao. It
 * returns the first row whose patient_id equals the given ID, or null when there is none.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.service.PatientDao;

import java.util.List;

/**
 * 离线模式获取个人信息接口
 * 
 */
public class OfflinePatientRepository implements PatientDao {
	private RemotePatientDao patientDao; // 获取离线数据接口

	public OfflinePatientRepository(Context ctx) {
		patientDao = new RemotePatientDao(ctx);
	}

	// 查找病人信息
	@Override
	public Patient_info findPatient(String patId) {
		List<Patient_info> findList = patientDao.queryWhere("patient_id=?", new String[] { patId });
		if (findList != null && findList.size() > 0) {
			return findList.get(0);
		}
		return null;
	}
}
