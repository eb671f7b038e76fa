/*
 * BaseDao over table Patient_info_remote, mapping Patient_info entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Patient_info;

public class RemotePatientDao extends BaseDao<Patient_info, String> {

	public RemotePatientDao(Context context) {
		super(context, "Patient_info_remote");
	}

	

	

	

}
