/*
 * Swallows the back key so that a LoadingDialog shown with showMessage cannot be closed by it;
 * every other key is left to normal handling.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *  屏蔽返回按钮
 *
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
	final LoadingDialog dialog;

	ProgressKeyListener(LoadingDialog dialog) {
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
