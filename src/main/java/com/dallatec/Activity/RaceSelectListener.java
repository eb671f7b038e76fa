/*
 * Fills the race field from the tapped item of the race array and closes the dialog.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

class RaceSelectListener implements DialogInterface.OnClickListener {
	final AEcgOrderActivity activity;

	RaceSelectListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		Dialog dialog = (Dialog) dialogInterface;
		String race = AppSettings.getInstance().getArrayItem(R.array.pat_race_array, which);
		// The same index goes into raceIndex, so the stored choice and the shown text match.
		this.activity.raceIndex = which;
		this.activity.etRace.setText(race);
		this.activity.hideKeyboard();
		dialog.dismiss();
	}
}
