/*
 * Saves the new-sample checkbox state as the text "true" or "false" under pat_new_sample in
 * persistent settings on every change.
 */
package com.dallatec.Activity;

import android.widget.CompoundButton;

import com.dallatec.util.AppSettings;

class NewSampleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AEcgOrderActivity activity;

	NewSampleCheckListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppSettings.getInstance().putValueInMode("pat_new_sample", checked + "", AppSettings.persistMode);
	}
}
