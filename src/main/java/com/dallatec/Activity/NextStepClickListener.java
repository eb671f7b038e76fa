/*
 * Starts InitAEcgSurfaceActivity with authority 2 and closes the current screen, but only on the
 * first counted tap.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.view.View;

class NextStepClickListener implements View.OnClickListener {
	final AEcgActivity activity;

	NextStepClickListener(AEcgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.startClickCount += 1;
		// The counter is incremented before the test, so a tap that moves it from 0 to 1 launches
		// the screen, while a second tap reaching 2 does nothing and no duplicate activity starts.
		if (this.activity.startClickCount <= 1) {
			Intent intent = new Intent(this.activity,
					InitAEcgSurfaceActivity.class);
			intent.putExtra("authority", 2);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
