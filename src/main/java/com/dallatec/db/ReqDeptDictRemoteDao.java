/*
 * BaseDao over table Req_Dept_dict_remote, mapping Req_dept_dict entities with Integer keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Req_dept_dict;

public class ReqDeptDictRemoteDao extends BaseDao<Req_dept_dict, Integer> {

	public ReqDeptDictRemoteDao(Context context) {
		super(context, "Req_Dept_dict_remote");
	}

}
