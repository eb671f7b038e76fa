/*
 * Dialog button handler that only dismisses the dialog; the cast requires that dialog to be a
 * DatePickerDialog, and no date is read or stored.
 */
package com.dallatec.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerDismissListener implements DialogInterface.OnClickListener {

	DatePickerDismissListener(final NewOrderDialog form) {
		this.form = form;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((DatePickerDialog)dialog).dismiss();

	}
	final NewOrderDialog form;
}
