/*
 * Authenticates local users and changes their passwords against the local user table. A login
 * matches on user id and password together, and on success the user becomes the session's current
 * user. Password change looks up the same pair and, if found, writes the new password back. Both
 * return false when no row matches and wrap database errors in DatabaseException.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.UserInfo;
import com.dallatec.db.LocalUserDao;
import com.dallatec.db.bean.Users;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.service.AuthService;
import com.dallatec.util.UserSession;

import java.util.List;

public class UserRepository implements AuthService {

	private LocalUserDao userDao;

	public UserRepository(Context context) {
		userDao = new LocalUserDao(context);
	}

	@Override
	public boolean checkPassword(String name, String password)
			throws DatabaseException {
		Users user = null;
		try {
			List<Users> userlists = userDao.queryWhere(
					"user_id=? and user_password=?", new String[] { name,
							password });
			if (userlists != null && userlists.size() > 0) {
				user = userlists.get(0);
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		// The session user is built from the login name, the stored display name and the given
		// password, with the last two fields empty.
		if (user != null) {
			UserSession.setCurrentUser(new UserInfo(name,
					user.getUser_name(), password, "", ""));
			return true;
		}
		return false;
	}

	@Override
	public boolean changePassword(String name, String oldPassword,
			String newPassword) throws DatabaseException {
		try {
			List<Users> userlists = userDao.queryWhere(
					"user_id=? and user_password=?", new String[] { name,
							oldPassword });
			Users user = null;
			if (userlists != null && userlists.size() > 0) {
				user = userlists.get(0);
			}
			if (user != null) {
				// 更新密码
				user.setUser_password(newPassword);
				userDao.update(user);
				return true;
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return false;
	}
}
