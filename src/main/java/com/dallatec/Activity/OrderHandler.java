/*
 * Runs the order screen's updates, keyed by message.what, on the thread that created it. Codes 0
 * to 6 reload or refresh the list and show download progress, and 201 to 205 show network toasts.
 * Codes 602 to 607 pass to updateDownloadProgress, and message 4 can itself send 604. Listeners in
 * this package send 1 after deletes and 6 after a load.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;

import java.util.ArrayList;

class OrderHandler extends Handler {
	final AEcgOrderActivity activity;

	OrderHandler(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		int size;
		switch (message.what) {
			case 0:
				this.activity.loadOrders();
				// The auto patient id is re-read from settings after each load.
				this.activity.autoPatientId = AppSettings.getInstance().getAutoPatId();
				break;
			case 1:
				this.activity.mAdapter.notifyDataSetChanged();
				this.activity.listAdapter.notifyDataSetChanged();
				// The list scrolls back to the first row after every refresh.
				this.activity.orderListView.setSelection(0);
				DialogUtil.dismissDialog(this.activity.loadingDialog);
				this.activity.dismissProgressDialog();
				// The count toast appears only once per download; clearing queryTask stops it
				// repeating.
				if (this.activity.queryTask != null && this.activity.queryTask.getResult() != null) {
					if (this.activity.receivedCount > 0) {
						// The three numbers are received, updated, and received minus matched. For
						// example, 10 received, 3 updated and 4 matched give 10, 3 and 6.
						DialogUtil.showFormattedToast(this.activity, R.string.download_order_count, new int[]{this.activity.receivedCount, this.activity.updatedCount, this.activity.receivedCount - this.activity.matchedCount});
					} else {
						DialogUtil.showToast(this.activity, R.string.server_no_newdata);
					}

					this.activity.queryTask = null;
				}

				this.activity.updateCountText();
				// Select-all is unticked after each refresh.
				this.activity.selectAllBox.setChecked(false);
				break;
			case 3:
				// download progress update, shown as a percentage
				size = message.getData().getInt("size");
				// Locks on downloadDialog, so it must be non-null before this message arrives;
				// the later null check cannot catch that.
				synchronized (this.activity.downloadDialog) {
					if (this.activity.downloadDialog != null && this.activity.downloadDialog.isShowing()) {
						this.activity.downloadDialog.getProgressBar().setProgress(size);
						float progress = (float) this.activity.downloadDialog.getProgressBar().getProgress();
						float max = (float) this.activity.downloadDialog.getProgressBar().getMax();
						// For example, progress 50 of max 200 gives 25%, and the dialog closes
						// once progress reaches max.
						int percent = (int) (progress / max * 100.0F);
						this.activity.downloadDialog.getRateText().setText(String.valueOf(percent) + "%");
						if (this.activity.downloadDialog.getProgressBar().getProgress() >= this.activity.downloadDialog.getProgressBar().getMax()) {
							this.activity.downloadDialog.dismiss();
						}
					}

					return;
				}
			case 4:
				String rs = (String) message.obj;
				NoOpSink.ignore(rs);
				// A null or "fail" result is handled as code 604. Text without "result" means no
				// new orders, and anything else starts the socket transfer with that text.
				if (rs == null) {
					this.activity.handler.sendEmptyMessage(604);
				} else if (rs.equals("fail")) {
					this.activity.handler.sendEmptyMessage(604);
				} else if (!rs.contains("result")) {
					this.activity.dismissProgressDialog();
					DialogUtil.showToast(this.activity, R.string.server_no_newdata);
				} else {
					this.activity.startSocketThread(rs);
				}
				break;
			case 5:
				ArrayList orders = (ArrayList) message.obj;
				// Case 5 appends a batch to the existing list rather than replacing it.
				this.activity.orderList.addAll(orders);
				this.activity.refreshOrderList(this.activity.orderList);
				this.activity.listAdapter.notifyDataSetChanged();
				break;
			case 6:
				this.activity.listAdapter.notifyDataSetChanged();
				this.activity.mAdapter.notifyDataSetChanged();
				if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
					this.activity.loadingDialog.dismiss();
				}

				this.activity.updateCountText();
				break;
			case 201:
				DialogUtil.showToast(this.activity, R.string.network_not_conn);
				break;
			case 204:
				DialogUtil.showToast(this.activity, R.string.download_noremoteip_error);
				break;
			case 205:
				DialogUtil.showToast(this.activity, R.string.order_download_noSignal);
				break;
			case 602:
				this.activity.updateDownloadProgress(602);
				break;
			case 604:
				this.activity.updateDownloadProgress(604);
				break;
			case 605:
				this.activity.updateDownloadProgress(605);
				break;
			case 606:
				this.activity.updateDownloadProgress(606);
				break;
			case 607:
				this.activity.updateDownloadProgress(607);
		}

	}
}
