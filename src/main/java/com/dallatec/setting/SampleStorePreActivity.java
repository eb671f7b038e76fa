/*
 * Settings screen for sampling and storage options. onCreate inflates the preference XML, looks up
 * each preference, registers this activity as their change listener, reads the working mode, and
 * then fills every summary from the stored values. Later edits go through onPreferenceChange,
 * which rewrites the changed preference's summary from the new value and accepts the change only
 * for keys it knows. The stop-lead multi-select is summarized only in mode 700 and is disabled in
 * modes 701 and 702.
 */
package com.dallatec.setting;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

import java.util.Set;

public class SampleStorePreActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    /**
     * Working mode read from AppSettings in initPreferences; it decides how the stop-lead
     * preference is shown.
     */
    private int workingMode;

    /**
     * Preference keys, which must match the keys in the preference XML, because both
     * findPreference and onPreferenceChange compare against them.
     */
    private String stopKey;
    private String diagKey;
    private String inAnalyseKey;
    private String autoDialKey;
    private String storeKey;
    private String timeKey;
    private String sampleSetKey;
    private String reportFormatKey;
    private String localEditKey;
    private String rhythmKey;
    private String printSpeedKey;

    private FixedMultiSelectListPreference stopPref;

    private CheckBoxPreference inAnalysePref;
    private CheckBoxPreference autoDialPref;
    private ListPreference storePref;
    private CustomPreference timePref;
    private ListPreference sampleSetPref;
    private ListPreference reportFormatPref;
    private ListPreference printSpeedPref;
    private ListPreference rhythmPref;
    private CheckBoxPreference localEditPref;

    public SampleStorePreActivity() {
        super();

        stopKey = "sample_stop_key";
        diagKey = "sample_diag_key";
        inAnalyseKey = "other_inanalyse_key";
        autoDialKey = "other_autodial_key";
        storeKey = "other_store_key";
        timeKey = "sample_time_key";
        sampleSetKey = "sample_sampleSet_key";
        reportFormatKey = "sample_report_format_key";
        localEditKey = "sample_local_edit_key";
        rhythmKey = "sample_rhythm_key";
        printSpeedKey = "report_print_speed_key";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_layout);
        addPreferencesFromResource(R.xml.sample_setting_preferencee);

        initPreferences();
        // Runs after initPreferences so that workingMode and all preference fields are set;
        // otherwise the first summary call would hit null fields.
        refreshSummaries();
    }

    private void refreshSummaries() {
        // 停止导联
        if (workingMode == 700) {
            // Only mode 700 gets a stop-lead summary built from the selected values; in 701 and
            // 702 initPreferences has already set a fixed summary, and in other modes the XML
            // summary stays.
            setMultiSummary(stopPref, stopPref.getSelectedValues(), R.string.sample_stop_summary);
        }
        setArraySummary(inAnalysePref, inAnalysePref.isChecked(), R.array.sample_in_analyse_entity);
        setArraySummary(autoDialPref, autoDialPref.isChecked(), R.array.sample_auto_diag_entity);
        setListSummary(storePref, storePref.getValue());

        setListSummary(sampleSetPref, sampleSetPref.getValue());
        setListSummary(reportFormatPref, reportFormatPref.getValue());
        setListSummary(printSpeedPref, printSpeedPref.getValue());
        setListSummary(rhythmPref, rhythmPref.getValue());
        setArraySummary(localEditPref, localEditPref.isChecked(), R.array.local_result_edit);

        SharedPreferences prefs = timePref.getSharedPreferences();
        // Shows the stored seconds with an S suffix; with nothing stored it shows "30S".
        String time = prefs.getString(timeKey, "30") + "S";
        timePref.setSummary(time);
    }

    /**
     * Same mapping as PreferenceSummaries.setListSummary: the stored value is an index into the
     * list's entries, and empty or null means 0.
     */
    private void setListSummary(Preference preference, Object obj) {
        ListPreference listPreference = (ListPreference) preference;
        String value = (String) obj;
        value = TextUtils.isEmpty(value) ? "0" : value;
        int index = Integer.parseInt(value);
        String summary = listPreference.getEntries()[index].toString();
        preference.setSummary(summary);
    }

    /**
     * Maps a boolean onto a two-item array: checked shows item 0 and unchecked shows item 1.
     */
    private void setArraySummary(Preference preference, Object obj, int resId) {
        boolean val = (Boolean) obj;
        TypedArray ta = getResources().obtainTypedArray(resId);
        String summary = ta.getString(val ? 0 : 1);
        preference.setSummary(summary);
    }

    private void initPreferences() {
        // Each cast below must match the preference type in the XML, or a ClassCastException is
        // thrown; a missing key gives null and a later call on it throws.
        findViewById(R.id.sub_setting_linear).setBackgroundColor(Color.BLACK);
        stopPref = (FixedMultiSelectListPreference) findPreference(stopKey);

        inAnalysePref = (CheckBoxPreference) findPreference(inAnalyseKey);
        autoDialPref = (CheckBoxPreference) findPreference(autoDialKey);
        storePref = (ListPreference) findPreference(storeKey);

        sampleSetPref = (ListPreference) findPreference(sampleSetKey);
        reportFormatPref = (ListPreference) findPreference(reportFormatKey);
        rhythmPref = (ListPreference) findPreference(rhythmKey);
        printSpeedPref = (ListPreference) findPreference(printSpeedKey);
        localEditPref = (CheckBoxPreference) findPreference(localEditKey);

        timePref = (CustomPreference) findPreference(timeKey);
        timePref.setType(6);
        stopPref.setOnPreferenceChangeListener(this);
        inAnalysePref.setOnPreferenceChangeListener(this);
        autoDialPref.setOnPreferenceChangeListener(this);
        storePref.setOnPreferenceChangeListener(this);

        sampleSetPref.setOnPreferenceChangeListener(this);
        timePref.setOnPreferenceChangeListener(this);
        localEditPref.setOnPreferenceChangeListener(this);
        reportFormatPref.setOnPreferenceChangeListener(this);
        printSpeedPref.setOnPreferenceChangeListener(this);
        rhythmPref.setOnPreferenceChangeListener(this);
        workingMode = AppSettings.getInstance().getWorkingMode();

        // Modes 701 and 702 block stop-lead editing and show the fixed summary instead of the
        // selected leads.
        if (workingMode == 701 || workingMode == 702) {
            stopPref.setEnabled(false);
            stopPref.setSummary(R.string.sample_stop_summary);
        }

    }

    /**
     * 多选setting summary设置
     */
    private void setMultiSummary(Preference preference, Object obj, int resId)
    {
        // The values are entry indices held as strings, and each one is parsed and looked up in
        // the item entries. Example: {"0","2"} gives "entry0, entry2" once the trailing ", " is
        // cut, in the set's iteration order. An empty set shows the resId string.
        FixedMultiSelectListPreference multiSelectPreference = (FixedMultiSelectListPreference) preference;

        @SuppressWarnings("unchecked")
        Set<String> values = (Set<String>) obj;

        CharSequence entries[] = multiSelectPreference.getItemEntries();

        if (values.size() != 0) {
            StringBuffer entriesSummary = new StringBuffer("");

            for (String value : values) {
                entriesSummary.append(entries[Integer.parseInt(value)].toString()).append(", ");
            }

            String summary = entriesSummary.toString();
            summary = summary.substring(0, summary.length() - 2);
            preference.setSummary(summary);
        } else {
            preference.setSummary(resId);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly and consumes the key; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store the new value; any key not listed returns
        // false, so that change is rejected.
        boolean result = true;
        String key = preference.getKey();

        if (key.equals(stopKey)) {
            setMultiSummary(preference, newValue, R.string.sample_stop_summary);
        } else if (key.equals(diagKey)) {
            setMultiSummary(preference, newValue, R.string.sample_diag_summary);
        } else if (key.equals(inAnalyseKey)) {
            setArraySummary(preference, newValue, R.array.sample_in_analyse_entity);
        } else if (key.equals(autoDialKey)) {
            setArraySummary(preference, newValue, R.array.sample_auto_diag_entity);
        } else if (key.equals(storeKey)) {
            setListSummary(preference, newValue);
        } else if (key.equals(timeKey)) {
            // Time values arrive as the raw seconds text and get the same S suffix as at start.
            preference.setSummary(newValue.toString() + "S");
        } else if (key.equals(sampleSetKey)) {
            setListSummary(preference, newValue);
        } else if (key.equals(reportFormatKey)) {
            setListSummary(preference, newValue);
        } else if (key.equals(printSpeedKey)) {
            setListSummary(preference, newValue);
        } else if (key.equals(rhythmKey)) {
            setListSummary(preference, newValue);
        } else if (key.equals(localEditKey)) {
            setArraySummary(preference, newValue, R.array.local_result_edit);
        }
        else {
            result = false;
        }

        return result;
    }

}
