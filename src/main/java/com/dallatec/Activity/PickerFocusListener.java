/*
 * Opens the form's date picker when the attached view gains focus; losing focus does nothing.
 */
package com.dallatec.Activity;

import android.view.View;

class PickerFocusListener implements View.OnFocusChangeListener {

    PickerFocusListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            form.showDatePicker();
        }

    }
    final NewOrderDialog form;
}
