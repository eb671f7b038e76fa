/*
 * Reloads the activity's list when a sort completes with a true result; a false result leaves the
 * list as it is.
 */
package com.dallatec.Activity;

class SortCallback implements com.dallatec.custom.SortCallback {
	final EcgOrderActivity activity;

	SortCallback(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			this.activity.reloadList();
		}
	}
}
