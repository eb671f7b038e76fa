/*
 * Forwards a tap on any item of the adapter view to activity.onBtItemClick with the tapped view;
 * position and id are not passed on.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.AdapterView;

class SurfaceItemClickListener implements AdapterView.OnItemClickListener {
	final InitAEcgSurfaceActivity activity;

	SurfaceItemClickListener(InitAEcgSurfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onBtItemClick(view);
	}
}
