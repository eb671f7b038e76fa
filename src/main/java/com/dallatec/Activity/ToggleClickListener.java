/*
 * Toggles whether patient info is shown and saves the new state. It then shows or hides the list
 * for the given view to match.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.TextView;

class ToggleClickListener implements View.OnClickListener {
	final AEcgOrderActivity activity;
	private final TextView view;

	ToggleClickListener(AEcgOrderActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View clicked) {
		// Both branches save the flipped value, so the stored setting equals infoDisplayed.
		if (this.activity.infoDisplayed) {
			this.activity.infoDisplayed = false;
			this.activity.savePatInfoDisplay(this.activity.infoDisplayed);
		} else {
			this.activity.infoDisplayed = true;
			this.activity.savePatInfoDisplay(this.activity.infoDisplayed);
		}

		if (this.activity.infoDisplayed) {
			this.activity.showList(this.view);
		} else {
			this.activity.hideList(this.view);
		}

	}
}
