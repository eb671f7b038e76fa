/*
 * Dialog click listener that reports cancel as result code 1, with a null value, to the
 * ValueResultCallback given at construction, whichever button fired.
 */
package com.dallatec.util;

import android.content.DialogInterface;

import com.dallatec.Activity.ValueResultCallback;

class NegativeClickListener implements DialogInterface.OnClickListener {

	private final ValueResultCallback resultCallback;

	NegativeClickListener(ValueResultCallback resultCallback) {

		this.resultCallback = resultCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resultCallback.onResult(1, null);
	}

}
