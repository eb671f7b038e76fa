/*
 * Dialog button listener that, once the user confirms, starts a DeleteItemsTask for the activity
 * with the key list captured at construction.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import java.util.List;

class DeleteItemsClickListener implements DialogInterface.OnClickListener {
	private final List<String> items;
	final EcgOrderActivity activity;

	DeleteItemsClickListener(EcgOrderActivity activity, List<String> itemArray) {
		this.activity = activity;
		this.items = itemArray;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A new task is built on every click because an AsyncTask instance can execute only once;
		// the list reaches the task as its single varargs element, params[0].
		new DeleteItemsTask(this.activity)
				.execute(new List[] { this.items });
	}
}
