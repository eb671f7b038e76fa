/*
 * Reloads all orders into the order screen. It then asks for message 6 after 100 ms, which
 * refreshes the adapters, closes the loading dialog and updates the count.
 */
package com.dallatec.Activity;

class LoadOrdersRunnable implements Runnable {
	final AEcgOrderActivity activity;

	LoadOrdersRunnable(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.orderList = this.activity.queryOrders(0, 0);
		this.activity.refreshOrderList(this.activity.orderList);
		this.activity.reloadAutoComplete();
		this.activity.handler.sendEmptyMessageDelayed(6, 100L);
	}
}
