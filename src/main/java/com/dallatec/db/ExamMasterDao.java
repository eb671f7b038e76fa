/*
 * BaseDao over table Exam_master_local, mapping Exam_master entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Exam_master;

public class ExamMasterDao extends BaseDao<Exam_master, String> {

	public ExamMasterDao(Context context) {
		super(context, "Exam_master_local");
	}

}
