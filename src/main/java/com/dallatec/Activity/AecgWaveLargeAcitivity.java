/*
 * Shows one ECG wave enlarged. It reads the sample array and lead label from the launching intent
 * and hands them, with the record in AecgAnalyseAcitivity2.ecgFile, to a single
 * EcgWave12LargeView.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dallatec.R;
import com.dallatec.custom.wave.EcgWave12LargeView;
import com.dallatec.custom.wave.WaveConfig;

public class AecgWaveLargeAcitivity extends Activity {

	EcgWave12LargeView waveView;
	LinearLayout waveContainer;
	WindowManager windowManager = null;
	short[] waveData = null;
	String leadLabel = null;
	Rect displayRect = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_crop_layout);
		waveContainer = (LinearLayout) findViewById(R.id.wave_crop_linear);
		Intent intentData = getIntent();
		waveData = intentData.getShortArrayExtra("waveData");
		leadLabel = intentData.getStringExtra("leadLable");
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The drawing area is 1.5 times the screen width wide and half the screen width tall,
		// using integer division: a 1280-pixel screen gives 1920 by 640.
		displayRect = new Rect(0, 0, windowManager.getDefaultDisplay()
								.getWidth() * 3 / 2, windowManager
								.getDefaultDisplay().getWidth() / 2);
		waveView = new EcgWave12LargeView(this, new WaveConfig(displayRect, 0, waveData, leadLabel,
				AecgAnalyseAcitivity2.ecgFile));
		waveContainer.addView(waveView);
	}

}
