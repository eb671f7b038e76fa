package com.dallatec.ecg110.picture;

/**
 * The leads one EcgWaveFormView shows: one lead per row, a range of standard lead indexes, and no
 * extra (rhythm) leads.
 */
public enum WaveConfig {
	WAVE_UI12X1(0, 11), WAVE_UI6X1_BEF(0, 5), WAVE_UI6X1_AFT(6, 11),
	WAVE_UI3X4_Item1(0, 2), WAVE_UI3X4_Item2(3, 5), WAVE_UI3X4_Item3(6, 8), WAVE_UI3X4_Item4(9, 11);

	private final int[] leadRange;

	WaveConfig(int first, int last) {
		leadRange = new int[] { first, last };
	}

	public int getLeadCount() {
		return leadRange[1] - leadRange[0] + 1;
	}

	public int getRowCount() {
		return getLeadCount();
	}

	public int[] getLeadRange() {
		return leadRange;
	}

	public int[] getExtraLeads() {
		return null;
	}
}
