/*
 * Reacts to a successful query request. In working mode 701 it shows a loader and wakes the
 * polling thread; otherwise it fetches the current page directly. A false result does nothing.
 */
package com.dallatec.Activity;

class QueryCallback implements com.dallatec.custom.QueryCallback {
	final EcgOrderActivity activity;

	QueryCallback(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			if (this.activity.workingMode == 701) {
				activity.loader = new LoadingDialog(activity);
				activity.loader.showMessage("", "");
				// wake the polling thread so it queries right away
				synchronized (EcgOrderActivity.waitLock) {
					EcgOrderActivity.waitLock.notifyAll();
				}
			} else {
				// Outside mode 701 no poller is signalled; the current page and size are loaded
				// through fetchPage instead.
				activity.fetchPage(activity.currentPage, activity.pageSize);
			}
		}
	}
}
