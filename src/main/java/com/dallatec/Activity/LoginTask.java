/*
 * Runs the login in the background and moves the user on from the login screen. onPreExecute shows
 * a cancellable progress dialog, and doLogin fetches the FTP settings and checks the password,
 * turning success or each failure into a numeric Message code. handleResult then either opens the
 * next screen or shows the toast for that code. Cancelling the dialog cancels the task, so
 * onPostExecute and its navigation do not run.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.custom.QueryPrefs;
import com.dallatec.task.LoginInfo;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetClientFullException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetServerExpiredException;
import com.dallatec.netexception.NetServerNotRegisteredException;
import com.dallatec.netexception.NetUserForbiddenException;
import com.dallatec.netexception.NetUserLoggedOutException;
import com.dallatec.netexception.NetUserStatusException;
import com.dallatec.netexception.NetValidateCodeException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.UserCredentialsException;
import com.dallatec.setting.InitSettingActivity;
import com.dallatec.util.AppSettings;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;
import com.dallatec.ws.result.bean.Net_ftp;

class LoginTask extends AsyncTask implements DialogCallback {
	final AEcgLoginActivity activity;
	private LoadingDialog progressDialog;
	/**
	 * Set by doLogin on the worker thread and read later by handleResult. Index 0 is the user id
	 * and index 1 the password.
	 */
	String[] params;

	LoginTask(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * The codes are 0 for success, 1 for a login or database failure, 2 for no network, and 3 for
	 * a server or FTP failure. Codes 4 to 11 each match one exception type.
	 */
	protected Message doLogin(String... params) {
		this.params = params;
		Message message = new Message();

		try {
			Net_ftp ftp = this.activity.dataSource.getFtpConfig();
			// Without an FTP configuration from the data source, the login stops here with code 3,
			// the server-connection toast.
			if (ftp == null) {
				message.what = 3;
			} else {
				LoginInfo loginInfo = AppSettings.getInstance().getFtpConfig();
				// When a stored FTP login exists, it gets the server's user name and password and
				// is saved back as a connection string.
				if (loginInfo != null) {
					loginInfo.setUser(ftp.getUser_name());
					loginInfo.setPassword(ftp.getUser_pwd());
					AppSettings.getInstance().setFtpLogin(loginInfo.toConnectionString());
				}

				// The password is lowercased only for this check. saveCredentials later receives
				// the text as typed.
				if (this.activity.passwordChecker.checkPassword(params[0], params[1].toLowerCase())) {
					message.what = 0;
				} else if (AppSettings.getInstance().isNetMode()) {
					message.what = 3;
				} else {
					message.what = 1;
				}
			}
		} catch (Exception e) {
			// Any exception not listed below, runtime errors included, ends as code 3.
			e.printStackTrace();
			// each failure type maps to its own toast in handleResult
			if (e instanceof DatabaseException) {
				message.what = 1;
			} else if (e instanceof NetConnectException) {
				message.what = 2;
			} else if (e instanceof SocketFailException) {
				message.what = 3;
			} else if (e instanceof UserCredentialsException) {
				message.what = 7;
			} else if (e instanceof NetUserForbiddenException) {
				message.what = 4;
			} else if (e instanceof NetUserLoggedOutException) {
				message.what = 5;
			} else if (e instanceof NetUserStatusException) {
				message.what = 6;
			} else if (e instanceof NetServerNotRegisteredException) {
				message.what = 8;
			} else if (e instanceof NetClientFullException) {
				message.what = 9;
			} else if (e instanceof NetValidateCodeException) {
				message.what = 10;
			} else if (e instanceof NetServerExpiredException) {
				message.what = 11;
			} else {
				message.what = 3;
			}
		}

		return message;
	}

	public void onDialogCancel() {
		this.cancel(true);
	}

	protected void handleResult(Message message) {
		// The progress dialog is closed first, whatever the code.
		this.progressDialog.dismiss();
		String initSetting;
		Intent intent;
		String preUserId;
		switch (message.what) {
			case 0:
				preUserId = AppSettings.getInstance().getPreUserId();
				// A different user from the last one gets the saved query filters cleared, so the
				// previous user's search is not inherited. A blank previous id clears nothing.
				if (!StringUtils.isBlank(preUserId) && !this.params[0].equals(preUserId)) {
					OrderQueryPrefs.clearQueryFields();
					QueryPrefs.resetQuery();
				}

				// Stores the user id and, when remembered, the password for the next start.
				this.activity.saveCredentials(this.params[0], this.params[1]);
				// Only the stored value "1" opens InitAEcgSurfaceActivity, passing the current
				// user's authority. Any other value, including the default "0", opens
				// InitSettingActivity, and the login screen finishes in both cases.
				initSetting = AppSettings.getInstance().getString2("initSetting", "0", AppSettings.persistMode);
				if ("1".equals(initSetting)) {
					intent = new Intent(this.activity, InitAEcgSurfaceActivity.class);
					intent.putExtra("authority", UserSession.getCurrentUser().getAuthority());
					this.activity.startActivity(intent);
					this.activity.finish();
				} else {
					intent = new Intent(this.activity, InitSettingActivity.class);
					this.activity.startActivity(intent);
					this.activity.finish();
				}
				break;
			case 1:
				Toast.makeText(this.activity.getApplicationContext(), R.string.login_error, 1000).show();
				break;
			case 2:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_net_no_connect, 500).show();
				break;
			case 3:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_server_con_fail, 500).show();
				break;
			case 4:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_user_forbidden, 500).show();
				break;
			case 5:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_user_logout, 500).show();
				break;
			case 6:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_fail, 500).show();
				break;
			case 7:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_ps_or_user_error, 1000).show();
				break;
			case 8:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_error_no_register, 500).show();
				break;
			case 9:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_error_client_full, 500).show();
				break;
			case 10:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_error_code, 500).show();
				break;
			case 11:
				Toast.makeText(this.activity.getApplicationContext(), R.string.msg_login_error_expired, 500).show();
		}

	}

	/**
	 * The execute arguments are treated as the user id and password strings.
	 */
	protected Object doInBackground(Object... params) {
		return this.doLogin((String[]) params);
	}

	protected void onPostExecute(Object result) {
		this.handleResult((Message) result);
	}

	/**
	 * The dialog gets this task as callback so cancelling it calls onDialogCancel.
	 */
	protected void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity);
		this.progressDialog.showWithCallback("", "", this);
	}
}
