/*
 * Dialog button listener that starts a DeleteOrderItemsTask with the order item list it was given,
 * so the deletion runs off the UI thread once the user confirms.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteOrderClickListener implements DialogInterface.OnClickListener {
	private final ArrayList items;
	final EcgOrderActivity activity;

	DeleteOrderClickListener(EcgOrderActivity activity,
			ArrayList itemArray) {
		this.activity = activity;
		this.items = itemArray;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteOrderItemsTask(this.activity)
				.execute(new ArrayList[] { this.items });
	}
}
