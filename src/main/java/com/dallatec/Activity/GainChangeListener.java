/*
 * Applies a newly chosen gain index to every wave view. Each holder's view gets it through
 * setGainToUpdate when the holder list exists, and each entry of waveViews gets it through
 * setZoomIndex.
 */
package com.dallatec.Activity;

import com.dallatec.ecg110.picture.EcgWaveFormView;

/**
 * 设置增益
 *
 */
class GainChangeListener implements ValueResultCallback {
	final EcgWaveActivity activity;

	GainChangeListener(EcgWaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int gain, Object value) {
		if(activity.waveHolder!=null&&activity.waveHolder.getHolders()!=null){
			for (WaveItemHolder item : activity.waveHolder.getHolders()) {
				item.waveView.setGainToUpdate(gain);
			}
		}
		

		for (EcgWaveFormView waveView : activity.waveViews) {
			waveView.setZoomIndex(gain);
		}
	}

}
