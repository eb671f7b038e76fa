/*
 * Handles a tap in the gain list by saving the tapped index to AppSettings, passing it to the
 * callback and closing the dialog.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dallatec.util.AppSettings;

/**
 * 选择增益信息
 */
class GainChoiceListener implements DialogInterface.OnClickListener {
    final GainDialog dialog;
    private final ValueResultCallback callback;

    GainChoiceListener(GainDialog dialog, ValueResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saved first so that the next GainDialog opens with this index preselected.
        AppSettings.getInstance().setGainIndex(which);

        // 设置增益
        callback.onResult(which, null);

        ((Dialog) dialog).dismiss();
    }

}
