package com.dallatec.Activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog releases the screen-orientation lock.
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
	final AEcgLoginActivity activity;

	LoginCancelListener(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the orientation lock is released; the dialog closes by itself.
	 */
	public void onCancel(DialogInterface dialog) {
		this.activity.screenLock.cancelRequest();
	}
}
