/*
 * Maps a tap in the display settings list to its sub-screen: row id 0 opens order list settings,
 * id 1 opens exam list settings, and any other id is ignored.
 */
package com.dallatec.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * 显示设置项事件监听
 *
 */
class DisplaySettingItemClickListener implements AdapterView.OnItemClickListener {

    final DisplaySettingActivity activity;

    DisplaySettingItemClickListener(DisplaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter row id rather than the position, narrowed to int.
        int index = (int) id;

        switch (index) {
            case 0:
                activity.openActivity(OrderListSettingActivity.class);
                break;
            case 1:
                activity.openActivity(ExamListSettingActivity.class);
                break;
            default:
                break;
        }
    }
}
