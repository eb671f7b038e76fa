/*
 * Background polling loop that periodically recounts and reloads the activity's current page and
 * posts the result to the activity's handler. Each pass works out the wait interval, queries with
 * the current search text, sends a Message (what 0 with the list, or a code set from the
 * exception), then waits on the shared waitLock. A notifyAll on that lock, as QueryCallback does,
 * ends the wait early and triggers an immediate query.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

class PollingRunnable implements Runnable {
	final EcgOrderActivity activity;
	private int interval;

	public PollingRunnable(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Stops when the activity sets loaderCancelled or the thread is interrupted;
			// Thread.interrupted also clears the flag it reads.
			while ((!this.activity.loaderCancelled)
					&& (!Thread.interrupted())) {
				// The configured interval is in seconds; for example, a setting of 0 with
				// timeoutSeconds 30 yields 30000 ms.
				this.interval = (AppSettings.getInstance().getIntervalTime() * 1000);
				// fall back to the activity's own interval when none is configured
				this.interval = (this.interval != 0 ? this.interval
						: this.activity.timeoutSeconds * 1000);
				String recordGuid = this.activity.getSearchText();
				if (this.interval != 0) {
					// A new Message is obtained each pass because a sent message belongs to the
					// handler's queue and cannot be reused.
					Message msg = this.activity.handler.obtainMessage();
					try {
						long ts = this.activity.orderDao
								.countOrders(recordGuid);
						this.activity.setTotalCount(ts);
						msg.obj = this.activity.orderDao
								.queryOrderItems(
										Integer
												.valueOf(this.activity.currentPage),
										Integer
												.valueOf(this.activity.pageSize),
										recordGuid);
						msg.what = 0;
						this.activity.handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						EcgConstants.setMessageWhat(e, msg);
						this.activity.handler.sendMessage(msg);
					}

					// wait needs the monitor of waitLock to be held, hence the synchronized block;
					// an interrupt during the wait throws and ends the loop.
					synchronized (EcgOrderActivity.waitLock) {
						EcgOrderActivity.waitLock.wait(this.interval);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
