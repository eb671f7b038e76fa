/*
 * On a long press, when the activity allows editing and AppSettings has local editing on, sets
 * longPressed and opens a DiagnoseEditDialog for examInfo. Its result goes to
 * DiagResultEditCallback.
 */
package com.dallatec.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatec.util.AppSettings;

class DiagResultLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final AecgAnalyseAcitivity2 activity;

    DiagResultLongPressListener(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (activity.canEdit() && AppSettings.getInstance().isLocalEdit()) {
            activity.longPressed = true;
            new DiagnoseEditDialog(activity, activity.examInfo, new DiagResultEditCallback(this)).show();
        }
    }
}
