/*
 * Opens the form's date picker whenever the attached view is tapped.
 */
package com.dallatec.Activity;

import android.view.View;

class PickerClickListener implements View.OnClickListener {

    PickerClickListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        form.showDatePicker();
    }

    final NewOrderDialog form;
}
