/*
 * Hides the keyboard and calls form.showRaceDialog when the attached view gains focus; losing
 * focus is ignored.
 */
package com.dallatec.Activity;

import android.view.View;

class RefreshFocusListener implements View.OnFocusChangeListener {

    RefreshFocusListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            form.hideKeyboard();
            form.showRaceDialog();
        }

    }
    final NewOrderDialog form;
}
