/*
 * BaseDao over table ExamInfo, mapping ExamInfo entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.ExamInfo;

public class ExamInfoDao extends BaseDao<ExamInfo, String> {

	public ExamInfoDao(Context context) {
		super(context, "ExamInfo");
	}

}
