/*
 * Dialog button listener tied to the order activity; its click handler runs no code, so the button
 * has no effect of its own here.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final EcgOrderActivity activity;

	CancelClickListener(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
