package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Users;

/**
 * A BaseDao over Users rows in Users_local, not an SQLiteOpenHelper.
 */
public class DatabaseHelper extends BaseDao<Users, Integer> {

	public DatabaseHelper(Context context) {
		super(context, "Users_local");
	}

}
