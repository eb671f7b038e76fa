/*
 * Declares a single patient lookup with no checked exceptions.
 */
package com.dallatec.service;

import com.dallatec.db.bean.Patient_info;

public interface PatientDao {

    Patient_info findPatient(String PatientNo);

}
