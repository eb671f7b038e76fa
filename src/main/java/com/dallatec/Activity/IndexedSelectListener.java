/*
 * Records a rhythm lead choice: slot index gets the picked list position in both the activity
 * array and the sample controller.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class IndexedSelectListener implements DialogInterface.OnClickListener {
    final AEcgActivity activity;
    private final int index;

    IndexedSelectListener(AEcgActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // index must be within rhythmLeadIndexes, or this store throws.
        activity.rhythmLeadIndexes[index] = which;
        activity.sampleController.setRhythmLead(index, which);
    }
}
