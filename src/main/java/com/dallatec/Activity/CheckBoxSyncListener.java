package com.dallatec.Activity;

/**
 * Mirrors the listener's flags onto the activity's two check boxes.
 */
class CheckBoxSyncListener implements WaveListener {
	final EcgOrderActivity activity;

	CheckBoxSyncListener(EcgOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnabledChanged(boolean enable) {
		this.activity.selectAllCheckBox.setChecked(enable);
	}

	@Override
	public void onVisibleChanged(boolean isVisible) {
		this.activity.selectCheckBox.setChecked(isVisible);
	}
}
