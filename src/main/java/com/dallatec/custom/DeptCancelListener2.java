/*
 * Negative-button handler of the dept choice dialog; it does nothing, so no selection is applied
 * or saved.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class DeptCancelListener2 implements DialogInterface.OnClickListener {
	final OrderQueryDialog owner;

	DeptCancelListener2(OrderQueryDialog orderQueryDialog) {
		owner = orderQueryDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
