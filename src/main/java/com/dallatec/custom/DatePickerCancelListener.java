/*
 * Cancel-button handler for the query dialog's date picker: closes the picker and leaves both date
 * fields unchanged.
 */
package com.dallatec.custom;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
	final OrderQueryDialog owner;

	DatePickerCancelListener(OrderQueryDialog orderQueryDialog) {
		owner = orderQueryDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((DatePickerDialog) dialog).dismiss();
		// Takes focus off the date field, so focusing it again fires onFocusChange and reopens a
		// picker.
		owner.scrollView.requestFocus();
		owner.scrollView.setFocusable(true);
	}
}
