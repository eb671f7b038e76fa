/*
 * Deletes the one order whose context menu was opened, once the user confirms in the dialog, and
 * then refreshes the order screen.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.dallatec.bean.OrderItemInfo;

import java.util.ArrayList;

class ContextDeleteListener implements DialogInterface.OnClickListener {
	final AEcgOrderActivity activity;
	private final AdapterView.AdapterContextMenuInfo info;

	ContextDeleteListener(AEcgOrderActivity activity, AdapterView.AdapterContextMenuInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onClick(DialogInterface dialog, int which) {
			// The menu position indexes displayList, the rows as currently shown, not the full
			// orderList.
			OrderItemInfo order = (OrderItemInfo) this.activity.displayList.get(this.info.position);
			// deleteOrders takes a list, so the single order is wrapped in a one-element list.
			ArrayList orders = new ArrayList();
			orders.add(order);
			this.activity.deleteOrders(orders);
			this.activity.reloadAutoComplete();
			// Message 1 makes OrderHandler refresh both adapters, scroll to the top, close dialogs
			// and update the count text.
			this.activity.handler.sendEmptyMessage(1);
			this.activity.orderConfirmed = false;

	}
}
