/*
 * Logs users in offline by matching the user ID and password against the local user table. On
 * success it loads the user's rights and stores the resulting UserInfo as the current session
 * user. Password changes are not supported in this mode.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.UserInfo;
import com.dallatec.db.bean.Users;
import com.dallatec.db.UserDao;
import com.dallatec.db.UserRightsDao;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.service.AuthService;
import com.dallatec.util.UserSession;

import java.util.List;

/**
 * 离线模式登录 实现 AuthService 接口
 * 
 */
public class OfflineUserRepository implements AuthService {
	private UserRightsDao rightsDao;
	private UserDao userDao;

	public OfflineUserRepository(Context context) {
		userDao = new UserDao(context);
		rightsDao = new UserRightsDao(context);
	}

	@Override
	public boolean checkPassword(String userId, String userPwd) throws DatabaseException {
		Users result = null;
		try {
			// Only the first matching row is used. A query failure becomes DatabaseException,
			// while no matching row simply leads to a false return.
			List<Users> users = userDao.queryWhere("user_id=? and user_password=?", new String[] { userId, userPwd });
			if (users != null && users.size() > 0) {
				result = users.get(0);
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		if (result != null) {
			UserInfo userInfo = new UserInfo(userId, result.getUser_name(), userPwd, result.getCode(), result.getName());
			// Rights are looked up with the lower-cased user ID, whereas the login query above
			// uses the ID as given.
			userInfo.setRights(rightsDao.queryWhere("user_id=?",new String[]{userId.toLowerCase()}));
			UserSession.setCurrentUser(userInfo);
			return true;
		}
		return false;
	}

	@Override
	public boolean changePassword(String userId, String oldPassword,String newPassword) {
		throw new UnsupportedOperationException();
	}
}
