/*
 * When the bound field gains focus, the birth date picker opens if no existing patient matches. It
 * also opens if a patient matches but pendingFlag is set or an order is being edited.
 */
package com.dallatec.Activity;

import android.view.View;

class OrderFocusListener implements View.OnFocusChangeListener {
	final AEcgOrderActivity activity;

	OrderFocusListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View view, boolean hasFocus) {

			if (hasFocus) {
				if (this.activity.findExistingPatient() == null) {
					this.activity.showBirthDatePicker();
				} else if (this.activity.pendingFlag || this.activity.orderUuid != null) {
					this.activity.showBirthDatePicker();
				}
			}

	}
}
