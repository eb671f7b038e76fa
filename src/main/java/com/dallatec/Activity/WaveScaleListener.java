/*
 * Zooms every wave view by the pinch factor once a scale gesture has begun, numbering the zoom
 * calls in scaleDepth for WaveScaleCallback.
 */
package com.dallatec.Activity;

import android.view.ScaleGestureDetector;

import com.dallatec.ecg110.picture.EcgWaveFormView;

/**
 * 监听缩放情况
 *
 */
class WaveScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final EcgWaveActivity activity;

    WaveScaleListener(EcgWaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zooms only when onScaleBegin has set drag state 4.
        if (activity.dragState == 4) {
            float scaleFactor = detector.getScaleFactor();

            for (EcgWaveFormView waveView : activity.waveViews) {
                // With three views, scaleDepth goes 1, 2, 3 across the calls and is reset to 0
                // after the loop.
                activity.scaleDepth++;
                waveView.zoom(scaleFactor, new WaveScaleCallback(this));
            }

            activity.scaleDepth = 0;

            // Returning false leaves the event unhandled, so ScaleGestureDetector keeps
            // accumulating the factor until an event is handled.
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        activity.dragState = 4;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

}
