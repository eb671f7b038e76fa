/*
 * Gesture callback that opens the lead picker on a long press; other gestures keep
 * SimpleOnGestureListener's defaults. The list shows EcgConstants.LEAD_ORDER_STANDARD, checks the
 * stored "leadNum" index (default "1") and hands the pick to LeadSelectListener, which reaches the
 * touch listener's lead and holders through owner.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

class LeadChoiceGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WaveTouchListener owner;

	LeadChoiceGestureListener(WaveTouchListener touchListener) {
		owner = touchListener;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(R.string.choose_rhythm);
		builder.setSingleChoiceItems(EcgConstants.LEAD_ORDER_STANDARD, Integer
				.parseInt(AppSettings.getInstance().getString2("leadNum", "1",
						AppSettings.persistMode)), new LeadSelectListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
}
