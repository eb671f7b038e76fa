/*
 * Handles the OK and Cancel buttons of the measurement edit dialog. OK runs three checks in order
 * over owner.inputs: non-blank and well-formed, then integer range for all but the last four, then
 * scaled range for the last four. It saves, unlocks the screen and dismisses only if no check sets
 * block. Cancel unlocks and dismisses without saving.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.EditText;

import com.dallatec.R;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;

class MeasureButtonListener implements View.OnClickListener {
    final MeasureEditDialog owner;

    MeasureButtonListener(MeasureEditDialog measureEditDialog) {
        owner = measureEditDialog;
    }

    @Override
    public void onClick(View v) {
        // block carries a failed check forward. Each break below leaves only its for loop, so each
        // later stage tests block instead.
        boolean block = false;
        switch (v.getId()) {
            case R.id.modify_measure_ok:
                for (EditText et : owner.inputs) {
                    String value = et.getText().toString().trim();
                    if (StringUtils.isBlank(value)) {
                        block = true;
                        DialogUtil.showAlertDialogQuiet(owner.context, R.string.modify_error1);
                        et.requestFocus();
                        et.setFocusable(true);
                        break;
                    } else if (!owner.isValidNumber(value)) {
                        block = true;
                        DialogUtil.showAlertDialogQuiet(owner.context, R.string.modify_error1);
                        et.requestFocus();
                        et.setFocusable(true);
                        break;
                    }
                }
                if (!block) {
                    // The first size() − 4 inputs are parsed as ints and must not exceed 32767,
                    // the largest short.
                    for (int i = 0; i < owner.inputs.size() - 4; i++) {
                        int s1 = Integer.parseInt(owner.inputs.get(i).getText().toString().trim());
                        if (s1 > 32767) {
                            DialogUtil.showAlertDialogQuiet(owner.context, R.string.modify_error2);
                            owner.inputs.get(i).requestFocus();
                            owner.inputs.get(i).setFocusable(true);
                            block = true;
                            break;
                        }
                    }
                }
                if (!block) {
                    for (int i = owner.inputs.size() - 4; i < owner.inputs.size(); i++) {
                        // The last four inputs are scaled by 1000 for storage. An input of 33
                        // gives 33000 and is rejected; 32 gives 32000 and passes.
                        int f1 = (int) Float.parseFloat(owner.inputs.get(i).getText().toString().trim()) * 1000;
                        if (f1 > 32767) {
                            DialogUtil.showAlertDialogQuiet(owner.context, R.string.modify_error3);
                            owner.inputs.get(i).requestFocus();
                            owner.inputs.get(i).setFocusable(true);
                            block = true;
                            break;
                        }
                    }
                }
                if (!block) {
                    owner.saveMeasure();
                    // Every path that closes the dialog calls unlockScreen, to pair with the
                    // lockScreen done in show().
                    owner.screenLock.unlockScreen();
                    owner.dialog.dismiss();
                }
                break;
            case R.id.modify_measure_cancel:
                owner.screenLock.unlockScreen();
                owner.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
