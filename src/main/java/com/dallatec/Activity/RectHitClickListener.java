/*
 * Opens a choice dialog for the wave layout rectangle that holds the last touch point, and does
 * nothing while sampling.
 */
package com.dallatec.Activity;

import android.graphics.Rect;
import android.view.View;

class RectHitClickListener implements View.OnClickListener {
    final AEcgActivity activity;

    RectHitClickListener(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.isSampling)
            return;
        Rect rect[] = activity.waveDrawer.getLayout().getRects();
        if (rect == null)
            return;
        // The first matching rectangle wins; a touch in rectangle 2 opens choice 55.
        for (int i = 0; i < rect.length; i++) {
            if (activity.sampleController.pointInRect(activity.lastTouchPoint, rect[i])) {
                // choice ids for the rects start at 53
                activity.showChoiceDialog(53 + i);
                return;
            }
        }
    }
}
