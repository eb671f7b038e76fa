/*
 * Builds and shows the main menu popup below the title bar and fills its list from the activity's
 * menu labels. The popup is stored on the activity and on InitAEcgSurfaceActivity's static field;
 * MenuButtonClickListener and MenuItemClickListener read it from the activity.
 */
package com.dallatec.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallatec.R;

class MenuPopupClickListener implements View.OnClickListener {
    final EcgMainActivity activity;

    MenuPopupClickListener(EcgMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        View locationView = activity.inflater
                .inflate(R.layout.main_menu_layout, null);
        ListView listView = (ListView) locationView
                .findViewById(R.id.main_menu_listView);
        listView.setAdapter(new ArrayAdapter(activity,
                R.layout.ecg_simple_list_item, 0,
                activity.getMenuLabels()));
        int[] locations = new int[2];
        // 150 dp converted to pixels, e.g. 300 at density 2.0; the height -2 means wrap content.
        int width = (int) (150f * activity.screenMetrics.getDensity());
        activity.popupWindow = new PopupWindow(locationView, width, -2);
        InitAEcgSurfaceActivity.popupWindow = activity.popupWindow;
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setTouchable(true);
        activity.popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside can dismiss the popup.
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        activity.popupWindow
                .setAnimationStyle(android.R.anim.fade_in);
        paramView.getLocationOnScreen(locations);
        // Gravity 0 with the tapped view's screen x, and the title view's height as y, places the
        // popup under the title bar.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.main_ecg_layout_bg), 0,
                locations[0], activity.titleView.getHeight());
        listView.setOnItemClickListener(new MenuItemClickListener(this));
    }
}
