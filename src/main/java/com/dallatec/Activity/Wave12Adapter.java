/*
 * List adapter that shows one ECG waveform row per entry in waveData, each row with a gain button
 * and a display button. Rows are built once per position and cached in itemViews, ignoring
 * convertView, so each position's holder enters holders exactly once. That shared list is how
 * GainSelectListener and callers of getHolders reach every row's wave view. The gain read from
 * settings at construction seeds newly built rows; later changes go through setGain and each
 * view's setGainToUpdate.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallatec.R;
import com.dallatec.custom.wave.EcgWave12View;
import com.dallatec.custom.wave.WaveConfig;
import com.dallatec.util.AppSettings;
import com.dallatec.util.NoOpSink;

import java.util.ArrayList;
import java.util.List;

public class Wave12Adapter extends BaseAdapter {
	public static int instanceCount = 0;
	private Rect bounds = null;
	Context context;
	ArrayList<WaveItemHolder> holders = new ArrayList<WaveItemHolder>();
	float scale;
	String[] leadNames = null;
	LayoutInflater inflater;
	private View[] itemViews = null;
	private List<short[]> waveData;
	private WindowManager windowManager;
	private int screenWidth;

	private int gain;
	private int gridColumns = 1;

	public Wave12Adapter(Context context, List<short[]> waveData,
			String[] leadNames, int n, int col, int height, float scale) {
		this.waveData = waveData;
		this.context = context;
		this.leadNames = leadNames;
		this.scale = scale;
		// There is one cache slot per waveform. leadNames needs at least as many entries, because
		// getView indexes it by position.
		this.itemViews = new View[this.waveData.size()];
		this.windowManager = ((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE));
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Every row's wave is drawn in a rect as wide as the screen and height pixels tall.
		this.bounds = new Rect(0, 0, screenWidth, height);
		gain = Integer.parseInt(AppSettings.getInstance().getString2("gain",
				"2", AppSettings.persistMode));
		this.gridColumns = col;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取增益描述
	 */
	final String getGainName(int index) {
		// Indexes R.array.gain, the same array the gain dialog lists, so a dialog position maps
		// straight to its label.
		return context.getResources().getStringArray(R.array.gain)[index];
	}

	/**
	 * 持久化当前增益
	 */
	final void saveGain(int index) {
		AppSettings.getInstance().putValueInMode("gain", index + "",
				AppSettings.persistMode);
	}

	public ArrayList<WaveItemHolder> getHolders() {
		return holders;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	@Override
	public int getCount() {
		return waveData.size();
	}

	@Override
	public Object getItem(int position) {
		return waveData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		WaveItemHolder h;
		// A cached row is reused, with its holder taken from the view tag. Only a new row inflates
		// the layout and creates an EcgWave12View.
		if (itemViews[position] != null) {
			view = itemViews[position];
			h = (WaveItemHolder) view.getTag();
		} else {
			h = new WaveItemHolder(this);
			NoOpSink.ignore("getView-------------------" + position);
			view = this.inflater.inflate(R.layout.aecg_analyse12item_layout,
					null);

			LinearLayout linear = (LinearLayout) view
					.findViewById(R.id.wave12_item_linear);
			// Uses the adapter's current gain and the shared ecgFile of AecgAnalyseAcitivity2.
			WaveConfig config = new WaveConfig(this.bounds, gain,
					waveData.get(position), leadNames[position],
					AecgAnalyseAcitivity2.ecgFile);

			EcgWave12View waveView = new EcgWave12View(context, config, scale);
			linear.addView(waveView);

			h.gainButton = (Button) view.findViewById(R.id.aecg_wave_gain_bt);

			h.displayButton = (Button) view
					.findViewById(R.id.aecg_wave_display_bt);

			h.waveView = waveView;
			holders.add(h);
			view.setTag(h);
			itemViews[position] = view;
		}

		h.gainButton.setText("");
		// Styling and listeners are applied again on every call and replace the earlier ones. A
		// non-zero display style gives blue gain text; otherwise it is white.
		if (AppSettings.getInstance().getDisplayStyle() != 0) {
			h.gainButton.setTextColor(Color.BLUE);
		} else {
			h.gainButton.setTextColor(Color.WHITE);
		}
		if (position == 0) {
			h.displayButton.setText("");
		} else {
			h.displayButton.setText("");
		}
		h.gainButton.setFocusable(true);
		h.gainButton.setFocusableInTouchMode(true);
		h.gainButton.setOnClickListener(new GainButtonListener(this,
				h.gainButton));
		h.displayButton.setFocusable(true);
		h.displayButton.setFocusableInTouchMode(true);
		h.displayButton.setOnClickListener(new DisplayButtonListener(this));

		return view;
	}
}
