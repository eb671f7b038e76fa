package com.dallatec.Activity;

import android.content.DialogInterface;

/**
 * Cancelling the dialog releases the screen-orientation lock.
 */
class LoginProgressCancelListener implements DialogInterface.OnCancelListener {
	final AEcgLoginActivity activity;

	LoginProgressCancelListener(AEcgLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the orientation lock is released; the dialog closes by itself.
	 */
	public void onCancel(DialogInterface dialog) {
		this.activity.screenLock.cancelRequest();
	}
}
