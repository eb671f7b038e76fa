package com.dallatec.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a numeric field (height, weight, blood pressure) a plain decimal number, so it parses
 * later: a typed character that breaks the form is removed again.
 */
public class EditTextWatcher implements TextWatcher {

	public EditTextWatcher(EditText editText) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each removal calls back here, so pasted text is trimmed from the end until it fits.
		if (!s.toString().matches("\\d*\\.?\\d*")) {
			s.delete(s.length() - 1, s.length());
		}
	}
}
