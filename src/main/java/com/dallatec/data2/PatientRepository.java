/*
 * Looks up a patient in the local database by id, returning the first match or null when none is
 * found.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.db.bean.Patient_info;
import com.dallatec.service.PatientDao;

import java.util.List;

public class PatientRepository implements PatientDao {

	/**
	 * Fully qualified because the imported PatientDao is the service interface being implemented.
	 */
	private com.dallatec.db.PatientDao patientDao;
	
	public PatientRepository(Context context){
		patientDao = new com.dallatec.db.PatientDao(context);
	}
	
	@Override
	public Patient_info findPatient(String id) {
		List<Patient_info> pats = patientDao.queryWhere("patient_id=?",
				new String[] {id });
		if (pats != null && pats.size() > 0) {
			return pats.get(0);
		}
		return null;
	}

}
