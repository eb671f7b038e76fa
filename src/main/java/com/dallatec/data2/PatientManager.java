/*
 * Looks up a single patient by id in the local patient table.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.service.PatientDao;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.bean.Patient_info;

import java.util.List;

public class PatientManager implements PatientDao
  {
    private RemotePatientDao patientDao;

    public PatientManager(Context ctx)
      {
        patientDao = new RemotePatientDao(ctx);
      }
    
    /**
     * Returns the first row with this patient_id, or null when the query finds none.
     */
    @Override
    public Patient_info findPatient(String patientId)
      {
        List<Patient_info> ls = patientDao.queryWhere("patient_id=?", new String[] {patientId});
        return ls!=null&&ls.size()>0?ls.get(0):null;
      }

  }
