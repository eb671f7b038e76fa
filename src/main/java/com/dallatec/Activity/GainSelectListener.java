/*
 * Applies a gain chosen in the gain dialog: it persists the index, updates the adapter and the
 * clicked button's label, then pushes the new gain to every row's wave view before dismissing.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

class GainSelectListener implements DialogInterface.OnClickListener {
	final GainButtonListener owner;

	GainSelectListener(GainButtonListener gbl) {
		owner = gbl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.saveGain(which);
		owner.owner.setGain(which);
		owner.button.setText(owner.owner.getGainName(which));

		for (WaveItemHolder wih : owner.owner.holders) {
			wih.waveView.setGainToUpdate(which);
		}

		Dialog dio = (Dialog) dialog;
		dio.dismiss();
	}
}
