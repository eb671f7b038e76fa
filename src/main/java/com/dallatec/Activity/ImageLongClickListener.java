/*
 * Lets a long press on the left edge of the wave view cycle its display mode, but only while no
 * sampling is running.
 */
package com.dallatec.Activity;

import android.graphics.Rect;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
	final AEcgActivity activity;

	ImageLongClickListener(AEcgActivity activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View view) {
		if (!this.activity.isSampling) {
			Rect bounds = new Rect(this.activity.waveSurface.getLeft(), this.activity.waveSurface.getTop(), this.activity.waveSurface.getRight(), this.activity.waveSurface.getBottom());
			// The test uses the last recorded touch point against the surface's bounds taken from
			// its left, top, right and bottom.
			if (this.activity.sampleController.pointInLeftEighth(this.activity.lastTouchPoint, bounds)) {
				// cycles through the three display modes
				this.activity.displayMode++;
				if (this.activity.displayMode > 2) {
					this.activity.displayMode = 0;
				}

				// Controller and drawer both get the new mode so they stay matched.
				this.activity.sampleController.setDisplayMode(this.activity.displayMode);
				this.activity.waveDrawer.setLayoutMode(this.activity.displayMode);
			}
		}

		// Returning false leaves the long press unconsumed.
		return false;
	}
}
