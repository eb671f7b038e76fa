/*
 * Holds the logged-in user in one static field shared across the process. A login stores the user
 * here, and getCurrentUser lazily creates an all-empty UserInfo when nothing has been set.
 */
package com.dallatec.util;

import com.dallatec.bean.form.UserInfo;

/**
 * 当前登录用户
 * 
 */
public class UserSession {
	private static UserInfo currentUser = null;

	public static UserInfo getCurrentUser() {
		if (currentUser == null) {
			currentUser = new UserInfo("", "", "", "", "");
		}
		return currentUser;
	}

	public static void setCurrentUser(UserInfo info) {
		if(currentUser != null){
			currentUser = null;
		}
		currentUser = info;
		NoOpSink.ignore(info.toString());
	}
}
