/*
 * Stores the chosen age-unit spinner position in form.ageUnit as an index, the same index used
 * here to look up an entry of pat_ageunit_value, so the spinner order must match that array.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

class AgeUnitSelectListener2 implements AdapterView.OnItemSelectedListener {

    AgeUnitSelectListener2(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        form.ageUnit = position;
        AppSettings settings = AppSettings.getInstance();
        settings.obtainArray(R.array.pat_ageunit_value).getString(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    final NewOrderDialog form;
}
