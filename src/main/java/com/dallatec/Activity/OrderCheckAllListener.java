/*
 * Handles the select-all checkbox for the order list. Checking or unchecking sets every entry in
 * the activity's checkedMap to the same value and records that value in allChecked. It then
 * refreshes listAdapter so the rows redraw.
 */
package com.dallatec.Activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Map;

class OrderCheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final AEcgOrderActivity activity;
    private CheckBox checkBox;

    public OrderCheckAllListener(AEcgOrderActivity activity, CheckBox checkbox) {
        this.activity = activity;
        checkBox = checkbox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.checkedMap != null) {
                for (Map.Entry<Integer, Boolean> entryopion : activity.checkedMap.entrySet()) {
                    // Only values of keys already in the map change, so no rows are added or
                    // removed.
                    activity.checkedMap.put(entryopion.getKey(), true);
                }
                activity.allChecked = true;
            }
        } else {
            // A null checkedMap leaves allChecked untouched in both branches.
            if (activity.checkedMap != null) {
                for (Map.Entry<Integer, Boolean> entryopion : activity.checkedMap.entrySet()) {
                    activity.checkedMap.put(entryopion.getKey(), false);
                }
                activity.allChecked = false;
            }
        }
        // The adapter refresh runs even when checkedMap is null.
        activity.listAdapter.notifyDataSetChanged();
    }
}
