/*
 * Loads one page of orders for a search key in the background and shows it in the activity's list.
 * onPreExecute opens a cancellable loading dialog, queryList counts and queries, and handleResult
 * refills the adapter or shows an error. The dialog is then dismissed and search focus cleared.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;

import java.util.ArrayList;

class QueryListTask extends AsyncTask<Object, Long, Message> implements
		DialogCallback {
	private LoadingDialog progressDialog;
	final EcgOrderActivity activity;

	QueryListTask(EcgOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the String search key, and params[1] and params[2] are the Integer page number
	 * and page size; the wrong types throw ClassCastException and end up as code 1.
	 */
	protected Message queryList(Object... params) {
		Message msg = new Message();
		try {
			long ts = this.activity.orderDao.countOrders((String) params[0]);
			this.activity.setTotalCount(ts);
			msg.obj = this.activity.orderDao.queryOrderItems((Integer) params[1],(Integer)params[2],(String) params[0]);
			msg.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// DatabaseException and unknown errors both map to 1 (query failed),
			// NetConnectException to 2 and SocketFailException to 3.
			if ((e instanceof DatabaseException))
				msg.what = 1;
			else if ((e instanceof NetConnectException))
				msg.what = 2;
			else if ((e instanceof SocketFailException))
				msg.what = 3;
			else {
				msg.what = 1;
			}
		}

		return msg;
	}

	@Override
	public void onDialogCancel() {
		// Cancelling stops onPostExecute from running, so handleResult and its dismiss are skipped
		// for a cancelled query.
		cancel(true);
	}

	protected void handleResult(Message msg) {
		switch (msg.what) {
		case 0:
			ArrayList orders = (ArrayList) msg.obj;

			if ((orders != null) && (orders.size() > 0)) {
				this.activity.orderAdapter.clear();
				this.activity.orderAdapter.addItems(orders, 0);
			} else {
				this.activity.orderAdapter.clear();
			}

			// Selected-list mode re-checks the new rows, except examined ones, so the selection
			// survives paging.
			if (this.activity.usingSelectedList) {
				this.activity.orderAdapter.setCheckedExcludingExamined(true);
			}

			this.activity.updatePageControls();
			break;
		case 1:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_query_fail, 500).show();
			break;
		case 2:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_net_no_connect, 500).show();
			break;
		case 3:
			this.activity.restorePage();
			Toast.makeText(this.activity, R.string.msg_server_con_fail, 500)
					.show();
		}

		// Runs for every code, so the dialog closes and focus is cleared whether the query worked
		// or not.
		this.progressDialog.dismiss();
		this.activity.clearSearchFocus();
	}

	@Override
	protected Message doInBackground(Object... params) {
		return queryList(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity);
		this.progressDialog.showWithCallback("", "", this);
	}
}
