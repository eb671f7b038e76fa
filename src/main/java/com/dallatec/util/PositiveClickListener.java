/*
 * Dialog click listener that reports confirm as result code 0, with a null value, to the
 * ValueResultCallback passed to its constructor, whichever button fired.
 */
package com.dallatec.util;

import android.content.DialogInterface;

import com.dallatec.Activity.ValueResultCallback;

class PositiveClickListener implements DialogInterface.OnClickListener {

	private final ValueResultCallback resultCallback;

	PositiveClickListener(ValueResultCallback resultCallback) {

		this.resultCallback = resultCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			resultCallback.onResult(0, null);
		
	}

}
