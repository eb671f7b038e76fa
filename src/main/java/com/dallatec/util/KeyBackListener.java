/*
 * Dialog key listener that consumes Back by returning true, so Back cannot close the dialog; other
 * keys pass on.
 */
package com.dallatec.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
