/*
 * Three-by-four wave screen: four EcgWaveFormView columns, each a quarter of the width, share one
 * rect. Only the first is created with true as its last argument, and maxWidth comes from it.
 */
package com.dallatec.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dallatec.ecg110.picture.EcgWaveFormView;
import com.dallatec.ecg110.picture.WaveConfig;

public class Ecg3x4Add1Activity extends EcgWaveActivity {
	/**
	 * Set by buildWaveViews and reused by layoutWaveViews, so build must run first for the top
	 * height to match.
	 */
	float scale=0;
	@Override
	int getItemIndex(int x, int y) {
		int w = waveWidth / 4;
		int h = waveRect.height()/3;
		return ((x % w==0)? (x/w-1):(x/w))*3 + ((y%h==0)? (y/h -1) : (y/h)) ;
	}
	
	@Override
	void buildWaveViews() {	
		// waveWidth / 50 is integer division before the float store: 820 gives 16, so topHeght is
		// 64 with screenFlag set and 96 without.
		scale=waveWidth/50;
		int topHeght =(int)((screenFlag?4:6)*scale );
		waveRect = new Rect(0, 0, waveWidth / 4, waveHeight- topHeght);
		EcgWaveFormView view111 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI3X4_Item1, startTime,true);
		EcgWaveFormView view112 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI3X4_Item2, startTime,false);
		EcgWaveFormView view113 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI3X4_Item3, startTime,false);
		EcgWaveFormView view114 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI3X4_Item4, startTime,false);		
		maxWidth = view111.getMaxWidth();		
		waveViews.clear();
		waveViews.add(view111);
		waveViews.add(view112);
		waveViews.add(view113);
		waveViews.add(view114);
	
	}
	
	@Override
	void layoutWaveViews() {
		int topHeght =(int)((screenFlag?4:6)*scale );
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(waveRect.width(), waveRect.height());
		waveContainer.removeAllViews();
		for (int i = 0; i < waveViews.size(); i++) {
	
			waveContainer.addView(waveViews.get(i), lParams);
		}
		waveContainer.setEnabled(true);
		// The end value is 10 scaled by the column width over the draw area width.
		setTimeRange(0, 10.0f * waveRect.width() / (waveViews.get(0).getWaveBody().getDrawArea().width()));
		float effectiveTimes = waveViews.get(0).getGridBody().getPixelScale();
		waveHolder = new Wave12Adapter(this, sampleBuffers, leadNames, 1, itemHeight, topHeght,
				effectiveTimes);		
		listView.setAdapter(waveHolder);
		waveTouchListener = new WaveTouchListener(this);
		waveTouchListener.setHolders(waveHolder.getHolders());
		waveTouchListener.setLead(startTime);
		listView.setOnTouchListener(waveTouchListener);
		uiHandler.sendEmptyMessageDelayed(1, 200);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// One slot per wave column, allocated before super.onCreate.
		xStartPositions = new int[4];
		startTimes = new float[4];
		super.onCreate(savedInstanceState);
		System.out.println("---onCreate-----Ecg3x4Add1Activity-----------");

	}

}
