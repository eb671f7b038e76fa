/*
 * Builds and shows a single-choice gain list as soon as it is constructed, preselecting the saved
 * gain index; a tap outside cancels it without changing the gain.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.content.Context;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

/**
 * 选择增益
 *
 */
public class GainDialog {

	public GainDialog(Context context, ValueResultCallback listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);

		builder.setTitle(R.string.choose_gain);
		builder.setSingleChoiceItems(R.array.gain, AppSettings.getInstance()
				.getGainIndex(), new GainChoiceListener(this, listener));

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
