/*
 * Handles the answer for an order prompt. Both codes set pendingFlag and hide the keyboard, and
 * code 1 also disables the form and adjusts the name fields for an order without a patient name.
 */
package com.dallatec.Activity;

import com.dallatec.bean.OrderItemInfo;
import com.dallatec.util.AppSettings;
import com.dallatec.util.StringUtils;

class OrderResultCallback implements ValueResultCallback {
	final AEcgOrderActivity activity;
	private final OrderItemInfo order;

	OrderResultCallback(AEcgOrderActivity activity, OrderItemInfo order) {
		this.activity = activity;
		this.order = order;
	}

	public void onResult(int code, Object value) {

			switch (code) {
				case 0:
					// pendingFlag makes OrderFocusListener open the birth date picker even for a
					// matched patient.
					this.activity.pendingFlag = true;
					this.activity.hideKeyboard();
					break;
				case 1:
					this.activity.pendingFlag = true;
					this.activity.hideKeyboard();
					this.activity.setFormEnabled(false);
					if (StringUtils.isBlank(this.order.getPatName())) {
						// With names hidden, newOrderName2 is enabled for entry. Otherwise the
						// first and second name fields are disabled.
						if (!AppSettings.getInstance().isPatientNameShown()) {
							this.activity.newOrderName2.setEnabled(true);
						} else {
							this.activity.etFirstName.setEnabled(false);
							this.activity.etSecondName.setEnabled(false);
						}
					}
			}

	}
}
