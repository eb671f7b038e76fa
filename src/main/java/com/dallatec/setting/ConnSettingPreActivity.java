/*
 * Connection settings screen built from R.xml.connectsmartecgpreference. onCreate adds the XML and
 * looks up every preference in initPreferences before bindPreferenceValues fills their summaries,
 * because both rely on the fields found there. onPreferenceChange updates a summary as each value
 * changes. For the three check boxes it also stores the summary's string resource id through
 * AppSettings in summary mode. initPreferences enables one group of items in local mode and the
 * other group in any other mode. The order item opens OrderSettingPreActivity.
 */
package com.dallatec.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

/**
 * 智能模式设置界面
 */
public class ConnSettingPreActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	CheckBoxPreference autoUploadPref;

	CheckBoxPreference deleteAfterUploadPref;
	CheckBoxPreference webSkipPref;

	CustomPreference deviceNumberPref;

	CustomPreference remoteIpPref;

	CustomPreference webServicePref;

	FtpPreference ftpPref;

	ListPreference intervalPref;

	private void bindPreferenceValues() {
		PreferenceSummaries.setSummaryFromConfig(autoUploadPref, null);
		PreferenceSummaries.setSummaryFromConfig(deleteAfterUploadPref, null);
		PreferenceSummaries.setSummaryFromConfig(webSkipPref, null);
		
		// The device number summary comes from getDeviceNumberOrGenerate, not from stored
		// configuration.
		refreshDeviceSummary(deviceNumberPref);
		PreferenceSummaries.setSummaryFromConfig(remoteIpPref, null);
		PreferenceSummaries.setSummaryFromConfig(ftpPref, null);
		PreferenceSummaries.setSummaryFromConfig(webServicePref, null);
		// getValue returns the list value already loaded by addPreferencesFromResource, so this
		// must run after onCreate has added the XML.
		PreferenceSummaries.setListSummary(intervalPref, intervalPref.getValue());
	}

	private void refreshDeviceSummary(Preference preference) {
		deviceNumberPref.setSummary(AppSettings.getInstance()
				.getDeviceNumberOrGenerate());
	}

	private void initPreferences() {
		// sub_setting_linear belongs to preference_layout, so this must run after setContentView.
		findViewById(R.id.sub_setting_linear).setBackgroundColor(
				android.graphics.Color.BLACK);
		autoUploadPref = (CheckBoxPreference) findPreference("autoupload_key");
		deleteAfterUploadPref = (CheckBoxPreference) findPreference("connect_delete_key");
		deviceNumberPref = (CustomPreference) findPreference("setdevicenumber_key");
		deviceNumberPref.setType(0);

		remoteIpPref = (CustomPreference) findPreference("setremoteip_key");
		intervalPref = (ListPreference) findPreference("setIntervalTime_key");
		ftpPref = (FtpPreference) findPreference("ftp_login_key");

		remoteIpPref.setType(1);
		
		webServicePref = (CustomPreference) findPreference("setwebservice_key");
		webServicePref.setType(2);
		
		// remoteIpPref, webServicePref and ftpPref get no change listener here, so
		// onPreferenceChange never sees their keys.
		intervalPref.setOnPreferenceChangeListener(this);
		deviceNumberPref.setOnPreferenceChangeListener(this);

		autoUploadPref.setOnPreferenceChangeListener(this);
		deleteAfterUploadPref.setOnPreferenceChangeListener(this);
		webSkipPref = (CheckBoxPreference) findPreference("web_skip_key");
		webSkipPref.setOnPreferenceChangeListener(this);
		
		// Local mode enables the two upload check boxes and disables the interval, web service and
		// web skip items; any other mode flips each of those five. Device number, remote IP and
		// FTP stay as loaded.
		if (AppSettings.getInstance().isLocalMode()) {
			autoUploadPref.setEnabled(true);
			deleteAfterUploadPref.setEnabled(true);
			intervalPref.setEnabled(false);
			webServicePref.setEnabled(false);
			webSkipPref.setEnabled(false);
		} else {
			autoUploadPref.setEnabled(false);
			deleteAfterUploadPref.setEnabled(false);
			intervalPref.setEnabled(true);
			webServicePref.setEnabled(true);
			webSkipPref.setEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preference_layout);
		addPreferencesFromResource(R.xml.connectsmartecgpreference);

		initPreferences();
		// Summaries are filled only after initPreferences has assigned every field they read.
		bindPreferenceValues();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only finishes this screen, which returns to the one that opened it.
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		int summary;
		// barcode_login_key is accepted with no update; every other key goes through the branches
		// below.
		if (!key.equals("barcode_login_key")) {
			if (key.equals("autoupload_key")) {
				// Boolean.valueOf on the string form maps "true", in any letter case, to true and
				// anything else to false.
				if (Boolean.valueOf(newValue.toString())) {
					summary = R.string.connect_upload_summary;
					autoUploadPref.setSummary(summary);
				} else {
					summary = R.string.connect_upload_summary1;
					autoUploadPref.setSummary(summary);
				}
			} else if (key.equals("connect_delete_key")) {
				if (Boolean.valueOf(newValue.toString())) {
					summary = R.string.connect_delete_summary;
					deleteAfterUploadPref.setSummary(summary);
				} else {
					summary = R.string.connect_delete_summary1;
					deleteAfterUploadPref.setSummary(summary);
				}
			} else {
				if (key.equals("setIntervalTime_key")) { // 远程间隔时间
					// Interval and device number return early, so their summaries are shown but
					// not written to AppSettings.
					PreferenceSummaries.setListSummary(preference, newValue);
					return true;
				} else if (key.equals("setdevicenumber_key")) { // 设备号
					preference.setSummary(newValue.toString());
					return true;
				} else {
					if (key.equals("web_skip_key")) {
						if (Boolean.valueOf(newValue.toString())) {
							summary = R.string.output_pdf;
							webSkipPref.setSummary(summary);
						} else {
							summary = R.string.not_output_pdf;
							webSkipPref.setSummary(summary);
						}
					} else {
						// An unknown key returns false, which rejects the new value so it is not
						// saved.
						return false;
					}
				}
			}

			// Only the three check-box keys reach this point. The stored value is the resource id
			// of the chosen summary as decimal text, such as the integer of
			// R.string.connect_upload_summary, not the summary text itself.
			AppSettings.getInstance().putValueInMode(preference.getKey(),
					String.valueOf(summary),
					AppSettings.summaryMode);
		}
		// Returning true lets the preference save the new value.
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean flag;
		// trim allows spaces around the key; the order item opens its own screen and returns true,
		// which stops the default click handling.
		if ("connect_order_key".equals(preference.getKey().trim())) {
			Intent intent = new Intent(this, OrderSettingPreActivity.class);
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
