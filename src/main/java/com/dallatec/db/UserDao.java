/*
 * BaseDao over table Users_remote, mapping Users entities with Integer keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Users;

public class UserDao extends BaseDao<Users, Integer> {

	public UserDao(Context context) {
		super(context, "Users_remote");
	}

}
