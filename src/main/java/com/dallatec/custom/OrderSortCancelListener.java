/*
 * Cancel listener of the sort dialog; it does nothing, so onDismiss alone reports the outcome.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class OrderSortCancelListener implements DialogInterface.OnCancelListener {

	final OrderSortDialog owner;

	OrderSortCancelListener(OrderSortDialog orderSortDialog) {
		owner = orderSortDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
