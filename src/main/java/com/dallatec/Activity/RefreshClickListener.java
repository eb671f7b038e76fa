/*
 * On tap, hides the keyboard first and then calls form.showRaceDialog.
 */
package com.dallatec.Activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final NewOrderDialog form;

    RefreshClickListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        form.hideKeyboard();
        form.showRaceDialog();
    }
}
