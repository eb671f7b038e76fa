/*
 * Forwards a button tap to the activity as action code 51.
 */
package com.dallatec.Activity;

import android.view.View;

class EcgClickListener implements View.OnClickListener {

	EcgClickListener(final AEcgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleAction(51);

	}
	final AEcgActivity activity;
}
