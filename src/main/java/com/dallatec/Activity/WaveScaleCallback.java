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
        // The visible range is taken from the first view zoomed in each scale pass.
        if (parent.activity.scaleDepth == 1) {
            for (WaveChannelItem item : parent.activity.waveHolder.getItems()) {
                item.waveView.setGradientViewSize(step);

                float left = item.waveView.getBounds().getRect().left;
                float right = item.waveView.getBounds().getRect().right;

                // Converts pixel bounds to positions: left 200 with unitScale 40 gives 200*10/40 =
                // 50.
                float visibleStartPosition = left * 10.0F / parent.activity.unitScale;
                float visibleEndPosition = right * 10.0F / parent.activity.unitScale;

                parent.activity.setVisibleRange(visibleStartPosition, visibleEndPosition);
            }
        }
    }

}
