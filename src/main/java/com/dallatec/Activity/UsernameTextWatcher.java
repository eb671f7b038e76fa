package com.dallatec.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dallatec.util.AppSettings;

/**
 * The remembered password belongs to the remembered user id: it is shown only while that id is in
 * the user field, and the password field is cleared for any other id.
 */
class UsernameTextWatcher implements TextWatcher {
	final AEcgLoginActivity activity;

	UsernameTextWatcher(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		AppSettings settings = AppSettings.getInstance();
		activity.passwordEdit.setText(editable.toString().equals(settings.getPreUserId()) ? settings.getPrePassword() : "");
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
