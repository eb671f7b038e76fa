package com.dallatec.Activity;

class QueryCallback implements com.dallatec.custom.QueryCallback {
	final EcgOrderActivity activity;

	QueryCallback(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			// For request code 701 no new task is started: the dialog is shown and the waiting
			// polling thread is woken so its next query runs at once.
			if (this.activity.requestCode == 701) {
				activity.loadingDialog = new LoadingDialog(activity);
				activity.loadingDialog.showMessage("", "");
				// wake the polling thread so it queries right away
				synchronized (EcgOrderActivity.waitLock) {
					EcgOrderActivity.waitLock.notifyAll();
				}
			} else {
				activity.refreshOrders(null);
			}
		}
	}
}
