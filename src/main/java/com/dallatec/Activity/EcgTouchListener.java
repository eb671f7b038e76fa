package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the last touch position in lastTouchPoint. Returns false so the touch still reaches the
 * view's other handlers.
 */
class EcgTouchListener implements View.OnTouchListener {
    final AEcgActivity activity;

    EcgTouchListener(AEcgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.lastTouchPoint.x = ((int) motionEvent.getX());
        activity.lastTouchPoint.y = ((int) motionEvent.getY());
        return false;
    }
}
