/*
 * Implements the service PatientDao so that every patient lookup returns null; the context is
 * ignored.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.db.bean.Patient_info;
import com.dallatec.service.PatientDao;

public class EmptyPatientRepository  implements PatientDao {

	public EmptyPatientRepository(Context context) {
	}

	@Override
	public Patient_info findPatient(String patientId) {
		return null;
	}

}
