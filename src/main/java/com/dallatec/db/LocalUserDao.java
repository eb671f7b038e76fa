package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Users;

/**
 * A BaseDao over Users rows in Users_local.
 */
public class LocalUserDao extends BaseDao<Users, Integer> {

	public LocalUserDao(Context context) {
		super(context, "Users_local");
	}

}
