/*
 * BaseDao over table PatInfo, mapping PatInfo entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.PatInfo;

public class PatInfoDao extends BaseDao<PatInfo, String> {

	public PatInfoDao(Context context) {
		super(context, "PatInfo");
	}

}
