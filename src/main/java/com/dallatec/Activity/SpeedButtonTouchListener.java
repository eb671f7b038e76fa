/*
 * While no sampling runs, swaps the speed button's background on press and release; during
 * sampling the background is left unchanged.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.dallatec.R;

class SpeedButtonTouchListener implements android.view.View.OnTouchListener {
	final AEcgActivity activity;

	SpeedButtonTouchListener(AEcgActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!activity.isSampling) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				activity.speedButton.setBackgroundResource(R.drawable.choose_bk);
        	} else if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.speedButton.setBackgroundResource(R.drawable.unchoose_bk);
			}
		}
		// Returning false leaves the touch event unconsumed, so the view's own handling still
		// runs.
		return false;
    }
}
