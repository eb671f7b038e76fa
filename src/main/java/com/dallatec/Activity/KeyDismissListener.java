/*
 * Hides the soft keyboard on any key event in the dialog. Returning false lets the dialog still
 * handle the key itself, such as Back.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
	final AEcgOrderActivity activity;

	KeyDismissListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
