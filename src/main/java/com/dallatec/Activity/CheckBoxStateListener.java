/*
 * Mirrors toggle callbacks onto the activity's two checkboxes: the enabled state drives
 * cancelSelectCheck and the visible state drives selectAllCheck.
 */
package com.dallatec.Activity;

class CheckBoxStateListener implements ToggleCallback {
    final EcgFileActivity activity;

    CheckBoxStateListener(EcgFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        activity.cancelSelectCheck.setChecked(enabled);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        activity.selectAllCheck.setChecked(visible);
    }
}
