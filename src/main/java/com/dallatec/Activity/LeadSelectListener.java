/*
 * Loads the chosen lead into every wave row. It copies a ten-second slice of that lead's samples,
 * starting at the touch listener's lead value, gives the same slice and name to each holder's
 * view, and stores the choice as "leadNum".
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

class LeadSelectListener implements DialogInterface.OnClickListener {
	final LeadChoiceGestureListener owner;

	LeadSelectListener(LeadChoiceGestureListener gestureListener) {
		owner = gestureListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		short[] data1 = AecgAnalyseAcitivity2.samples.get(which);
		short rate = AecgAnalyseAcitivity2.ecgFile.getReport().getSampleFrequence();
		// The slice starts at lead × rate samples. With rate 500 and lead 2 it starts at sample
		// 1000 and copies 5000 samples, so the source needs at least startp + 10 × rate samples or
		// arraycopy throws.
		int startp = owner.owner.lead * rate;
		int length = rate * 10;
		short[] data2 = new short[(rate * 10)];
		System.arraycopy(data1, startp, data2, 0, length);
		for (WaveItemHolder h : owner.owner.holders) {
			h.waveView.setNamedData(EcgConstants.LEAD_ORDER_STANDARD[which],
					data2);
		}
		AppSettings.getInstance().putValueInMode("leadNum", which + "", AppSettings.persistMode);
		Dialog dio = (Dialog) dialog;
		dio.dismiss();
	}
}
