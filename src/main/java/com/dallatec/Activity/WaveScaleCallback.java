/*
 * Reacts to a zoom step from a wave view by resizing each holder's gradient view and passing its
 * crop rectangle, converted to positions, to activity.setTimeRange.
 */
package com.dallatec.Activity;

import com.dallatec.ecg110.picture.ScaleListener;

/**
 * 坐标系缩放
 */
class WaveScaleCallback implements ScaleListener {
    final WaveScaleListener parent;

    WaveScaleCallback(WaveScaleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onScaleChanged(float step) {
        // WaveScaleListener raises scaleDepth before each view's zoom call and resets it to 0
        // afterwards, so it is 1 only during the first view's zoom, and only calls made then are
        // acted on.
        if (parent.activity.scaleDepth == 1) {
            for (WaveItemHolder item : parent.activity.waveHolder.getHolders()) {
                item.waveView.setGradientViewSize(step);

                float left = item.waveView.getGradientPicture().getCropRect().left;
                float right = item.waveView.getGradientPicture().getCropRect().right;

                // Converts pixel bounds to positions: left 200 on a 1000 px strip (10 units) gives
                // 200*10/1000 = 2.
                float visibleStartPosition = left * 10.0F / parent.activity.screenWidth;
                float visibleEndPosition = right * 10.0F / parent.activity.screenWidth;

                parent.activity.setTimeRange(visibleStartPosition, visibleEndPosition);
            }
        }
    }

}
