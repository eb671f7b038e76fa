/*
 * Dialog button listener bound to the order activity whose click handler is empty, so pressing the
 * button triggers nothing here.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final EcgOrderActivity activity;

	DismissClickListener2(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
