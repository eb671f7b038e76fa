package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the last touch position in displaySize. Returns false so the touch still reaches the
 * view's other handlers.
 */
class EcgTouchListener implements View.OnTouchListener {
    final AEcgActivity activity;

    EcgTouchListener(AEcgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.displaySize.x = ((int) motionEvent.getX());
        activity.displaySize.y = ((int) motionEvent.getY());
        return false;
    }
}
