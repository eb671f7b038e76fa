/*
 * Holds a wave view and a position fixed at construction, and calls scrollHorizontal on that view
 * with that position when run.
 */
package com.dallatec.Activity;

import com.dallatec.ecg110.picture.EcgWaveFormView;

/**
 * 绘制相应的图形
 */
class WaveRedrawTask implements Runnable {
    final EcgWaveActivity activity;

    private final int position;
    private final EcgWaveFormView view;

    WaveRedrawTask(EcgWaveActivity activity, EcgWaveFormView view, int position) {
        this.activity = activity;

        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        view.scrollHorizontal(position);
    }

}
