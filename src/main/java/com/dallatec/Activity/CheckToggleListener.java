/*
 * Pushes the pacemaker checkbox state to the Bluetooth device on each click.
 */
package com.dallatec.Activity;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final AEcgActivity activity;

    CheckToggleListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The checkbox has already toggled when onClick runs, so checked sends mode 1 and
        // unchecked sends mode 0.
        if (activity.pacemakerCheckBox.isChecked())
            activity.btDevice.setPacemakerMode(1);
        else
            activity.btDevice.setPacemakerMode(0);
    }
}
