/*
 * Shows an error under the login user-id field while it is blank and hides it once text is
 * entered. The check runs after every edit.
 */
package com.dallatec.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dallatec.R;
import com.dallatec.util.StringUtils;

class LoginUserIdWatcher implements TextWatcher {
	final AEcgLoginActivity activity;

	LoginUserIdWatcher(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		if (StringUtils.isBlank(editable.toString())) {
			// 0 is View.VISIBLE and 8 is View.GONE, so the hidden error takes no space.
			this.activity.errorText.setVisibility(0);
			this.activity.errorText.setText(R.string.login_userID_error);
		} else {
			this.activity.errorText.setVisibility(8);
			this.activity.errorText.setText("");
		}

	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
