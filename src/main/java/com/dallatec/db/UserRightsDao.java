/*
 * BaseDao over table User_right_remote, mapping User_right entities with Integer keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.User_right;

public class UserRightsDao extends BaseDao<User_right, Integer> {

	public UserRightsDao(Context context) {
		super(context, "User_right_remote");
	}

}
