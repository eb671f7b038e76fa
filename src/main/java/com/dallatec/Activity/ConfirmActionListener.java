/*
 * Dialog button handler that stops sampling in the activity for any button it is attached to.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    ConfirmActionListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.stopSampling();
    }
}
