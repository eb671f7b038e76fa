/*
 * Shows an order-list settings screen with a refresh-interval list, a date-filter list and an
 * office-filter preference, and keeps each one's summary text in step with its value. onCreate
 * loads the layout and preference XML, then bindPreferences looks up the three preferences and
 * registers this activity as their change listener. It must run before updateSummaries, which
 * reads the fields it fills. Later edits come back through onPreferenceChange, which routes by key
 * to the same two summary helpers used at startup.
 */
package com.dallatec.setting;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

public class OrderListSettingActivity extends PreferenceActivity implements
		OnPreferenceChangeListener {

	private ListPreference refreshIntervalPreference;
	private ListPreference dateFilterPreference;
	
	private OfficeFilterPreference examOfficePreference;
	
	/**
	 * These keys must match the ones in the XML named by preferencesResId; findPreference looks
	 * them up and onPreferenceChange compares against them.
	 */
	String refreshIntervalKey = "order_list_refresh_interval_key";
	String dateFilterKey = "order_list_date_filter_key";
	String examOfficeFilterKey = "exam_office_filter_key";
	int preferencesResId = R.xml.display_setting_order_list_preference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(preferencesResId);
		bindPreferences();
		updateSummaries();
	}

	private void updateSummaries() {
		setListSummary(refreshIntervalPreference,
				refreshIntervalPreference.getValue());
		setListSummary(dateFilterPreference, dateFilterPreference.getValue());
		setOfficeSummary(examOfficePreference, R.string.sample_stop_summary);
	}

	/**
	 * Reads the value AppSettings holds for the preference rather than a passed-in value, and
	 * shows the given default string resource when that value is empty.
	 */
	private void setOfficeSummary(Preference examOffice,
			int defaultSummaryResId) {
		String summary = AppSettings.getInstance().getPreferenceValue(examOffice);
		if (summary.length() == 0) {
			examOffice.setSummary(defaultSummaryResId);
		} else {
			examOffice.setSummary(summary);
		}
	}

	/**
	 * The stored value is read as a 0-based index into the list's entries, and an empty or null
	 * value counts as 0. For example, "2" shows entries[2]. A non-numeric value or one past the
	 * last entry throws.
	 */
	private void setListSummary(Preference preference, Object newValue) {
		ListPreference listPreference = (ListPreference) preference;
		String stringValue = (String) newValue;
		int index = Integer.parseInt(TextUtils.isEmpty(stringValue) ? "0"
				: stringValue);
		preference.setSummary(listPreference.getEntries()[index].toString());
	}

	private void bindPreferences() {
		refreshIntervalPreference = (ListPreference) findPreference(refreshIntervalKey);
		dateFilterPreference = (ListPreference) findPreference(dateFilterKey);
		examOfficePreference = (OfficeFilterPreference)findPreference(examOfficeFilterKey);
		
		refreshIntervalPreference.setOnPreferenceChangeListener(this);
		dateFilterPreference.setOnPreferenceChangeListener(this);
		examOfficePreference.setOnPreferenceChangeListener(this);
	}

	/**
	 * Back finishes the activity at once and consumes the event; every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returning true accepts the new value; keys not listed here return false, which rejects the
	 * change.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals(refreshIntervalKey)) {
			setListSummary(preference, newValue);
		} else if (key.equals(dateFilterKey)) {
			setListSummary(preference, newValue);
		} else if (key.equals(examOfficeFilterKey)) {
			setOfficeSummary(preference, R.string.sample_stop_summary);
		} else {
			return false;
		}
		return true;
	}
	
}
