/*
 * Shows patient-info settings: ID generation mode, age display, a name checkbox, a default ID, a
 * link to PatInfoOtherSetting and a barcode-login item. onCreate binds the preferences and fills
 * their summaries, and onRestart refills them so values changed in the child screen show up on
 * return. onPreferenceChange updates summaries, and for the ID, name and age keys it also stores a
 * value in AppSettings in summaryMode. The default ID and barcode keys change only their
 * summaries. Clicking the "other" item starts PatInfoOtherSetting.
 */
package com.dallatec.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dallatec.R;
import com.dallatec.barCode.BarCodePreference;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

public class PatInfoSettingPreActivity extends PreferenceActivity implements 
	OnPreferenceChangeListener{
	ListPreference idProducePreference, patientAgePreference;
	CheckBoxPreference patientNamePreference;
	CustomPreference defaultIdPreference;
	Preference patInfoOtherPreference ;
	BarCodePreference barCodePreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(R.xml.patientinfosettingpreference);
		bindPreferences();
		updateSummaries();
		
	}

	private void updateSummaries() {
		PreferenceSummaries.setSummaryFromConfig(idProducePreference, R.array.ID_produce_summary);
		PreferenceSummaries.setSummaryFromConfig(patientAgePreference, R.array.patient_age_summary);
		PreferenceSummaries.setSummaryFromConfig(patientNamePreference, null);
		
		updateOtherAndBarcodeSummary();
		
		setDefaultIdSummary();
	}

	private void setDefaultIdSummary() {
		PreferenceSummaries.setSummaryOrDefault(this, defaultIdPreference, R.string.set_pat_defaultid_summary);
	}

	private void updateOtherAndBarcodeSummary() {
		// 其他设置
		String otherSettingString = new PatientSettings( this.getApplicationContext()).buildSummary();
		if (TextUtils.isEmpty(otherSettingString)) {
			otherSettingString = getResources().getString(R.string.pat_otherdisplay_setting_summary);
		} 
		patInfoOtherPreference.setSummary(otherSettingString);
		//条码
		if (hasBarcodeValue()) {
			barCodePreference.setSummary(getResources().getString(R.string.barcode_summary2));
		} else {
				barCodePreference.setSummary(getResources().getString(R.string.barcode_summary1));
				}
	}

	private void bindPreferences(){
		View view = findViewById(R.id.sub_setting_linear);
		view.setBackgroundColor(Color.BLACK);///设置了根布局的背景颜色
		idProducePreference = (ListPreference) findPreference("ID_produce_key");
		patientAgePreference = (ListPreference) findPreference("patient_age_key");
		patientNamePreference = (CheckBoxPreference) findPreference("patient_name_key");
		patInfoOtherPreference =  findPreference("patinfo_other_key");
		defaultIdPreference = (CustomPreference) findPreference("pat_defaultID_key");
		defaultIdPreference.setType(Integer.valueOf(9));
		barCodePreference = (BarCodePreference) findPreference("barcode_login_key");
		barCodePreference.setOnPreferenceChangeListener(this);
		idProducePreference.setOnPreferenceChangeListener(this);
		patientNamePreference.setOnPreferenceChangeListener(this);
		patientAgePreference.setOnPreferenceChangeListener(this);
		patInfoOtherPreference.setOnPreferenceChangeListener(this);
		defaultIdPreference.setOnPreferenceChangeListener(this);
		
		// The default ID can only be edited outside net mode, and this is checked once when the
		// screen is created.
		if (AppSettings.getInstance().isNetMode()) {
			defaultIdPreference.setEnabled(false);
		} else {
			defaultIdPreference.setEnabled(true);
		}
	}
	
	/**
	 * True when the stored barcode-login string is neither null nor empty.
	 */
	private boolean hasBarcodeValue(){
		boolean hasCode = true;
		String code = AppSettings.getInstance().getBarcodeLogin();
		if (TextUtils.isEmpty(code)) {
			hasCode = false;
		} else {
				hasCode = true;
				}
		return hasCode;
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
		// Starts as the checked-name resource id, so a checked name box stores that id and an
		// unchecked one stores patient_name_summary1's id. The two list keys overwrite it with the
		// parsed index, for example "2" becomes 2.
		int summary = R.string.patient_name_summary;
		boolean handled = false;
        String prefrenceKey = preference.getKey();
		if(prefrenceKey.equals("ID_produce_key")){
            summary = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(idProducePreference, R.array.ID_produce_summary, summary);
		}else if(prefrenceKey.equals("patient_name_key")){
			if(Boolean.valueOf(newValue.toString())){
				patientNamePreference.setSummary(R.string.patient_name_summary);
			}else {
				patientNamePreference.setSummary(R.string.patient_name_summary1);
				summary = R.string.patient_name_summary1;
			}
		} else if (prefrenceKey.equals("patient_age_key")) {
            summary = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(patientAgePreference, R.array.patient_age_summary, summary);
		} else if (prefrenceKey.equals("pat_defaultID_key")) {
			// Returns early, so the default ID is never written to AppSettings here; an empty
			// value shows the hint text.
			String value = newValue.toString();
			preference.setSummary(TextUtils.isEmpty(value)?getResources().getString(R.string.set_pat_defaultid_summary):value);
            return true;
		} else if (prefrenceKey.equals("barcode_login_key")) {
			boolean isEmpty = false;
			// The value is a list of integers joined by EcgConstants.PLACEHOLDER_D, escaped with a
			// backslash for the regex split. It counts as empty when the text is blank or all
			// parts add up to 0: parts 0,0,0 show barcode_summary1, and 0,3,0 show
			// barcode_summary2. A non-numeric part throws.
			String[] strings = newValue.toString().split("\\" + EcgConstants.PLACEHOLDER_D);
			if (!TextUtils.isEmpty(newValue.toString().trim())) {
				int sum = 0;
				for (int i = 0; i < strings.length; i++) {
					sum += Integer.valueOf(strings[i]);
				}
				if (sum == 0) {
					isEmpty = true;
				} else {
						isEmpty = false;
						}
			} else {
				isEmpty = true;
			}
			if (isEmpty) {
				barCodePreference.setSummary(getResources().getString(R.string.barcode_summary1));
			} else {
				barCodePreference.setSummary(getResources().getString(R.string.barcode_summary2));
			}
            handled = true;
            return handled;
		} else {
            // handled is still false here, so unknown keys are rejected.
            return  handled;
        }
        // Only the ID, name and age branches reach this point.
        AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(summary), AppSettings.summaryMode);
        handled = true;
		return handled;
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Opens the child screen directly instead of letting the framework handle the click.
		if (preference.getKey().equals("patinfo_other_key")) {
			startActivity(new Intent(this, PatInfoOtherSetting.class));
			return true;
		} else {
				return super.onPreferenceTreeClick(preferenceScreen, preference);
				}
	}
	
	/**
	 * Summaries are refreshed before super.onRestart, so values saved while the child screen was
	 * open are shown on return.
	 */
	@Override
	protected void onRestart() {
		updateSummaries();
		super.onRestart();
	}
}
