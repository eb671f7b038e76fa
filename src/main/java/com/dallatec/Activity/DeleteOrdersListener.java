/*
 * Handles confirmation of a multi-order delete. A progress dialog replaces any previous one, and
 * the orders are removed through deleteOrders, or in demo mode only from the in-memory list. The
 * confirmed flag is then cleared.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;

import java.util.ArrayList;

class DeleteOrdersListener implements DialogInterface.OnClickListener {
	final AEcgOrderActivity activity;
	private final ArrayList orders;

	DeleteOrdersListener(AEcgOrderActivity activity, ArrayList orders) {
		this.activity = activity;
		this.orders = orders;
	}

	public void onClick(DialogInterface dialog, int which) {

			// The old dialog is closed before the field is overwritten, so it is not left showing
			// without a reference.
			DialogUtil.dismissDialog(this.activity.loadingDialog);
			this.activity.loadingDialog = DialogUtil.showProgressDialog(this.activity, R.string.order_del_data);
			if (AppSettings.getInstance().getDemo() == 0) {
				this.activity.deleteOrders(this.orders);
			} else {
				this.activity.orderList.removeAll(this.orders);
				this.activity.refreshOrderList(this.activity.orderList);
				this.activity.reloadAutoComplete();
				this.activity.handler.sendEmptyMessage(1);
			}

			this.activity.orderConfirmed = false;

	}
}
