package com.dallatec.barCode;

import android.content.DialogInterface;

/**
 * Cancel listener for the barcode dialog; cancelling keeps the stored record unchanged.
 */
class BarcodeDialogCancelListener implements DialogInterface.OnCancelListener {

	final BarCodePreference preference;

	BarcodeDialogCancelListener(BarCodePreference preference) {
		this.preference = preference;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
