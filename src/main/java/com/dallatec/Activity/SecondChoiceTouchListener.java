/*
 * Gives the file manage button a pressed look on touch down and up, but only while no sampling is
 * running.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.dallatec.R;

class SecondChoiceTouchListener implements View.OnTouchListener {
    final AEcgActivity activity;

    SecondChoiceTouchListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // While sampling the background is left as is; returning false in every case keeps the
        // click listener working.
        if (activity.isSampling)
            return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            activity.fileManageButton
                    .setBackgroundResource(R.drawable.choose_bk);
        else if (event.getAction() == MotionEvent.ACTION_UP)
            activity.fileManageButton
                    .setBackgroundResource(R.drawable.unchoose_bk);
        return false;
    }
}
