/*
 * Opens the tapped order, put into a Bundle under "orderInfo". It is either returned to the
 * calling activity or sent to AEcgActivity, and the order screen finishes either way.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dallatec.bean.OrderItemInfo;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final AEcgOrderActivity activity;

	OrderItemClickListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.hideKeyboard();
		// The position indexes displayList, the rows as shown.
		OrderItemInfo order = (OrderItemInfo) this.activity.displayList.get(position);
		Intent intent = new Intent(this.activity, AEcgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderInfo", order);
		intent.putExtras(bundle);
		// Opened for a result (from the acquisition screen) the order is handed back instead.
		if (this.activity.getCallingActivity() != null) {
			this.activity.setResult(Activity.RESULT_OK, intent);
		} else {
			// A negative request code means no result comes back, so this acts like a plain start.
			this.activity.startActivityForResult(intent, -1);
		}
		this.activity.finish();
	}
}
