/*
 * Initial setup screen that puts the preferences from init_setting_preference together with OK and
 * Cancel buttons in its own layout. onCreate inflates the layout and preferences, binds the
 * buttons and preferences, then fills every summary from stored values. Each later change updates
 * its summary and, for the checkbox and list keys, records a summary value in AppSettings. Both
 * buttons mark setup as done in persistMode and move on to InitAEcgSurfaceActivity with the
 * current user's authority.
 */
package com.dallatec.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dallatec.Activity.InitAEcgSurfaceActivity;
import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.UserSession;

public class InitSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener {
	CheckBoxPreference patientNamePref;
	ListPreference patientAgePref;
	ListPreference interflowFilterPref;
	CustomPreference institutionPref;
	private CustomPreference sampleTimePref;
	Button okButton;
	Button cancelButton;
	/**
	 * Keys shared by bindPreferences, setSummary and onPreferenceChange.
	 */
	private String sampleTimeKey = "sample_time_key";
	private String institutionKey = "institution_key";

	private void setSummary() {
		PreferenceSummaries.setSummaryFromConfig(interflowFilterPref,
				R.array.interflow_filter_name);
		PreferenceSummaries.setSummaryFromConfig(patientAgePref,
				R.array.patient_age_summary);

		PreferenceSummaries.setSummaryFromConfig(patientNamePref, null);
		// Shows the stored sample time with an S suffix and falls back to 30 when none is stored,
		// e.g. nothing stored gives "30S".
		String value = "" + sampleTimePref.getSharedPreferences().getString(sampleTimeKey, "30") + "S";
		sampleTimePref.setSummary(value);
		// An empty institution name shows sample_stop_summary in its place.
		String institutionName = AppSettings.getInstance().getInstitution();
		if (TextUtils.isEmpty(institutionName)) {
			institutionPref.setSummary(this.getResources()
					.getString(R.string.sample_stop_summary));

		} else {
			institutionPref.setSummary(institutionName);
		}
	}

	private void bindPreferences() {
		patientAgePref = (ListPreference) findPreference("patient_age_key");
		patientNamePref = (CheckBoxPreference) findPreference("patient_name_key");
		interflowFilterPref = (ListPreference) findPreference("interflow_filter_key");
		sampleTimePref = (CustomPreference) findPreference(sampleTimeKey);
		sampleTimePref.setInputMode(6);
		institutionPref = (CustomPreference) findPreference(institutionKey);
		institutionPref.setInputMode(8);
		// The activity handles all five changes and tells them apart by key.
		interflowFilterPref.setOnPreferenceChangeListener(this);
		patientNamePref.setOnPreferenceChangeListener(this);
		patientAgePref.setOnPreferenceChangeListener(this);
		sampleTimePref.setOnPreferenceChangeListener(this);
		institutionPref.setOnPreferenceChangeListener(this);

	}

	private void bindButtons() {
		okButton = (Button) findViewById(R.id.init_setting_ok);
		cancelButton = (Button) findViewById(R.id.init_setting_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// OK and Cancel both store initSetting as 1 in persistMode, so the flag is set whichever
		// button is used; Cancel also adds the login and defaultLogin extras.
		switch (view.getId()) {
		case R.id.init_setting_ok:
			AppSettings.getInstance().putValueInMode("initSetting", "1",
					AppSettings.persistMode);
			intent = new Intent(this, InitAEcgSurfaceActivity.class);
			intent.putExtra("authority", UserSession.getCurrentUser()
					.getAuthority());
			startActivity(intent);
			// finish removes this screen, so back from the next screen does not return here.
			finish();
			break;
		case R.id.init_setting_cancel:// 登录默认用户
			AppSettings.getInstance().putValueInMode("initSetting", "1",
					AppSettings.persistMode);
			intent = new Intent(this, InitAEcgSurfaceActivity.class);
			intent.putExtra("login", true);
			intent.putExtra("defaultLogin", true);
			intent.putExtra("authority", UserSession.getCurrentUser()
					.getAuthority());
			startActivity(intent);
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindButtons looks up the buttons, preferences must be
		// added before bindPreferences, and setSummary needs both sets of fields.
		setContentView(R.layout.init_setting_layout);
		addPreferencesFromResource(R.xml.init_setting_preference);
		bindButtons();
		bindPreferences();
		setSummary();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back finishes without writing the initSetting flag, unlike the two buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		int summaryValue;
		// For the checkbox, the stored summary value is the chosen string resource id, not the
		// boolean.
		if (key.equals("patient_name_key")) {
			if (Boolean.valueOf(newValue.toString())) {
				summaryValue = R.string.patient_name_summary;
				patientNamePref.setSummary(R.string.patient_name_summary);
			} else {
				summaryValue = R.string.patient_name_summary1;
				patientNamePref.setSummary(R.string.patient_name_summary1);
			}
		} else if (key.equals("patient_age_key")) {
			// List values are parsed to int, e.g. "1" becomes 1, and go with the name array to
			// setArraySummary; a non-numeric value throws NumberFormatException.
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(patientAgePref,
					R.array.patient_age_summary, summaryValue);
		} else if (key.equals("interflow_filter_key")) {
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(interflowFilterPref,
					R.array.interflow_filter_name, summaryValue);
		} else if (key.equals("other_cellecttool_key")) {
			// This key only stores its parsed value; no summary changes.
			summaryValue = Integer.valueOf(newValue.toString());
		} else {
			// Sample time and institution update their summary and return true early, so nothing
			// is written to summaryMode for them; e.g. 45 shows "45S".
			if (key.equals(sampleTimeKey)) {
				preference.setSummary(newValue.toString() + "S");
				return true;
			}
			if (key.equals(institutionKey)) {
				if (TextUtils.isEmpty(newValue.toString())) {
					institutionPref.setSummary(this.getResources().getString(
							R.string.sample_stop_summary));
				} else {
					institutionPref.setSummary(newValue.toString());
				}
				return true;
			}
			// Any other key is rejected.
			return false;
		}
		// Stores under the preference key itself.
		AppSettings.getInstance().putValueInMode(key,
				String.valueOf(summaryValue), AppSettings.summaryMode);
		return true;
	}

}
