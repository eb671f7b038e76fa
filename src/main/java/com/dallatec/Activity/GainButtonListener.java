/*
 * Opens the gain picker when a wave row's gain button is clicked. The dialog lists R.array.gain,
 * preselects the stored gain index and passes the choice to GainSelectListener, which reaches this
 * listener's adapter and button through owner.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

class GainButtonListener implements View.OnClickListener {
	final Wave12Adapter owner;
	Button button;

	public GainButtonListener(Wave12Adapter adapter, Button button) {
		this.owner = adapter;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(R.string.choose_gain);
		// The stored "gain" value (default "2") is the checked position; a non-numeric value makes
		// parseInt throw.
		builder.setSingleChoiceItems(R.array.gain, Integer.parseInt(AppSettings
				.getInstance().getString2("gain", "2",
						AppSettings.persistMode)), new GainSelectListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
}
