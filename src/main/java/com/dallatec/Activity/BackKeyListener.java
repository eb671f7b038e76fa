/*
 * Key handler for the order dialog that consumes the Back key by returning true, so the dialog
 * does not act on it; other keys pass through.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	BackKeyListener(final NewOrderDialog form) {
		this.form = form;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	final NewOrderDialog form;
}
