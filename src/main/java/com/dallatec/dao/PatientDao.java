/*
 * Looks up, inserts and deletes PatInfo rows through a PatInfoDao helper. Lookups and inserts
 * catch and print their errors, turning them into a null patient or a false result. Deletes pass
 * exceptions on and otherwise report true.
 */
package com.dallatec.dao;

import android.content.Context;

import com.dallatec.bean.PatInfo;
import com.dallatec.db.PatInfoDao;
import com.dallatec.util.ReflectUtil;

import java.util.List;
import java.util.Map;

public class PatientDao {
	private PatInfoDao db;
	
	public PatientDao(Context context){
		db=new PatInfoDao(context);
	}
	
	public PatInfo findPatient(String patID) {
		List<PatInfo> patients=null;
		try{
			// Selects the columns under the "fieldName" key of the reflected PatInfo field map.
			// Only the first matching row is returned, or null when none matches or the query
			// fails.
			Map<String,String[]>map=ReflectUtil.getFieldMap(PatInfo.class);
			String[]columnNames=map.get("fieldName");
			String whereClause=" patID=?";
			String[] whereArgs={patID};
			patients=(List<PatInfo>)db.queryFull(false, "PatInfo",columnNames,
					whereClause, whereArgs,null,
					null,null,null,null);
		}catch(Exception e){
			e.printStackTrace();
		}
		PatInfo patient=null;
		if(patients!=null&&patients.size()>0){
			patient=patients.get(0);
		}
		return patient;
	}
	
	public boolean savePatient(PatInfo patient){
		boolean result=false;
		try{
			db.insert(patient);
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean savePatients(List<PatInfo> patients){
		boolean result=false;
		try{
			db.insertAll(patients);
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean deletePatients(String... patientIds){
		db.deleteByIds(patientIds);
		return true;
		
	}

}
