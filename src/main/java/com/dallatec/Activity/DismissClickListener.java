/*
 * A dialog button handler with no action, so a press has only the dialog's own default effect.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AEcgOrderActivity activity;

	DismissClickListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
