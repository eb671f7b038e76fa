/*
 * Keeps PatientListAdapter's shared checkedMap in step with one row's check box, writing true or
 * false under that row's position.
 */
package com.dallatec.Activity;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PatientListAdapter adapter;
    /**
     * Position at bind time; getView attaches a fresh listener on every bind, so a recycled check
     * box writes its current row.
     */
    private final int position;

    ItemCheckListener(PatientListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.checkedMap.put(position, true);
        } else {
            adapter.checkedMap.put(position, false);
        }
    }

}
