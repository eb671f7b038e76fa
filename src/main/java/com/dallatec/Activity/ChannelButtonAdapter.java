/*
 * Serves a fixed array of image buttons as list items and keeps at most one of them marked. select
 * paints the chosen button with the given background and every other button with unchoose_bk, and
 * records the choice in a parallel flag array that getSelectedIndex reads back.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallatec.R;
import com.dallatec.custom.UImageBtn;

/**
 * 按钮选择适配器
 */
public class ChannelButtonAdapter extends BaseAdapter {

	private Context context;

	private boolean[] selectedFlags;

	private UImageBtn[] buttons = null;

	private int selectedBackground;

	/**
	 * 构造
	 */
	public ChannelButtonAdapter(Context context, UImageBtn[] btns,
			int selectedBackground) {
		this.context = context;
		this.selectedBackground = selectedBackground;

		// Copies the button references into the adapter's own array, so later changes to the
		// caller's array do not reach it.
		buttons = new UImageBtn[btns.length];
		selectedFlags = new boolean[btns.length];

		for (int i = 0; i < btns.length; i++) {
			selectedFlags[i] = false;
			buttons[i] = btns[i];
		}
	}

	/**
	 * Returns the first flagged index, or 0 when select has never been called.
	 */
	public int getSelectedIndex() {
		int index = 0;

		for (int i = 0; i < buttons.length; i++) {
			if (selectedFlags[i]) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * 设置背景
	 */
	public void select(int index) {
		// index must lie in 0..count-1, or buttons[index] below throws.
		for (int i = 0; i < buttons.length; i++) {
			if (i != index) {
				buttons[i].setBackgroundResource(R.drawable.unchoose_bk);
				selectedFlags[i] = false;
			}
		}

		buttons[index].setBackgroundResource(selectedBackground);
		selectedFlags[index] = true;
	}

	@Override
	public int getCount() {
		return buttons.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UImageBtn btn = (convertView == null) ? buttons[position]
				: (UImageBtn) convertView;

		return btn;
	}
}
