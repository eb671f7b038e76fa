/*
 * Fetches orders in the background and, in local mode, replaces the activity's list with the
 * current page. onPreExecute opens a cancellable loading dialog, with this task as its callback.
 * queryOrders queries by the search key and, when local mode returns rows, records figures from
 * the last row, then recounts and re-pages. handleResult either toasts that nothing new arrived,
 * fills the adapter and reports the figures, or shows a connection message. The dialog is
 * dismissed at the end of handleResult.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.ServerConnectException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;

class DownloadOrdersTask extends AsyncTask<Object, Long, Message> implements
		DialogCallback {
	private LoadingDialog progressDialog;
	final EcgOrderActivity activity;
	/**
	 * Starts at 700 and is overwritten in onPreExecute with the value of getWorkingMode.
	 */
	private int refreshInterval = 700;
	private int age = 0;
	private int ageUnit = 0;
	private int lastIndex = 0;

	DownloadOrdersTask(EcgOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the search key, cast to String for the count and page query; params[1] and
	 * params[2] are the Integer page number and page size.
	 */
	protected Message queryOrders(Object... params) {
		Message msg = new Message();

		try {
			ArrayList<Order_item_info> result = this.activity.orderDao
					.queryOrderItemsBy(params[0]);

			// Only a non-empty local-mode result is reduced to one page; in any other case the raw
			// result from queryOrderItemsBy goes to the UI unchanged.
			if ((AppSettings.getInstance().isLocalMode()) && (result != null)
					&& (result.size() > 0)) {
				// With 5 rows returned, lastIndex becomes 4, and age and ageUnit come from the row
				// at index 4.
				this.lastIndex = (result.size() - 1);
				this.age = ((Order_item_info) result.get(this.lastIndex))
						.getAge();
				// A non-numeric age unit makes parseInt throw NumberFormatException, which lands
				// in the final catch branch as code 1.
				this.ageUnit = Integer.parseInt(((Order_item_info) result
						.get(this.lastIndex)).getAge_unit());

				long ts = this.activity.orderDao
						.countOrders((String) params[0]);
				this.activity.setTotalCount(ts);
				result = (ArrayList<Order_item_info>) this.activity.orderDao
						.queryOrderItems((Integer) params[1], (Integer) params[2],
								(String) params[0]);
			}

			msg.obj = result;
			msg.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// ConnectException is a subclass of IOException, so it must be tested before the
			// IOException branch to get its own code 3; ServerConnectException gives 4 and
			// everything else gives 1.
			if ((e instanceof ConnectException))
				msg.what = 3;
			else if ((e instanceof SocketFailException))
				msg.what = 1;
			else if ((e instanceof XmlParseException))
				msg.what = 1;
			else if ((e instanceof ServerConnectException))
				msg.what = 4;
			else if ((e instanceof IOException))
				msg.what = 1;
			else if ((e instanceof DatabaseException))
				msg.what = 1;
			else {
				msg.what = 1;
			}
		}

		return msg;
	}

	@Override
	public void onDialogCancel() {
		// Cancelling with interruption means AsyncTask calls onCancelled instead of onPostExecute,
		// so handleResult does not run for a cancelled download.
		cancel(true);
	}

	protected void handleResult(Message msg) {
		switch (msg.what) {
		case 0:
			ArrayList orders = (ArrayList) msg.obj;
			// A null or empty list leaves the adapter untouched; break exits only the switch, so
			// the dialog is still dismissed below.
			if ((orders == null) || (orders.size() <= 0)) {
				Toast.makeText(this.activity, R.string.server_no_newdata, 500)
						.show();

				break;
			}
			if (AppSettings.getInstance().isLocalMode()) {
				this.activity.orderAdapter.clear();
				this.activity.orderAdapter.addItems(orders, 0);
				this.activity.updatePageControls();
				// The formatted message gets three numbers in the order lastIndex, ageUnit, age,
				// all taken from the last downloaded row.
				DialogUtil.showFormattedToast(this.activity,
						R.string.download_order_count,
						new int[] { this.lastIndex, this.ageUnit, this.age });
			} else if (AppSettings.getInstance().isNetMode()) {
			}
			break;
		case 1:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.download_not_conn, 500).show();
			break;
		case 3:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_net_no_connect, 500).show();
			break;
		case 4:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.download_not_conn, 500).show();
		}

		this.progressDialog.dismiss();
	}

	@Override
	protected Message doInBackground(Object... params) {
		return queryOrders(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity);
		this.progressDialog.showWithCallback("", "", this);
		// Read on the UI thread before the background step starts.
		this.refreshInterval = AppSettings.getInstance().getWorkingMode();
	}
}
