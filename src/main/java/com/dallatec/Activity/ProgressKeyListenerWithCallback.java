/*
 * Used by showWithCallback; like ProgressKeyListener, it consumes only the back key, so back never
 * cancels the dialog.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListenerWithCallback implements DialogInterface.OnKeyListener {
	final LoadingDialog dialog;

	ProgressKeyListenerWithCallback(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} 

		return false;
	}

}
