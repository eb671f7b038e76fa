/*
 * Dialog button handler that, whatever button was pressed, asks the activity's handler to run its
 * message 7 step.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class AcknowledgeClickListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    AcknowledgeClickListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.handler.sendEmptyMessage(7);
    }
}
