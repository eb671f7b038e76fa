/*
 * When the search field loses focus, the order is unconfirmed and focus has not gone to the
 * autocomplete box, a matching patient is looked up. For an order being edited, the match fills
 * the form directly; otherwise it goes to confirmExitOrder.
 */
package com.dallatec.Activity;

import android.view.View;

import com.dallatec.bean.OrderItemInfo;

class SearchFocusListener implements View.OnFocusChangeListener {
	final AEcgOrderActivity activity;

	SearchFocusListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View view, boolean hasFocus) {

			if (!hasFocus && !this.activity.orderConfirmed && !this.activity.autoComplete.hasFocus()) {
				OrderItemInfo order = this.activity.findExistingPatient();
				if (order != null) {
					if (this.activity.orderUuid != null) {
						this.activity.fillPatInfo(null, null, order);
					} else {
						this.activity.confirmExitOrder(order);
					}
				}
			}

	}
}
