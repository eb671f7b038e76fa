/*
 * Deletes a list of order item objects in the background, then refreshes the activity's current
 * page with the same search filter. The flow is the same as for key-based deletion. onPreExecute
 * opens a loading dialog and captures the search text. deleteItems removes the items, recounts and
 * queries the page, and reports through Message.what: 0 for success, 1 to 4 for failures.
 * handleResult refills the adapter, resets the check boxes and always dismisses the dialog.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;

import java.util.ArrayList;
import java.util.List;

class DeleteOrderItemsTask extends
		AsyncTask<ArrayList<Order_item_info>, Long, Message> {
	private ArrayList<Order_item_info> items;
	private LoadingDialog progressDialog;
	private String recordGuid;
	final EcgOrderActivity activity;

	DeleteOrderItemsTask(EcgOrderActivity activity) {
		this.activity = activity;
	}

	protected Message deleteItems(ArrayList<Order_item_info>... params) {
		this.items = params[0];
		Message msg = new Message();
		try {
			// Takes whole item objects rather than keys; the recount and reload after it still
			// filter by recordGuid.
			this.activity.orderDao.deleteOrderItems(this.items);
			long ts = this.activity.orderDao.countOrders(this.recordGuid);
			this.activity.setTotalCount(ts);
			msg.obj = this.activity.orderDao.queryOrderItems(
					Integer.valueOf(this.activity.currentPage),
					Integer.valueOf(this.activity.pageSize), this.recordGuid);
			msg.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception type picks the code: DatabaseException 1, NetConnectException 2,
			// SocketFailException 3, any other 4; codes 1, 3 and 4 all show the delete-failed
			// message.
			if ((e instanceof DatabaseException))
				msg.what = 1;
			else if ((e instanceof NetConnectException))
				msg.what = 2;
			else if ((e instanceof SocketFailException))
				msg.what = 3;
			else {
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

			// Which box is reset depends on how the rows were chosen: the selected-list path also
			// clears selectedKeys and leaves usingSelectedList false for later loads.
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

		// Dismissed after success and after every failure code, since each case falls through to
		// here.
		this.progressDialog.dismiss();
	}

	protected void updateProgress(Long... numbers) {
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		updateProgress(values);
	}

	@Override
	protected Message doInBackground(ArrayList<Order_item_info>... params) {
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
		// Captured on the UI thread before the background step, which reads recordGuid for the
		// recount and page query.
		this.recordGuid = this.activity.getSearchText();
	}
}
