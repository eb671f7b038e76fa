package com.dallatec.Activity;

import android.view.View;
import android.widget.EditText;

import com.dallatec.R;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;

/**
 * 测量值输入框失焦验证器
 */
class MeasureFocusListener implements View.OnFocusChangeListener {
	/**
	 * Validates a measurement field when it loses focus; it only shows an alert and does not block
	 * or refocus. Blank text gets modify_error1. The SV1, SV2, RV5 and RV6 fields must stay at or
	 * below 32767 after truncation to int and × 1000 (modify_error3). Other fields must parse as
	 * int and not exceed 32767 (modify_error2).
	 */
	MeasureFocusListener(MeasureEditDialog measureEditDialog) {
		owner = measureEditDialog;
	}

	final MeasureEditDialog owner;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String val = ((EditText) v).getText().toString().trim();
			if (StringUtils.isBlank(val)) {
				DialogUtil.showAlertDialogQuiet(owner.context,
						R.string.modify_error1);
			} else {
				if ((v.getId() == R.id.modify_measure_SV1_value)
						|| (v.getId() == R.id.modify_measure_SV2_value)
						|| (v.getId() == R.id.modify_measure_RV5_value)
						|| (v.getId() == R.id.modify_measure_RV6_value)) {
					// For example, "32.5" → 32 → 32000 passes, while "33" → 33000 fails.
					int f1 = (int) Float.parseFloat(((EditText) v).getText()
							.toString().trim()) * 1000;
					if (f1 > 32767) {
						DialogUtil.showAlertDialogQuiet(owner.context,
								R.string.modify_error3);
					}
				} else {
					// A non-integer value here is rejected with the same alert.
					int s;
					try {
						s = Integer.parseInt(((EditText) v).getText()
								.toString());
					} catch (NumberFormatException e) {
						DialogUtil.showAlertDialogQuiet(owner.context,
								R.string.modify_error2);
						return;
					}
					if (s > 32767) {
						DialogUtil.showAlertDialogQuiet(owner.context,
								R.string.modify_error2);
					}
				}
			}
		}
	}
}
