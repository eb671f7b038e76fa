/*
 * Shows the sort dialog with two radio groups, fills them from OrderQueryPrefs, and on OK writes
 * the choices back and reports through SortCallback. Button clicks set confirmed and onDismiss
 * reads it, so only OK saves; Cancel and the back key report false. showSortDialog must run before
 * any other method, since it creates the dialog and looks up both groups.
 */
package com.dallatec.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioGroup;

import com.dallatec.R;
import com.dallatec.util.ScreenMetrics;

public class OrderSortDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private AlertDialog dialog;
	private boolean confirmed;
	private ScreenMetrics screenMetrics;
	private RadioGroup sortRadioGroup;
	private RadioGroup sequenceRadioGroup;
	private Context context;

	public SortCallback callback;

	public OrderSortDialog(Context context, SortCallback callback) {
		this.context = context;
		this.callback = callback;
		this.screenMetrics = new ScreenMetrics(context);
	}

	private void restoreSortSelection() {
		int sort = OrderQueryPrefs.getSortOrder();
		int sequence = OrderQueryPrefs.getSequence();

		// The saved sequence drives sortRadioGroup and the saved sort drives sequenceRadioGroup;
		// saveSortSelection maps them back the same way, so a save followed by a restore keeps the
		// choice. Any value other than 0 checks the second button.
		if (sequence == 0) {
			sortRadioGroup.check(R.id.order_set_sort_asc);
		} else {
			sortRadioGroup.check(R.id.order_set_sort_desc);
		}

		if (sort == 0) {
			sequenceRadioGroup.check(R.id.order_set_sequence_time);
		} else {
			sequenceRadioGroup.check(R.id.order_set_sequence_name);
		}
	}

	private void saveSortSelection() {
		// A group with no checked button reports -1, which does not match and so saves "1".
		String sequence = sortRadioGroup.getCheckedRadioButtonId() == R.id.order_set_sort_asc ? "0" : "1";
		String sort = sequenceRadioGroup.getCheckedRadioButtonId() == R.id.order_set_sequence_time ? "0" : "1";

		OrderQueryPrefs.setSortOrder(sort);
		OrderQueryPrefs.setSequence(sequence);
	}

	public void showSortDialog() {
		confirmed = false;
		View view = View.inflate(context, R.layout.net_order_sort_layout, null);
		dialog = new AlertDialog.Builder(context).setTitle(R.string.file_net_sort)
				.setPositiveButton(R.string.login_ok, this)
				.setNegativeButton(R.string.login_cancel, this).create();

		// Width is the shorter screen side, as in OrderQueryDialog: 1080 by 1920 gives 1080.
		int screenW = screenMetrics.getScreenWidth();
		int screenH = screenMetrics.getScreenHeight();
		if (screenW > screenH) {
			screenW = screenH;
		}

		dialog.setView(view, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new OrderSortCancelListener(this));
		dialog.show();
		dialog.getWindow().setLayout(screenW, LayoutParams.WRAP_CONTENT);
		// Registered after show(). A cancel via the back key leaves confirmed false.
		dialog.setOnDismissListener(this);

		// Groups exist only after show, so they are looked up here and filled last.
		sortRadioGroup = (RadioGroup) dialog.findViewById(R.id.order_set_sort);
		sequenceRadioGroup = (RadioGroup) dialog.findViewById(R.id.order_set_sequence);
		restoreSortSelection();
	}

	public void dismissSortDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			confirmed = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			confirmed = false;
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// confirmed is true only after OK, since each showSortDialog starts it at false.
		if (this.confirmed) {
			saveSortSelection();
			callback.onResult(true);
		} else {
			callback.onResult(false);
		}
	}
}
