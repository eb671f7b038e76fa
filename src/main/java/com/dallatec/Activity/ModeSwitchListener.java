/*
 * Handles the login screen's mode switch. When checked it stores working mode 701 and shows the
 * user inputs, warning first if no web-service address is saved; when unchecked it stores 700 and
 * enables native mode. Either way it first dismisses any open dialog, then reinitializes services
 * and resets both query preference sets.
 */
package com.dallatec.Activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.dallatec.R;
import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.custom.QueryPrefs;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;

class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AEcgLoginActivity activity;

	ModeSwitchListener(AEcgLoginActivity relation) {
		this.activity = relation;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DialogUtil.dismissDialog(activity.dialog);

		if (isChecked) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);

			String ip = prefs.getString("setwebservice_key", "");

			if (StringUtils.isBlank(ip)) {
				activity.dialogType = 2;
				activity.showDialog(0, R.string.network_not_set);
			}

			// The warning does not block the switch: the mode is stored and the inputs are shown
			// even without an address.
			AppSettings.getInstance().setWorkingMode(701);
			activity.showUserInput();
		} else {
			AppSettings.getInstance().setWorkingMode(700);
			activity.enableNativeMode();
		}

		activity.initServices();
		QueryPrefs.resetQuery();
		OrderQueryPrefs.resetAllToDefaults();
	}

}
