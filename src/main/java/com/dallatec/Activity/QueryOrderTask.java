/*
 * Looks up one order by its key in the background, then either opens it for editing or starts the
 * ECG screen. queryOrder loads the order, fills in any missing record or file guid, and picks what
 * 0 when an edit mode was passed and 4 when not. handleResult shows the edit dialog for 0, starts
 * the ECG activity for 4 and toasts errors 1 to 3. A cancellable loading dialog is used only in
 * working mode 701.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;

import java.util.UUID;

class QueryOrderTask extends AsyncTask<Object, Long, Message> implements
		DialogCallback {
	private Integer editMode = null;
	private LoadingDialog progressDialog;
	final EcgOrderActivity activity;

	QueryOrderTask(EcgOrderActivity activity) {
		this.activity = activity;
	}

	// make sure both guids are set, sharing one value when either is missing
	private void fillGuids(Order_form order) {
		// Blank record and file guids both get one new UUID; one blank guid copies the other; two
		// present guids are left unchanged.
		if ((StringUtils.isBlank(order.getRecord_guid()))
				&& (StringUtils.isBlank(order.getFile_guid()))) {
			String id = UUID.randomUUID().toString();
			order.setRecord_guid(id);
			order.setFile_guid(id);
		} else if ((StringUtils.isBlank(order.getRecord_guid()))
				&& (!StringUtils.isBlank(order.getFile_guid()))) {
			order.setRecord_guid(order.getFile_guid());
		} else if ((!StringUtils.isBlank(order.getRecord_guid()))
				&& (StringUtils.isBlank(order.getFile_guid())))
			order.setFile_guid(order.getRecord_guid());
	}

	protected Message queryOrder(Object... params) {
		String patGuid = (String) params[0];
		// The second parameter is optional; without it editMode stays null and the result code
		// becomes 4.
		if (params.length > 1) {
			this.editMode = ((Integer) params[1]);
		}
		Message msg = new Message();
		Order_form patOrder = null;
		try {
			// A null return makes fillGuids throw when it calls a getter, so that case goes
			// through the catch branch like any other error.
			patOrder = this.activity.orderDao.findOrderByNo(patGuid);

			NoOpSink.ignore(patOrder);

			fillGuids(patOrder);
			msg.obj = patOrder;
			// editMode decides the route: non-null leads to the edit dialog, null to opening the
			// ECG activity.
			if (this.editMode != null) {
				msg.what = 0;
			} else {
				msg.what = 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = patOrder;
			EcgConstants.setMessageWhat(e, msg);
		}
		return msg;
	}

	@Override
	public void onDialogCancel() {
		cancel(true);
	}

	protected void handleResult(Message msg) {
		// Uses the same mode test as onPreExecute, the only place progressDialog is created; in
		// other modes it stays null and must not be dismissed.
		if (this.activity.workingMode == 701) {
			this.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			// A new dialog is created only when none exists or the existing one is hidden, so
			// repeated results do not stack edit dialogs.
			if ((this.activity.orderDialog == null)||!this.activity.orderDialog.isShowing()) {
				this.activity.orderDialog = new NewOrderDialog(this.activity, (Order_form)msg.obj, editMode);
				this.activity.orderDialog.setCallback(this.activity,
						FormOperation.ORDER_EDIT);
				this.activity.orderDialog.show();
			}
			break;
		case 1:
			Toast.makeText(this.activity, R.string.msg_query_fail, 500).show();
			break;
		case 2:
			Toast.makeText(this.activity, R.string.msg_net_no_connect, 500).show();
			break;
		case 3:
			Toast.makeText(this.activity, R.string.msg_server_con_fail, 500).show();
			break;
		case 4:
			this.activity.openEcgActivity((Order_form) msg.obj);
		}
	}

	@Override
	protected Message doInBackground(Object... params) {
		return queryOrder(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (this.activity.workingMode == 701) {
			this.progressDialog = new LoadingDialog(this.activity);
			this.progressDialog.showWithCallback("", "", this);
		}
	}
}
