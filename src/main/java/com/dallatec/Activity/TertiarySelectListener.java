/*
 * Applies a chosen filter by list position to the sample controller, closes the dialog, then shows
 * the controller's filter text on the button.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class TertiarySelectListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    TertiarySelectListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.sampleController.setFilter(which);
        dialog.dismiss();
        activity.filterButton.setText(activity.sampleController.getFilterText());
    }
}
