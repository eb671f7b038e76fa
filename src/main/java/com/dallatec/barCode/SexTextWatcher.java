package com.dallatec.barCode;

import android.widget.EditText;

/**
 * The male/female codes are stored as numbers in the same record, so they follow the same rule.
 */
class SexTextWatcher extends AddressTextWatcher {

	SexTextWatcher(BarCodePreference preference, EditText editText) {
		super(preference, editText);
	}
}
