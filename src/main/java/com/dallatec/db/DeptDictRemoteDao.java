/*
 * BaseDao over table Dept_dict_remote, mapping Dept_dict entities with Integer keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Dept_dict;

public class DeptDictRemoteDao extends BaseDao<Dept_dict, Integer> {

	public DeptDictRemoteDao(Context context) {
		super(context, "Dept_dict_remote");
	}

}
