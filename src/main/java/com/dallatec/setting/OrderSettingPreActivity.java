/*
 * Shows order settings: an office preference, a sort field, a sort direction and a date filter.
 * bindPreferences fetches them, gives the office item type 3 and registers change listeners on the
 * three lists only. applySummaries then fills every summary through PreferenceSummaries from the
 * matching summary arrays. When one of the lists changes, the chosen index selects the summary
 * text and is also written to AppSettings in summaryMode under the preference's key.
 */
package com.dallatec.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

public class OrderSettingPreActivity extends PreferenceActivity implements OnPreferenceChangeListener{
	ListPreference sortPreference,sortSequencePreference,dateFilterPreference;
	CustomPreference officePreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(R.xml.orderpreference);
		bindPreferences();
		applySummaries();
		
	}

	private void bindPreferences(){
		// sub_setting_linear belongs to preference_layout, so this lookup only works after
		// setContentView has run in onCreate.
		findViewById(R.id.sub_setting_linear).setBackgroundColor(Color.BLACK);
		officePreference = (CustomPreference) findPreference("order_office_key");
		officePreference.setType(Integer.valueOf(3));
		sortPreference = (ListPreference) findPreference("order_sort_key");
		sortSequencePreference = (ListPreference) findPreference("order_sortsequence_key");
		dateFilterPreference = (ListPreference) findPreference("other_date_filter_key");
		sortPreference.setOnPreferenceChangeListener(this);
		sortSequencePreference.setOnPreferenceChangeListener(this);
		dateFilterPreference.setOnPreferenceChangeListener(this);
	}
	
	private void applySummaries(){
		// The office item has no summary array, so null is passed instead of an array resource.
		PreferenceSummaries.setSummaryFromConfig(officePreference, null);
		PreferenceSummaries.setSummaryFromConfig(sortPreference, R.array.order_sort_summary);
		PreferenceSummaries.setSummaryFromConfig(sortSequencePreference, R.array.order_sortsequence_name);
		PreferenceSummaries.setSummaryFromConfig(dateFilterPreference, R.array.other_date_filter_summary);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Starts at -1, and the order_delete_key branch leaves it there, so that key still stores
		// "-1". For the lists, the new value is parsed as an index: picking "1" for sort stores
		// "1" under order_sort_key. A non-numeric value throws.
		int summary = -1;
		String mPrefKey = preference.getKey();
		if(mPrefKey.equals("order_sort_key")){
            summary = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.order_sort_summary, summary);
		}else if(mPrefKey.equals("other_date_filter_key")){
            summary = Integer.valueOf(newValue.toString()); 
			PreferenceSummaries.setArraySummary(preference, R.array.other_date_filter_summary, summary);
		}else if(mPrefKey.equals("order_sortsequence_key")){
            summary = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.order_sortsequence_name, summary);
		}else if(mPrefKey.equals("order_delete_key")){
		}else{
			return false;
		}
		// The stored string is the selected index, not the displayed summary text.
		AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(summary), AppSettings.summaryMode);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
