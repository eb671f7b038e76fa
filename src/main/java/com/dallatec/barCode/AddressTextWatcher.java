package com.dallatec.barCode;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a barcode position field to digits, since the stored record is numbers joined by "^".
 */
class AddressTextWatcher implements TextWatcher {

	final BarCodePreference preference;
	private final EditText editText;

	AddressTextWatcher(BarCodePreference preference, EditText editText) {
		this.preference = preference;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replaceAll("[^0-9]", "");
		if (!digits.equals(s.toString())) {
			editText.setText(digits);
			editText.setSelection(digits.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
