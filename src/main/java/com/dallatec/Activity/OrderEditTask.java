/*
 * Loads an order by its number off the UI thread and, if it is found, opens NewOrderDialog to edit
 * it at the given list position. The arguments are the order number and an optional Integer
 * position. The position is kept in a field because onResult needs it on the UI thread after the
 * background step.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.EcgConstants;

class OrderEditTask extends AsyncTask implements DialogCallback {
	private LoadingDialog progressDialog;
	private Integer position = null;
	final EcgFileActivity activity;

	OrderEditTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message loadOrder(Object... parm) {
		Order_form orderInfo = null;
		String orderId = (String) parm[0];
		if (parm.length > 1) {
			position = (Integer) parm[1];
		}
		Message result = new Message();
		try {
			orderInfo = activity.orderDao.findOrderByNo(orderId);
			// A missing order or a missing position gives code 4, which onResult has no case for,
			// so only the loading dialog closes.
			if (orderInfo != null && position != null) {
				result.obj = orderInfo;
				result.what = 0;
			} else {
				result.what = 4;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// orderInfo is still null here if the lookup itself threw.
			result.obj = orderInfo;
			EcgConstants.setMessageWhat(e, result);
		}
		return result;
	}

	@Override
	public void onDialogCancel() {
		this.cancel(true);
	}

	protected void onResult(Message result) {
		progressDialog.dismiss();
		 switch (result.what) {
		case 0:
			Order_form orderInfo = (Order_form) result.obj;
			activity.orderDialog = new NewOrderDialog(activity,orderInfo, position.intValue());
			// Registers the activity as the dialog's callback, tagged with ORDER_EDIT.
			activity.orderDialog.setCallback(activity,
					FormOperation.ORDER_EDIT);
			activity.orderDialog.show();
			break;
		case 1:
			Toast.makeText(activity, R.string.msg_query_fail,
					500).show();
			break;

		case 2:
			Toast.makeText(activity, R.string.msg_net_no_connect,
					500).show();
			break;

		case 3:
			Toast.makeText(activity, R.string.msg_server_con_fail,
					500).show();
			break;
		}
	}

	// 多线程处理

	@Override
	protected Object doInBackground(Object... params) {
		return loadOrder(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.showWithCallback("", "", this);
	}
}
