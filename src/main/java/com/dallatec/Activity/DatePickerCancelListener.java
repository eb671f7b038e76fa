/*
 * Closes the date picker when its cancel button is pressed. The cast holds only when this listener
 * is attached to a DatePickerDialog.
 */
package com.dallatec.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
	final AEcgOrderActivity activity;

	DatePickerCancelListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		DatePickerDialog picker = (DatePickerDialog) dialog;
		picker.dismiss();
	}
}
