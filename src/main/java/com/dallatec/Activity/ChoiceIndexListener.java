/*
 * Remembers which row was tapped in the department choice list by storing its index on the form,
 * where DeptChoiceListener later reads it.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class ChoiceIndexListener implements DialogInterface.OnClickListener {
    final NewOrderDialog form;

    ChoiceIndexListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.selectedDeptIndex = which;
    }
}
