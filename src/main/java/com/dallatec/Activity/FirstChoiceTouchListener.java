/*
 * Gives the start button a pressed look, with the choose background on touch down and the unchoose
 * background on touch up.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.dallatec.R;

class FirstChoiceTouchListener implements View.OnTouchListener {
    final AEcgActivity activity;

    FirstChoiceTouchListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            activity.startButton
                    .setBackgroundResource(R.drawable.choose_bk);
        else if (event.getAction() == MotionEvent.ACTION_UP)
            activity.startButton
                    .setBackgroundResource(R.drawable.unchoose_bk);
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
