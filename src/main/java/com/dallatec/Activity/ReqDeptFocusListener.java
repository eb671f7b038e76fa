/*
 * Like ReqDeptClickListener but fired on gaining focus: hides the keyboard and starts a mode 0
 * department load.
 */
package com.dallatec.Activity;

import android.view.View;

class ReqDeptFocusListener implements View.OnFocusChangeListener {

	ReqDeptFocusListener(final NewOrderDialog form) {
		this.form = form;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			form.hideKeyboard();
			new DeptLoadTask(form).execute(new Integer[]{0});
		}
	}
	final NewOrderDialog form;
}
