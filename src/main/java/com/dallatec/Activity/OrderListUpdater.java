/*
 * Runnable that shows a given order list. For a non-null, non-empty list it refreshes the
 * activity's order list and autocomplete, then sends message 1 to the handler. A null or empty
 * list leaves everything as it was and sends nothing.
 */
package com.dallatec.Activity;

import com.dallatec.bean.OrderItemInfo;

import java.util.ArrayList;

class OrderListUpdater implements Runnable {
    final AEcgOrderActivity activity;
    ArrayList<OrderItemInfo> entries;

    public OrderListUpdater(AEcgOrderActivity activity, ArrayList entries) {
        this.activity = activity;
        this.entries = entries;
    }

    public void run() {
        if (entries != null) {
            if (entries.size() > 0) {
                activity.refreshOrderList(entries);
                activity.reloadAutoComplete();
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
