/*
 * Turns the date chosen in the picker into the form's age field text, formatted for the device's
 * date setting, and leaves the field unchanged for dates after now.
 */
package com.dallatec.Activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dallatec.util.DateUtil;

import java.util.Date;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {

    DateSetListener2(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Builds yyyy-MM-dd with zero padding; monthOfYear is zero-based, so picking 2 March 2020
        // (monthOfYear 2) gives 2020-03-02 before parsing.
        StringBuilder date = new StringBuilder().append(year).append("-")
                .append((monthOfYear + 1) >= 10 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1)))
                .append("-").append(dayOfMonth >= 10 ? dayOfMonth : ("0" + dayOfMonth));
        Date age = DateUtil.parseDate(date.toString(), "yyyy-MM-dd");
        // Dates in the future are ignored.
        Date current = new Date();
        if (age.after(current)) {
            return;
        }
        String str = DateUtil.formatDateForSetting(form.getContext(), age);
        form.ageEdit.setText(str);

    }

    final NewOrderDialog form;
}
