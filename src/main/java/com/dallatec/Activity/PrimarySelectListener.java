/*
 * Applies a chosen paper speed: the controller takes the list position, and paperSpeed and the
 * button text are read back from it.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class PrimarySelectListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    PrimarySelectListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.sampleController.setSpeed(which);
        // paperSpeed comes from the controller rather than from which, so both hold the same
        // speed.
        activity.paperSpeed = activity.sampleController.getSpeedValue();
        activity.speedButton.setText(activity.sampleController.getSpeedText());
        dialog.dismiss();
    }
}
