/*
 * Handles the login screen's working-mode radio group by reading the group's current selection
 * rather than checkedId. Online stores mode 701 and shows the user inputs, warning if no
 * web-service address is saved; any other choice enables native mode with 700. Both branches clear
 * the password and recreate passwordChecker afterwards.
 */
package com.dallatec.Activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.dallatec.R;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.AppSettings;
import com.dallatec.util.StringUtils;

class WorkingModeListener implements RadioGroup.OnCheckedChangeListener {
	final AEcgLoginActivity activity;

	WorkingModeListener(AEcgLoginActivity relation) {
		this.activity = relation;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.workingModeGroup.getCheckedRadioButtonId() == R.id.working_mode_online) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);

			String ip = prefs.getString("setwebservice_key", "");

			if (StringUtils.isBlank(ip)) {
				activity.dialogType = 2;
				activity.showDialog(0, R.string.network_not_set);
			}

			activity.showUserInput();
			activity.passwordEdit.setText("");
			AppSettings.getInstance().setWorkingMode(701);
		} else {
			activity.enableNativeMode();
			activity.passwordEdit.setText("");
			AppSettings.getInstance().setWorkingMode(700);
		}

		activity.passwordChecker = RepositoryFactory
				.createUserRepository(activity);
	}

}
