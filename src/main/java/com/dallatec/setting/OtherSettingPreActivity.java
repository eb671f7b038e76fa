/*
 * Shows miscellaneous settings: demo mode, display style, a password item, system reset,
 * institution name and a Bluetooth entry. onCreate binds the preferences and fills their summaries
 * from PreferenceSummaries, BluetoothInfo.deviceName and AppSettings' institution, then adds this
 * activity to AEcgSettingActivity.activityStack. onPreferenceChange sets summaries and writes
 * either a list index or a summary string resource id to AppSettings in summaryMode. Turning demo
 * on is deferred: the change is refused and a password dialog opens, with its OK button wired to a
 * DemoPasswordClickListener carrying the requested value and an OtherSettingConfirmCallback.
 */
package com.dallatec.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.Activity.bluetooth.BluetoothInfo;
import com.dallatec.R;
import com.dallatec.util.AppSettings;

public class OtherSettingPreActivity extends PreferenceActivity implements OnPreferenceChangeListener ,OnPreferenceClickListener{
	ListPreference displayStylePreference,demoPreference;
	CustomPreference otherPassPreference,resetSystemPreference,institutionPreference;
	private String otherBtKey = "other_bt_key";
	private String institutionKey = "institution_key";
	Preference bluetoothPreference;
	/**
	 * Holds whatever the last onPreferenceChange branch chose, either a list index or a string
	 * resource id depending on the key, and that number is what gets stored.
	 */
	int selectedValue = -1;
	
	/**
	 * Every showPasswordDialog call refills these fields, so they point at the views of the most
	 * recently opened dialog. Being package-private, they are reachable from other classes in this
	 * package.
	 */
	Dialog dialog = null;
	EditText passwordEdit = null;
	TextView passwordErrorView = null;
	Button okButton = null, cancelButton = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(R.xml.othersetpreference);
		bindPreferences();
		updateSummaries();
		AEcgSettingActivity.activityStack.add(this);
		
	}

	private void updateSummaries(){
		PreferenceSummaries.setSummaryFromConfig(demoPreference, R.array.other_demo_summary);
		PreferenceSummaries.setSummaryFromConfig(otherPassPreference, null);
		PreferenceSummaries.setSummaryFromConfig(displayStylePreference, R.array.other_display_style_name);
		// Falls back to a generic Bluetooth hint when no device name is known.
		if ( TextUtils.isEmpty(BluetoothInfo.deviceName)) {
			bluetoothPreference.setSummary(R.string.other_buletooth_set_summary);
		} else {
			bluetoothPreference.setSummary(BluetoothInfo.deviceName);
		} 
		/** 设置医疗机构*/
		String institution = AppSettings.getInstance().getInstitution();
		if (TextUtils.isEmpty(institution)) {
			institutionPreference.setSummary(getResources().getString(R.string.sample_stop_summary));
		} else {
			institutionPreference.setSummary(institution);
		}
		
	}
	
	/**
	 * The dialog is shown before its content view is set, and the views are looked up on the
	 * dialog only after that. value is the requested demo setting, which is handed to the OK
	 * listener together with the callback.
	 */
	private void showPasswordDialog(Preference preference, int value, ConfirmCallback confirmCallback) {
		Context context = this;
		LayoutInflater factory = getLayoutInflater();
		View dialogView = factory.inflate(R.layout.setting_demo_pw_dialog, null);
		dialogView.setBackgroundColor(Color.BLACK);
		dialog = new Dialog( context, R.style.noTitleDialog); 
		dialog.show();
		dialog.setContentView(dialogView);
		passwordEdit = (EditText) dialog.findViewById(R.id.demo_pw);
		passwordErrorView = (TextView) dialog.findViewById(R.id.demo_pw_error);
		okButton = (Button) dialog.findViewById(R.id.demo_ok);
		cancelButton = (Button) dialog.findViewById(R.id.demo_cancel);
		
		okButton.setOnClickListener(new DemoPasswordClickListener(this, preference, value, confirmCallback));
		cancelButton.setOnClickListener(new DialogDismissClickListener(this));
	}
	
	/**
	 * Makes the error text visible in red with the given string resource.
	 */
	final void showError(TextView errorView, int errorHintId) {
		errorView.setVisibility(View.VISIBLE);
		errorView.setTextColor(Color.RED);
		errorView.setText(errorHintId);
	}
	
	private void bindPreferences(){
		View view = findViewById(R.id.sub_setting_linear);
		view.setBackgroundColor(Color.BLACK);///设置了根布局的背景颜色
		
		otherPassPreference = (CustomPreference) findPreference("otherpass_key");
		resetSystemPreference = (CustomPreference) findPreference("reset_system_key");
		institutionPreference = (CustomPreference) findPreference(institutionKey);
		institutionPreference.setType(Integer.valueOf(8));
		demoPreference = (ListPreference) findPreference("other_demo_key");
		displayStylePreference = (ListPreference) findPreference("other_display_style_key");
		bluetoothPreference =  findPreference(otherBtKey);
		otherPassPreference.setType(Integer.valueOf(4));
		// Only the reset item also receives this activity, along with its type code.
		resetSystemPreference.setTypeWithActivity(Integer.valueOf(5), this);
		demoPreference.setOnPreferenceChangeListener(this);
		displayStylePreference.setOnPreferenceChangeListener(this);
		
		// 设置医疗机构
		institutionPreference.setOnPreferenceChangeListener(this);
		// The click listener returns false, so the list's normal selection dialog still opens.
		demoPreference.setOnPreferenceClickListener(this);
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
	public boolean onPreferenceChange(final Preference preference, Object newValue) {
		String prefKey = preference.getKey();
		// The two boolean keys store the chosen summary string's resource id, not true or false.
		if (prefKey.equals("other_inanalyse_key")) {
			if (Boolean.valueOf(newValue.toString())) {
				selectedValue = R.string.other_inanalyse_summary;
				preference.setSummary(R.string.other_inanalyse_summary);
			} else {
				selectedValue = R.string.other_inanalyse_summary1;
				preference.setSummary(R.string.other_inanalyse_summary1);
			}
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals("other_demo_key")) {
			// A value of 0 (demo off) is applied and stored at once. Any other value, for example
			// "1", opens the password dialog carrying 1, and the method returns false so the list
			// keeps its old value for now.
			selectedValue = Integer.valueOf(newValue.toString());
			if (selectedValue == 0) {
				PreferenceSummaries.setArraySummary(demoPreference, R.array.other_demo_summary, selectedValue);
				AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
			} else {
				showPasswordDialog(demoPreference, selectedValue, new OtherSettingConfirmCallback(this));
				return false;
			}
		} else if (prefKey.equals("other_autodial_key")) {
			if (Boolean.valueOf(newValue.toString())) {
				selectedValue = R.string.other_autoDial_summary ;
				preference.setSummary(R.string.other_autoDial_summary);
			} else {
				selectedValue = R.string.other_autoDial_summary1;
				preference.setSummary(R.string.other_autoDial_summary1);
			}
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals("other_cellecttool_key")) {
			selectedValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.other_cellecttool_name, selectedValue);
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals("other_store_key")) {
			selectedValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.other_store_name, selectedValue);
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals("other_display_style_key")) {
			selectedValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.other_display_style_name, selectedValue);
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals("other_start_root_key")) {
			selectedValue = Integer.valueOf(newValue.toString());
			PreferenceSummaries.setArraySummary(preference, R.array.other_start_root_name, selectedValue);
			AppSettings.getInstance().putValueInMode(preference.getKey(), String.valueOf(selectedValue), AppSettings.summaryMode);
		} else if (prefKey.equals(otherBtKey)) {
		} 
		// 设置医疗机构
		else {
			// For the institution, only the summary changes here; an empty name shows the
			// sample_stop_summary text, as at startup.
			if (prefKey.equals(institutionKey)) {
				if ( TextUtils.isEmpty( newValue.toString() )) {
					institutionPreference.setSummary(getResources().getString(R.string.sample_stop_summary));
				} else {
					institutionPreference.setSummary(newValue.toString());
				}
			} else {
				// Keys that no branch recognises are rejected.
				return false;
			}
		}
		return true;
	}

	/**
	 * Returning false leaves the click unconsumed, so the default preference handling runs.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
}
