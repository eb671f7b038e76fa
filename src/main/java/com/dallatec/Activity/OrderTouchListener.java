/*
 * Hides the soft keyboard on every touch of the bound view. Returning false leaves the touch to
 * the view's normal handling.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

class OrderTouchListener implements View.OnTouchListener {
	final AEcgOrderActivity activity;

	OrderTouchListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
