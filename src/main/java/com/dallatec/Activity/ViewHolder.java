/*
 * Caches one order row's checkbox and five text views in the row's tag, so OrderAdapter.getView
 * skips view lookups on recycled rows.
 */
package com.dallatec.Activity;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 列表项视图
 */
class ViewHolder {
    CheckBox checkBox;
    TextView nameView;
    TextView patientIdView;
    TextView sexView;
    TextView ageView;
    TextView dateView;

    final OrderAdapter adapter;

    ViewHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置文本的颜色
     */
    public void setTextColors(int color) {
        // The checkbox is not recolored.
        nameView.setTextColor(color);
        patientIdView.setTextColor(color);
        sexView.setTextColor(color);
        ageView.setTextColor(color);
        dateView.setTextColor(color);
    }
}
