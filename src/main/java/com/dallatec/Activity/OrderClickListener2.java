/*
 * Click handler that only opens the activity's race dialog through showRaceDialog.
 */
package com.dallatec.Activity;

import android.view.View;

class OrderClickListener2 implements View.OnClickListener {
    final AEcgOrderActivity activity;

    OrderClickListener2(AEcgOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRaceDialog();
    }
}
