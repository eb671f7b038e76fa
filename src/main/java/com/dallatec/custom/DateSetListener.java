/*
 * Writes the date chosen in the picker into the start or end field of OrderQueryDialog, but only
 * while the range stays ordered, then moves focus off the field.
 */
package com.dallatec.custom;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dallatec.util.DateUtil;

import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final OrderQueryDialog owner;

	private final EditText target;

	DateSetListener(OrderQueryDialog orderQueryDialog, EditText edit) {
		owner = orderQueryDialog;
		target = edit;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		// DatePicker months are zero-based, so the month is shifted by one, and month and day are
		// padded to two digits: month 2 and day 7 give "-03-07".
		String date = year + "-" + ((month + 1) >= 10 ? (month + 1) + "" : ("0" + (month + 1))) + "-"
				+ (day >= 10 ? day + "" : ("0" + day));
		Date d = DateUtil.parseDate(date, DateUtil.DATE_FORMAT);
		// A start date later than the current end date is dropped silently, as is an end date
		// earlier than the start; equal dates are accepted.
		if (owner.startTimeEdit.getId() == target.getId()) {
			Date et = DateUtil.parseDate(owner.endTimeEdit.getText().toString(), DateUtil.DATE_FORMAT);
			if (d.compareTo(et) == 0 || d.before(et)) {
				target.setText(date);
			}
		}
		if (owner.endTimeEdit.getId() == target.getId()) {
			Date st = DateUtil.parseDate(owner.startTimeEdit.getText().toString(), DateUtil.DATE_FORMAT);
			if (d.compareTo(st) == 0 || d.after(st)) {
				target.setText(date);
			}
		}
		// Focus leaves the field so a later tap opens the picker again.
		owner.scrollView.requestFocus();
		owner.scrollView.setFocusable(true);
	}
}
