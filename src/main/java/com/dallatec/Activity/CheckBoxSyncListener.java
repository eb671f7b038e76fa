/*
 * Mirrors toggle callbacks onto the order activity's two check boxes: the enabled flag sets
 * cancelSelectCheck and the visible flag sets selectAllCheck.
 */
package com.dallatec.Activity;

class CheckBoxSyncListener implements ToggleCallback {
	final EcgOrderActivity activity;

	CheckBoxSyncListener(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnabledChanged(boolean enable) {
		this.activity.cancelSelectCheck.setChecked(enable);
	}

	@Override
	public void onVisibleChanged(boolean isVisible) {
		this.activity.selectAllCheck.setChecked(isVisible);
	}
}
