/*
 * Deletes a list of order keys off the UI thread, then reloads the activity's current page.
 * onPreExecute runs on the UI thread: it shows a loading dialog and reads the search text into
 * recordGuid. deleteItems then deletes, recounts and queries the page in the background, and
 * handleResult applies the outcome back on the UI thread. The two halves pass a Message between
 * them: what is 0 on success or 1 to 4 for the kind of failure, and obj holds the page list.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;

import java.util.List;

class DeleteItemsTask extends AsyncTask<List<String>, Long, Message> {
	private List<String> items;
	final EcgOrderActivity activity;
	private String recordGuid;
	private LoadingDialog progressDialog;

	DeleteItemsTask(EcgOrderActivity activity) {
		this.activity = activity;
	}

	protected Message deleteItems(List<String>... params) {
		this.items = params[0];
		Message msg = new Message();
		try {
			this.activity.orderDao.deleteOrders(this.items);

			// Recount under the same search filter so the page controls match the rows that remain
			// after the delete.
			long ts = this.activity.orderDao.countOrders(this.recordGuid);
			this.activity.setTotalCount(ts);
			msg.obj = this.activity.orderDao.queryOrderItems(
					Integer.valueOf(this.activity.currentPage),
					Integer.valueOf(this.activity.pageSize), this.recordGuid);
			msg.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Failure codes are 1 for a database error, 2 for no network, 3 for a socket failure
			// and 4 for anything else; only code 2 gets the no-connection message.
			if ((e instanceof DatabaseException)) {
				msg.what = 1;
			} else if ((e instanceof NetConnectException)) {
				msg.what = 2;
			} else if ((e instanceof SocketFailException)) {
				msg.what = 3;
			} else {
				msg.what = 4;
			}
		}
		return msg;
	}

	protected void handleResult(Message msg) {
		switch (msg.what) {
		case 0:
			List orders = (List) msg.obj;
			this.activity.orderAdapter.clear();
			if (orders != null) {
				this.activity.orderAdapter.addItems(orders, 0);
			}

			// After deleting from the selected list, the selection is emptied and its box
			// unchecked; otherwise only the select-all box is cleared, so no check state refers to
			// removed rows.
			if (this.activity.usingSelectedList) {
				this.activity.usingSelectedList = false;
				this.activity.selectedKeys.clear();
				if (this.activity.cancelSelectCheck.isChecked()) {
					this.activity.cancelSelectCheck.setChecked(false);
				}
			} else if (this.activity.selectAllCheck.isChecked()) {
				this.activity.selectAllCheck.setChecked(false);
			}

			this.activity.updatePageControls();
			break;
		case 1:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_delete_fail, 500).show();
			break;
		case 2:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_net_no_connect, 500).show();
			break;
		case 3:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_delete_fail, 500).show();
			break;
		case 4:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_delete_fail, 500).show();
		}

		// Reached after every branch, failures included, so the dialog opened in onPreExecute is
		// closed once a result arrives.
		this.progressDialog.dismiss();
	}

	protected void updateProgress(Long... numbers) {
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		updateProgress(values);
	}

	@Override
	protected Message doInBackground(List<String>... params) {
		return deleteItems(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity);
		this.progressDialog.showMessage("", "");
		// Read here on the UI thread before doInBackground starts, so the background recount and
		// query use the filter in effect when the delete began.
		this.recordGuid = this.activity.getSearchText();
	}
}
