/*
 * On tap, hides the keyboard and starts a mode 0 DeptLoadTask, which loads the Req_dept_dict list
 * for the picker.
 */
package com.dallatec.Activity;

import android.view.View;

class ReqDeptClickListener implements View.OnClickListener {

	ReqDeptClickListener(final NewOrderDialog form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		form.hideKeyboard();
		new DeptLoadTask(form).execute(new Integer[]{0});

	}
	final NewOrderDialog form;
}
