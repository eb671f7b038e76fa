/*
 * On tap, hides the keyboard and starts a mode 1 DeptLoadTask, which loads the Dept_dict list and
 * shows the picker.
 */
package com.dallatec.Activity;

import android.view.View;

class DeptClickListener implements View.OnClickListener {

    DeptClickListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        form.hideKeyboard();
        new DeptLoadTask(form).execute(new Integer[] { 1 });

    }

    final NewOrderDialog form;
}
