/*
 * Applies a chosen gain by list position to the sample controller, then closes the dialog and
 * shows the controller's gain text.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class SecondarySelectListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    SecondarySelectListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.sampleController.setGain(which);
        dialog.dismiss();
        activity.gainButton.setText(activity.sampleController.getGainText());
    }
}
