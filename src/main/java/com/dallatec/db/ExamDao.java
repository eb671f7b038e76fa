/*
 * BaseDao over table Exam_master_remote, mapping Exam_master entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Exam_master;

public class ExamDao extends BaseDao<Exam_master, String> {

	public ExamDao(Context context) {
		super(context, "Exam_master_remote");
		
	}

}
