/*
 * Twelve-by-one wave screen: a single full-size EcgWaveFormView in the WAVE_UI12X1 layout, with
 * the list adapter and touch handling wired to it through the EcgWaveActivity hooks overridden
 * here.
 */
package com.dallatec.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dallatec.ecg110.picture.EcgWaveFormView;
import com.dallatec.ecg110.picture.WaveConfig;

public class Ecg12x1Activity extends EcgWaveActivity {
	
	@Override
	int getItemIndex(int x, int y) {
		int h = waveHeight/12;
		return (y%h==0)? (y/h -1) : (y/h) ;
	}
	
	@Override
	void buildWaveViews() {
		waveRect = new Rect(0, 0, waveWidth, waveHeight );
		EcgWaveFormView view111 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI12X1, startTime,true);
		waveViews.clear();
		waveViews.add(view111);
		maxWidth = waveViews.get(0).getMaxWidth();
	}
	
	@Override
	void layoutWaveViews() {
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(waveRect.width(),
				waveRect.height());
		waveContainer.removeAllViews();
		for (int i = 0; i < waveViews.size(); i++) {
			waveContainer.addView(waveViews.get(i), lParams);
		}
		// The end value is 10 scaled by the view width over the wave body's drawing width, for
		// example 10 * 1000 / 800 = 12.5.
		setTimeRange(0, 10.0f * waveRect.width() / (waveViews.get(0).getWaveBody().getDrawArea().width()));
		float effectiveTimes = waveViews.get(0).getGridBody().getPixelScale();
		waveHolder = new Wave12Adapter(this, sampleBuffers, leadNames,1,
				itemHeight, 1, effectiveTimes);
		listView.setAdapter(waveHolder);
		waveTouchListener = new WaveTouchListener(this);
		waveTouchListener.setHolders(waveHolder.getHolders());
		waveTouchListener.setLead(startTime);
		listView.setOnTouchListener(waveTouchListener);
		// Unlike the other layouts here, the list is hidden before message 1 is queued for 200 ms
		// later.
		listView.setVisibility(View.INVISIBLE);
		uiHandler.sendEmptyMessageDelayed(1, 200);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sized for the single wave view and allocated before super.onCreate runs.
		xStartPositions = new int[1];	
		startTimes = new float[1];
		super.onCreate(savedInstanceState);
		System.out.println("---onCreate-----Ecg12x1Activity-----------");

	}
	
}
