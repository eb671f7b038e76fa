/*
 * Cancel listener of the query dialog; it does nothing, so onDismiss alone reports the outcome.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class OrderQueryCancelListener implements DialogInterface.OnCancelListener {
	final OrderQueryDialog owner;

	OrderQueryCancelListener(OrderQueryDialog orderQueryDialog) {
		owner = orderQueryDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
