/*
 * Opens the measurement edit dialog on a long-press gesture, but only when the activity allows
 * editing and AppSettings has local editing turned on. The edited text goes to
 * MeasureInfoEditCallback.
 */
package com.dallatec.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatec.util.AppSettings;

class AnalyseMeasureLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final AecgAnalyseAcitivity2 activity;

    AnalyseMeasureLongPressListener(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (activity.canEdit() && AppSettings.getInstance().isLocalEdit()) {
            // Sets the activity's shared longPressed flag before the dialog opens.
            activity.longPressed = true;
            MeasureEditDialog dialog = new MeasureEditDialog(activity, activity.examInfo,
                    new MeasureInfoEditCallback(this));
            dialog.show();
            dialog.populate(activity.examInfo);
        }
    }

}
