/*
 * Secondary patient-info screen with a height/weight list, a blood-pressure list, a user-defined
 * custom text item and an exam-department checkbox. bindPreferences finds them, gives the custom
 * item type 10, registers change listeners on all of them except the checkbox, and disables the
 * checkbox in net mode. updateSummaries then shows the list entry for each stored index and the
 * stored custom text, each with a fallback. onPreferenceChange reuses the same helpers with the
 * incoming value.
 */
package com.dallatec.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

/**
 * 病历其他设置
 */
public class PatInfoOtherSetting extends PreferenceActivity implements
		OnPreferenceChangeListener {

	private ListPreference hwPreference;
	private ListPreference bloodPressurePreference;
	
	private CustomPreference userCustomPreference;
	
	private CheckBoxPreference examDeptPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(R.xml.patinfo_other_setting);
		bindPreferences();
		updateSummaries();
	}

	private void updateSummaries() {
		// summaries
		// examDeptPreference使用系统默认方式更新不变
		setListSummary(hwPreference, hwPreference.getValue());
		setListSummary(bloodPressurePreference,
				bloodPressurePreference.getValue());
		String userCustom = AppSettings.getInstance().getUserCustom();
		setCustomSummary(userCustomPreference, userCustom);
	}

	/**
	 * The value is a 0-based index into the entries, and empty or null means 0. For example, "1"
	 * shows entries[1]. A non-numeric or out-of-range value throws.
	 */
	private void setListSummary(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		String stringValue = (String) newValue;
		if (TextUtils.isEmpty(stringValue))
			stringValue = "0";
		int index = Integer.parseInt(stringValue);
		preference.setSummary(listPreference.getEntries()[index].toString());
	}

	private void bindPreferences() {
		View view = findViewById(R.id.sub_setting_linear);
		view.setBackgroundColor(Color.BLACK);///设置了根布局的背景颜色
		
		hwPreference = (ListPreference) findPreference("pat_setting_hw_key");
		bloodPressurePreference = (ListPreference) findPreference("pat_setting_bloodPresure_key");
		userCustomPreference = (CustomPreference) findPreference("pat_setting_userCustom_key");
		examDeptPreference = (CheckBoxPreference) findPreference("pat_setting_examDept_key");
		userCustomPreference.setType(Integer.valueOf(10));
		hwPreference.setOnPreferenceChangeListener(this);
		bloodPressurePreference.setOnPreferenceChangeListener(this);
		userCustomPreference.setOnPreferenceChangeListener(this);

		// Net mode is checked only once, when the screen is created, so a mode change shows up
		// only after the screen is reopened.
		if (AppSettings.getInstance().isNetMode()) {
			examDeptPreference.setEnabled(false);
		} else {
			examDeptPreference.setEnabled(true);
		}
	}

	/**
	 * Empty or null custom text shows the pat_otherdisplay_setting_summary hint instead.
	 */
	private void setCustomSummary(Preference preference, Object rawValue) {
		String stringValue = (String) rawValue;
		if (TextUtils.isEmpty(stringValue)) {
			preference.setSummary(getResources().getString(
					R.string.pat_otherdisplay_setting_summary));
		} else {
			preference.setSummary(stringValue);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unknown keys leave handled false, which rejects the change.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean handled = true;
		String key = preference.getKey();
		if (key.equals("pat_setting_hw_key")) {
			setListSummary(preference, newValue);
		} else if (key.equals("pat_setting_bloodPresure_key")) {
			setListSummary(preference, newValue);
		} else if (key.equals("pat_setting_userCustom_key")) {
			setCustomSummary(preference, newValue);
		} else {
			handled = false;
		}
		return handled;
	}
}
