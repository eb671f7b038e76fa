package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Patient_info;

/**
 * Maps Patient_info rows in table Patient_info_remote, keyed by String.
 */
public class ExamItemDao extends BaseDao<Patient_info, String> {

	public ExamItemDao(Context context) {
		super(context, "Patient_info_remote");
	}

	

	

	

}
