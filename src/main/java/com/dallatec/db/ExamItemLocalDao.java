/*
 * BaseDao over table exam_item_local, mapping Exam_item_info entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;

public class ExamItemLocalDao extends BaseDao<Exam_item_info, String> {

	public ExamItemLocalDao(Context context) {
		super(context, "exam_item_local");
	}

	

}
