package com.dallatec.Activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog abandons the activity's pending service request.
 */
class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
	final AEcgLoginActivity activity;

	LoginDialogCancelListener(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the request is cancelled; the dialog closes by itself.
	 */
	public void onCancel(DialogInterface dialog) {
		this.activity.serviceHelper.cancelRequest();
	}
}
