/*
 * Opens the birth date picker whenever the bound view is clicked.
 */
package com.dallatec.Activity;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
	final AEcgOrderActivity activity;

	OrderClickListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.showBirthDatePicker();
	}
}
