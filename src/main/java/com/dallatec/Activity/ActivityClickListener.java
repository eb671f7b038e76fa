/*
 * View click handler that opens the activity's choice dialog with id 50, whichever view was
 * clicked.
 */
package com.dallatec.Activity;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final AEcgActivity activity;

    ActivityClickListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showChoiceDialog(50);
    }
}
