package com.dallatec.Activity;

import android.view.View;

/**
 * Hands a click on the title's operate button to the screen.
 */
class TitleClickListener implements View.OnClickListener {
    final EcgMainActivity activity;

    TitleClickListener(EcgMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on, so the screen can tell which button was hit.
        activity.handleButtonClick(v);
    }
}
