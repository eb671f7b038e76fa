package com.dallatec.barCode;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen barcode style index, which validateAndSave writes as the last field.
 */
class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

	final BarCodePreference preference;

	SpinnerItemListener(BarCodePreference preference) {
		this.preference = preference;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		preference.selectedStyle = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
