/*
 * Handles the date picker's cancel button: it closes the picker without changing the date field
 * and moves focus to the query dialog's scroll view.
 */
package com.dallatec.custom;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

 class ExamQueryDateCancelListener implements DialogInterface.OnClickListener {
	final ExamQueryDialog owner;
	
	ExamQueryDateCancelListener( ExamQueryDialog owner ){
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {

		((DatePickerDialog) dialog).dismiss();
		owner.contentScroll.requestFocus();
		owner.contentScroll.setFocusable(true);
	}

 }
