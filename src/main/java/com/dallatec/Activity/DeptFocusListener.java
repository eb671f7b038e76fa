/*
 * Like DeptClickListener but fired when the view gains focus: hides the keyboard and starts a mode
 * 1 department load.
 */
package com.dallatec.Activity;

import android.view.View;

class DeptFocusListener implements View.OnFocusChangeListener {

	DeptFocusListener(final NewOrderDialog form) {
		this.form = form;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			form.hideKeyboard();
			new DeptLoadTask(form).execute(new Integer[]{1});
		}

	}
	final NewOrderDialog form;
}
