/*
 * When the view gains focus, opens the race dialog if findExistingPatient returns null. For an
 * existing patient it opens the dialog only if pendingFlag is set or orderUuid is non-null. Losing
 * focus does nothing.
 */
package com.dallatec.Activity;

import android.view.View;

class OrderFocusChangeListener implements View.OnFocusChangeListener {
    final AEcgOrderActivity activity;

    OrderFocusChangeListener(AEcgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.findExistingPatient() == null) {
                activity.showRaceDialog();
            } else if (activity.pendingFlag || activity.orderUuid != null) {
                activity.showRaceDialog();
            }
        }
    }
}
