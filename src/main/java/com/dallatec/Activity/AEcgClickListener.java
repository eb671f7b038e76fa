/*
 * Turns any click on the view it is attached to into activity.sendCheckMessage(52).
 */
package com.dallatec.Activity;

import android.view.View;

/**
 * 点击设置
 */
class AEcgClickListener implements View.OnClickListener {
    final AEcgActivity activity;

    AEcgClickListener(AEcgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendCheckMessage(52);
    }
}
