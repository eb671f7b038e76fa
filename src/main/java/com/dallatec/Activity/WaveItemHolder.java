/*
 * Per-row holder kept as the row's view tag and in Wave12Adapter.holders for later gain and lead
 * updates.
 */
package com.dallatec.Activity;

import android.widget.Button;

import com.dallatec.custom.wave.EcgWave12View;

public class WaveItemHolder {
	Button gainButton;
	Button displayButton;
	final Wave12Adapter owner;

	public WaveItemHolder(Wave12Adapter adapter) {
		this.owner = adapter;
	}

	public EcgWave12View waveView;
}
