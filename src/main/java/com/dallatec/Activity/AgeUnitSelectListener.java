/*
 * Keeps the order screen's age unit in step with the age-unit spinner. Each selection stores the
 * chosen item's position on the activity.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

class AgeUnitSelectListener implements AdapterView.OnItemSelectedListener {
	final AEcgOrderActivity activity;

	AgeUnitSelectListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.ageUnit = position;
		AppSettings.getInstance().obtainArray(R.array.pat_ageunit_value).getString(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
