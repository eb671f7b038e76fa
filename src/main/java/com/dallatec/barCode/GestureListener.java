package com.dallatec.barCode;

import android.content.DialogInterface;

/**
 * Cancel listener for the barcode dialog; cancelling keeps the stored record unchanged.
 */
class GestureListener implements DialogInterface.OnCancelListener {

	final BarCodePreference preference;

	GestureListener(BarCodePreference preference) {
		this.preference = preference;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
