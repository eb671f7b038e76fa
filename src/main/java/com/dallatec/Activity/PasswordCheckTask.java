/*
 * Runs a password change in the background and reports the result on the login screen. The first
 * argument is the dialog that started it, and the second and third go to changePassword for the
 * current userId. On success the third becomes the login form's password; failures show an error
 * text instead of closing the dialog.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.netexception.NetUserForbiddenException;
import com.dallatec.netexception.UserCredentialsException;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;

class PasswordCheckTask extends AsyncTask implements DialogCallback {
	final AEcgLoginActivity activity;
	/**
	 * Set in doCheck on the worker thread and read in handleResult.
	 */
	DialogInterface alertDialog;
	LoadingDialog progressDialog;
	String text;

	PasswordCheckTask(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	protected Message doCheck(Object... params) {
		Message message = new Message();

		try {
			this.alertDialog = (DialogInterface) params[0];
			this.text = (String) params[2];
			if (this.activity.passwordChecker.changePassword(this.activity.userId, (String) params[1], (String) params[2])) {
				message.what = 0;
			} else {
				message.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Two exception types get fixed codes, and every other one is mapped onto the same
			// Message by EcgConstants.setMessageWhat.
			if (e instanceof UserCredentialsException) {
				message.what = 5;
			} else if (e instanceof NetUserForbiddenException) {
				message.what = 4;
			} else {
				EcgConstants.setMessageWhat(e, message);
			}
		}

		return message;
	}

	public void onDialogCancel() {
		this.cancel(true);
	}

	protected void handleResult(Message message) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		// A code without a case leaves only the progress dialog closed.
		switch (message.what) {
			case 0:
				// Only on success does the change dialog close and the login password field get
				// filled.
				DialogUtil.markDialogShowing(this.alertDialog);
				this.alertDialog.dismiss();
				this.activity.passwordEdit.setText(this.text);
				break;
			case 1:
				this.activity.errorText.setVisibility(0);
				// A plain refusal reads as a wrong user or password in net mode, and as a
				// connection failure otherwise.
				if (AppSettings.getInstance().isNetMode()) {
					this.activity.errorText.setText(R.string.msg_login_ps_or_user_error);
				} else {
					this.activity.errorText.setText(R.string.msg_connect_fail);
				}
				break;
			case 2:
				this.activity.errorText.setVisibility(0);
				this.activity.errorText.setText(R.string.msg_net_no_connect);
				break;
			case 3:
				this.activity.errorText.setVisibility(0);
				this.activity.errorText.setText(R.string.msg_connect_fail);
				break;
			case 4:
				this.activity.errorText.setVisibility(0);
				this.activity.errorText.setText(R.string.msg_user_forbidden);
				break;
			case 5:
				this.activity.errorText.setVisibility(0);
				this.activity.errorText.setText(R.string.msg_login_ps_or_user_error);
		}

	}

	protected Object doInBackground(Object... params) {
		return this.doCheck((Object[]) params);
	}

	protected void onPostExecute(Object result) {
		this.handleResult((Message) result);
	}

	protected void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity);
		this.progressDialog.showWithCallback("", "", this);
	}
}
