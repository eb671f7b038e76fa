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
            if (activity.findOrderByInput() == null) {
                activity.showRaceDialog();
            } else if (activity.locked || activity.raceList != null) {
                activity.showRaceDialog();
            }
        }
    }
}
