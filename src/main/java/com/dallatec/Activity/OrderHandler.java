package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;

import java.util.ArrayList;

/**
 * Runs order-list refreshes, download progress and error toasts on the UI thread by message code.
 */
class OrderHandler extends Handler {
	final AEcgOrderActivity activity;

	OrderHandler(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		int size;
		switch (message.what) {
			case 0:
				this.activity.startBackgroundTask();
				this.activity.autoPatId = AppSettings.getInstance().getAutoPatId();
				break;
			case 1:
				this.activity.orderAdapter.notifyDataSetChanged();
				this.activity.listAdapter.notifyDataSetChanged();
				this.activity.orderListView.setSelection(0);
				DialogUtil.dismissDialog(this.activity.orderProgressDialog);
				this.activity.dismissProgressDialog();
				// The count toast appears only once per download; clearing downloadTask stops it
				// repeating.
				if (this.activity.downloadTask != null && this.activity.downloadTask.getResult() != null) {
					if (this.activity.downloadCount > 0) {
						// Third value is new orders: 5 downloaded with 2 skipped shows 3.
						DialogUtil.showFormattedToast(this.activity, R.string.download_order_count, new int[]{this.activity.downloadCount, this.activity.downloadTotal, this.activity.downloadCount - this.activity.downloadSkipped});
					} else {
						DialogUtil.showToast(this.activity, R.string.server_no_newdata);
					}

					this.activity.downloadTask = null;
				}

				this.activity.updateCountText();
				this.activity.selectAllBox.setChecked(false);
				break;
			case 3:
				// download progress update, shown as a percentage
				size = message.getData().getInt("size");
				// Locks on downloadProgress, so it must be non-null before this message arrives;
				// the later null check cannot catch that.
				synchronized (this.activity.downloadProgress) {
					if (this.activity.downloadProgress != null && this.activity.downloadProgress.isDialogShowing()) {
						this.activity.downloadProgress.getProgressBar().setProgress(size);
						float progress = (float) this.activity.downloadProgress.getProgressBar().getProgress();
						float max = (float) this.activity.downloadProgress.getProgressBar().getMax();
						// A progress of 37 on a max of 200 shows 18%, truncated.
						int percent = (int) (progress / max * 100.0F);
						this.activity.downloadProgress.getProgressText().setText(String.valueOf(percent) + "%");
						// Closes itself on reaching max, so no separate finish message is needed.
						if (this.activity.downloadProgress.getProgressBar().getProgress() >= this.activity.downloadProgress.getProgressBar().getMax()) {
							this.activity.downloadProgress.close();
						}
					}

					// Returns directly, so case 3 never falls through to case 4.
					return;
				}
			case 4:
				String rs = (String) message.obj;
				NoOpSink.ignore(rs);
				if (rs == null) {
					this.activity.messageHandler.sendEmptyMessage(604);
				} else if (rs.equals("fail")) {
					this.activity.messageHandler.sendEmptyMessage(604);
				} else if (!rs.contains("result")) {
					this.activity.dismissProgressDialog();
					DialogUtil.showToast(this.activity, R.string.server_no_newdata);
				} else {
					this.activity.startSocketThread(rs);
				}
				break;
			case 5:
				ArrayList orders = (ArrayList) message.obj;
				// Appends, so callers must send only orders not loaded yet.
				this.activity.loadedOrders.addAll(orders);
				this.activity.refreshOrderList(this.activity.loadedOrders);
				this.activity.listAdapter.notifyDataSetChanged();
				break;
			case 6:
				this.activity.listAdapter.notifyDataSetChanged();
				this.activity.orderAdapter.notifyDataSetChanged();
				if (this.activity.orderProgressDialog != null && this.activity.orderProgressDialog.isShowing()) {
					this.activity.orderProgressDialog.dismiss();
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
