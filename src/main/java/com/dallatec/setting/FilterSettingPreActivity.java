/*
 * Shows four filter list preferences, fills each summary from stored config when the screen opens,
 * and rewrites the summary whenever one changes. onCreate must load the layout and the preference
 * XML before bindPreferences looks up the view and keys, and setEntries needs the fields that
 * bindPreferences sets. Each accepted change is also written to AppSettings in summaryMode under
 * the preference key.
 */
package com.dallatec.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

public class FilterSettingPreActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	ListPreference baseFilterPref;
	ListPreference muscleFilterPref;
	ListPreference lowFilterPref;
	ListPreference interflowFilterPref;

	private void bindPreferences() {
		// Needs the layout from setContentView; before it findViewById returns null and this call
		// would throw.
		findViewById(R.id.sub_setting_linear).setBackgroundColor(Color.BLACK);
		baseFilterPref = (ListPreference) findPreference("base_filter_key");
		muscleFilterPref = (ListPreference) findPreference("muscle_filter_key");
		lowFilterPref = (ListPreference) findPreference("low_filter_key");
		interflowFilterPref = (ListPreference) findPreference("interflow_filter_key");
		// The activity handles all four changes itself and tells them apart by key in
		// onPreferenceChange.
		baseFilterPref.setOnPreferenceChangeListener(this);
		muscleFilterPref.setOnPreferenceChangeListener(this);
		lowFilterPref.setOnPreferenceChangeListener(this);
		interflowFilterPref.setOnPreferenceChangeListener(this);
	}

	private void setEntries() {
		PreferenceSummaries.setSummaryFromConfig(baseFilterPref,
				R.array.base_filter_name);
		PreferenceSummaries.setSummaryFromConfig(muscleFilterPref,
				R.array.muscle_filter_name);
		PreferenceSummaries.setSummaryFromConfig(lowFilterPref,
				R.array.low_filter_name);
		PreferenceSummaries.setSummaryFromConfig(interflowFilterPref,
				R.array.interflow_filter_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		// Preferences must be inflated before bindPreferences, since findPreference returns null
		// for keys not yet added.
		addPreferencesFromResource(R.xml.filtersettingpreference);
		bindPreferences();
		setEntries();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen and returns true so the key is consumed; other keys keep the
		// default handling.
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
		int summaryValue = 0;
		if (key.equals("base_filter_key")) {
			// The list value arrives as a string and is parsed to an int, so a non-numeric value
			// throws NumberFormatException; the number and the matching name array go to
			// setArraySummary, e.g. choosing "2" passes 2.
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference,
					R.array.base_filter_name, summaryValue);
		} else if (key.equals("muscle_filter_key")) {
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference,
					R.array.muscle_filter_name, summaryValue);
		} else if (key.equals("low_filter_key")) {
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference,
					R.array.low_filter_name, summaryValue);
		} else if (key.equals("interflow_filter_key")) {
			summaryValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference,
					R.array.interflow_filter_name, summaryValue);
		} else {
			// Unknown keys return false, so the change is rejected and nothing is stored.
			return false;
		}
		// Stores the parsed number as a string, not the display name, e.g. 2 becomes "2".
		AppSettings.getInstance().putValueInMode(preference.getKey(),
				String.valueOf(summaryValue), AppSettings.summaryMode);
		return true;
	}

}
