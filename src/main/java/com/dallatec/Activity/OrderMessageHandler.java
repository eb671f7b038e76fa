/*
 * Applies query results to the order screen on the thread the handler runs on. The what codes
 * follow the tasks' scheme: 0 carries a list of orders in obj, and 1, 2, 3 and others are
 * failures. After every message the loading dialog, if present, is dismissed and dropped, and
 * search focus is cleared.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;

import java.util.List;

class OrderMessageHandler extends Handler {
	final EcgOrderActivity activity;

	OrderMessageHandler(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List orders = (List) msg.obj;
			if (orders != null) {
				this.activity.orderAdapter.clear();
				this.activity.orderAdapter.addItems(orders, 0);
			} else {
				this.activity.orderAdapter.clear();
			}
			if (this.activity.selectAllCheck.isChecked()) {
				this.activity.selectAllCheck.setChecked(false);
			}

			// In selected-list mode the freshly loaded rows are checked again, leaving examined
			// entries out.
			if (this.activity.usingSelectedList) {
				this.activity.orderAdapter.setCheckedExcludingExamined(true);
			}
			this.activity.updatePageControls();
			break;
		case 1:
			this.activity.restorePage();
			// Failure toasts appear only while a loader exists, as QueryCallback creates before
			// waking the poller; messages with no loader restore the page without a toast.
			if (this.activity.loader != null) {
				Toast.makeText(this.activity, R.string.msg_query_fail, 500).show();
			}

			break;
		case 2:
			this.activity.restorePage();
			if (this.activity.loader != null) {
				Toast.makeText(this.activity, R.string.msg_net_no_connect,
						500).show();
			}
			break;
		case 3:
			this.activity.restorePage();
			if (this.activity.loader != null) {
				Toast.makeText(this.activity, R.string.msg_server_con_fail, 500)
						.show();
			}

			break;
		// Any unrecognised code is treated as a server connection failure and shown for longer,
		// duration 1000 instead of 500.
		default:
			this.activity.restorePage();
			if (this.activity.loader != null) {
				Toast.makeText(this.activity, R.string.msg_server_con_fail, 1000)
						.show();
			}
		}
		// Setting loader to null after dismissing means later polling results with no dialog
		// produce no toasts.
		if (this.activity.loader != null) {
			this.activity.loader.dismiss();
			this.activity.loader = null;
		}

		this.activity.clearSearchFocus();
	}
}
