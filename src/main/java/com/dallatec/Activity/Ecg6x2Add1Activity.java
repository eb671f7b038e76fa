/*
 * Six-by-two wave screen: two half-width EcgWaveFormView columns in the WAVE_UI6X1_BEF and
 * WAVE_UI6X1_AFT layouts share one rect, and maxWidth comes from the second.
 */
package com.dallatec.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dallatec.ecg110.picture.EcgWaveFormView;
import com.dallatec.ecg110.picture.WaveConfig;

public class Ecg6x2Add1Activity extends EcgWaveActivity {
	float scale=0;
	@Override
	int getItemIndex(int x, int y) {
		int w = waveWidth/2;
		int h=waveRect.height()/ 6;
		return ((x%w==0)?((x/w)-1):(x/w))*6+((y%h==0)?(y/h -1) : (y/h)) ;
	}

	@Override
	void buildWaveViews() {
		// Integer division: 1000 gives a scale of 20, so topHeght is 60 with screenFlag set and
		// 120 without. layoutWaveViews repeats this formula and needs scale set here first.
		scale=waveWidth/50;	
		int topHeght =(int)((screenFlag?3:6)*scale );
		waveRect = new Rect(0, 0, waveWidth / 2, waveHeight - topHeght );
		EcgWaveFormView view111 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI6X1_BEF, startTime,true);
		EcgWaveFormView view112 = new EcgWaveFormView(this, AecgAnalyseAcitivity2.ecgFile, waveRect,
				WaveConfig.WAVE_UI6X1_AFT, startTime,false);
		maxWidth = view112.getMaxWidth();
		waveViews.clear();
		waveViews.add(view111);
		waveViews.add(view112);	

	}
	
	@Override
	void layoutWaveViews() {
		int topHeght =(int)((screenFlag?3:6)*scale );
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(waveRect.width(), waveRect.height());
		waveContainer.removeAllViews();
		for (int i = 0; i < waveViews.size(); i++) {
			waveContainer.addView(waveViews.get(i), lParams);
		}		
		setTimeRange(0, 10.0f * waveRect.width() / (waveViews.get(0).getWaveBody().getDrawArea().width()));
		float effectiveTimes = waveViews.get(0).getGridBody().getPixelScale();
		waveHolder = new Wave12Adapter(this, sampleBuffers, leadNames, 1,
				itemHeight, topHeght, effectiveTimes);
		listView.setAdapter(waveHolder);
		waveTouchListener = new WaveTouchListener(this);
		waveTouchListener.setHolders(waveHolder.getHolders());
		waveTouchListener.setLead(startTime);
		listView.setOnTouchListener(waveTouchListener);
		uiHandler.sendEmptyMessageDelayed(1, 200);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Two slots, one per column, allocated before super.onCreate.
		xStartPositions = new int[2];
		startTimes = new float[2];
		super.onCreate(savedInstanceState);
		System.out.println("---onCreate-----Ecg6x2Add1Activity-----------");

	}

}
