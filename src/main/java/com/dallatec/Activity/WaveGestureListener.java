/*
 * Turns gestures on the wave screen into actions: a long press opens a crop dialog for the pressed
 * lead, and a single tap on the first item toggles the controls.
 */
package com.dallatec.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatec.custom.wave.WaveConfig;
import com.dallatec.util.EcgConstants;

/**
 * 获取当前手势
 */
class WaveGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EcgWaveActivity activity;

    WaveGestureListener(EcgWaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int index = activity.getItemIndex((int) event.getX(), (int) event.getY());
        int scrollX = activity.waveViews.get(0).getScrollX();
        int w = activity.waveViews.get(0).getWaveBody().getDrawArea().width();

        // Example: startTime 2 and samplesPerUnit 500 with a 10-unit window give startPos 1000 and
        // size 5000, copying samples 1000 to 5999. The lead's sample array must be that long, or
        // arraycopy throws.
        int startPos = EcgWaveActivity.startTime * activity.samplesPerUnit;
        int size = activity.getWindowSize() * activity.samplesPerUnit;
        short[] data = new short[size];
        System.arraycopy(AecgAnalyseAcitivity2.samples.get(index), startPos, data, 0, size);
        WaveConfig config = new WaveConfig(null, 0, data, EcgConstants.LEAD_ORDER_STANDARD[index], AecgAnalyseAcitivity2.ecgFile);

        activity.cropDialog = new WaveCropDialog(activity, config, scrollX, w);
        activity.cropDialog.show();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        int index = activity.getItemIndex((int) event.getX(), (int) event.getY());

        if (index == 0) {
            activity.toggleControls();
        }

        // Returning true marks the tap handled even when it lands on another item.
        return true;
    }
}
