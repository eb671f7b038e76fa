/*
 * Writes a picked date into the start or end field only when the range stays in order. A start may
 * not fall after the current end, and an end may not fall before the current start; otherwise the
 * field keeps its old text. Focus then moves to the scroll view.
 */
package com.dallatec.custom;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dallatec.util.DateUtil;

import java.util.Date;

 class ExamQueryDateListener implements DatePickerDialog.OnDateSetListener {
	final ExamQueryDialog owner;
	private final EditText dateInput;
	
	ExamQueryDateListener( ExamQueryDialog owner , EditText dateInput ){
		this.owner = owner;
		this.dateInput = dateInput;
	}
	
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months count from 0, so 1 is added; month index 2 and day 5 become "03" and
		// "05".
		StringBuffer dateStr = new StringBuffer();
		dateStr.append(year)
				.append("-")
				.append((monthOfYear + 1) >= 10 ? (monthOfYear + 1) : "0"
						+ (monthOfYear + 1)).append("-").append(
						dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth);
		Date dateSelected = DateUtil.parseDate(dateStr.toString(),
				"yyyy-MM-dd");
		if( owner.startTimeInput.getId() == dateInput.getId() ){
			Date endTime = DateUtil.parseDate(owner.endTimeInput.getText().toString(),	DateUtil.DATE_FORMAT);
			if( dateSelected.compareTo(endTime)==0 || dateSelected.before(endTime) ){
				dateInput.setText(dateStr.toString());
			}
		}
		if( owner.endTimeInput.getId() == dateInput.getId() ){
			Date startTime = DateUtil.parseDate(owner.startTimeInput.getText().toString(),	DateUtil.DATE_FORMAT);
			if(  dateSelected.compareTo(startTime)==0 || dateSelected.after(startTime ) ){
				dateInput.setText(dateStr.toString());
			}
		}
		owner.contentScroll.requestFocus();
		owner.contentScroll.setFocusable(true);
	}

 }
