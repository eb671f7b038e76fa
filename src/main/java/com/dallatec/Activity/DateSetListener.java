/*
 * Turns the birth date picked in the dialog into text for the age field, keeping it only if it is
 * not later than now.
 */
package com.dallatec.Activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dallatec.util.DateUtil;

import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final AEcgOrderActivity activity;

	DateSetListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// DatePicker months start at 0, so one is added, and month and day are zero-padded to fit
		// yyyy-MM-dd. For example, month 0 and day 5 become 01 and 05.
		String dateText = year + "-" + (month + 1 >= 10 ? month + 1 + "" : "0" + (month + 1)) + "-" + (day >= 10 ? day + "" : "0" + day);
		Date date = DateUtil.parseDate(dateText, "yyyy-MM-dd");
		Date now = new Date();
		// dates in the future are ignored
		if (!date.after(now)) {
			String formatted = DateUtil.formatDateForSetting(this.activity, date);
			this.activity.newOrderAge.setText(formatted);
		}
	}
}
