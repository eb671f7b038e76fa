/*
 * Wraps three SharedPreferences stores behind one singleton: the default preferences, a private
 * "summary" file and a private "persist" file. init must run before getInstance; its constructor
 * binds the three static store fields and then runs checkExamDate, which reads the persist store.
 * Many list settings keep a string index that is parsed and then looked up in a resource array
 * through obtainArray or getArrayItem. Most persist values are written as strings and parsed on
 * read, while the summaryMode or persistMode argument picks which file getString2 and
 * putValueInMode use.
 */
package com.dallatec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.dallatec.R;
import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.task.LoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppSettings {

	/**
	 * Replaced on each init call; getInstance hands out whichever object was created last.
	 */
	private static AppSettings instance;
	/**
	 * These three stores are static, so a later init rebinds them for every holder of an older
	 * instance too.
	 */
	private static SharedPreferences summaryPrefs;
	private static SharedPreferences persistPrefs;
	private static SharedPreferences defaultPrefs;

	/**
	 * Selectors for getString2 and putValueInMode; any other int makes the read return null and
	 * the write do nothing.
	 */
	public static int summaryMode = 1;
	public static int persistMode = 2;
	private final Context context;

	private AppSettings(Context applicationContext) {
		context = applicationContext;
		summaryPrefs = context.getSharedPreferences("summary", Context.MODE_PRIVATE);
		persistPrefs = context.getSharedPreferences("persist", Context.MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs only after persistPrefs is assigned above, because checkExamDate reads it straight
		// away.
		checkExamDate();
	}

	public static void init(final Context applicationContext) {
		instance = new AppSettings(applicationContext);
	}

	/**
	 * The value is matched against Long, Float, Integer, Boolean and String in turn. Null or any
	 * other type commits an editor with no change. The stored type must match the getter used
	 * later: SharedPreferences getters throw ClassCastException on a mismatch. This is why
	 * setSpeed passes a float, which boxes to Float for getFloat.
	 */
	private void putValue(SharedPreferences prefs, String key, Object value) {
		SharedPreferences.Editor edit = null;
		try {
			edit = prefs.edit();
			if (value instanceof Long) {
				edit.putLong(key, (Long) value);
			}
			if (value instanceof Float) {
				edit.putFloat(key, (Float) value);
			}
			if (value instanceof Integer) {
				edit.putInt(key, (Integer) value);
			}
			if (value instanceof Boolean) {
				edit.putBoolean(key, (Boolean) value);
			}
			if (value instanceof String) {
				edit.putString(key, (String) value);
			}

		} catch (Exception e) {

		} finally {
			if (edit != null) {
				// commit writes synchronously; its boolean result is dropped. Any exception thrown
				// while filling the editor is swallowed above.
				edit.commit();
			}
		}
	}

	public static AppSettings getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Uninitialized.");
		}
		return instance;
	}

	public int getDateFilter() {
		// List preferences store their value as a string. A blank value becomes null through
		// trimOrNull, and Integer.valueOf then throws NumberFormatException.
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("other_date_filter_key", "0")));
	}

	public boolean isAutoDial() {
		return defaultPrefs.getBoolean("other_autodial_key", true);
	}

	public int getCellectTool() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("other_cellecttool_key", "0")));
	}

	public int getStoreType() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("other_store_key", "0")));
	}

	public int getDisplayStyle() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("other_display_style_key", "0")));
	}

	public int getSampleTime() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("sample_time_key", "10")));
	}

	public int getIntervalTime() {
		int itemIndex = 0;
		if (isNetMode()) {
			// The stored value is an index, not a time: the default "4" selects the fifth item of
			// R.array.interval_time, which is then parsed as the interval.
			itemIndex = Integer.parseInt(defaultPrefs.getString("setIntervalTime_key", "4"));
		} else {
			itemIndex = Integer.parseInt(defaultPrefs.getString("setIntervalTime_key", "4"));
		}
		return Integer.parseInt(getArrayItem(R.array.interval_time, itemIndex));
	}

	public int getSampleSet() {
		// This value is not trimmed, so surrounding spaces make Integer.valueOf throw.
		return Integer.valueOf(defaultPrefs.getString("sample_sampleSet_key", "0"));
	}

	public int getFileStoreType() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("fileStoreType", "110")));
	}

	public String getInstitution() {
		return defaultPrefs.getString("institution_key", "");
	}

	public LoginInfo getFtpConfig() {
		LoginInfo cfg = null;
		// Expected form is fields joined by EcgConstants.ftpLoginSeparator. Field 1 holds the
		// port, and fields 0, 2 and an optional 3 go to LoginInfo. An empty setting returns null,
		// and fewer than three fields throws ArrayIndexOutOfBoundsException.
		String value = trimOrNull(defaultPrefs.getString("ftp_login_key", ""));
		int port = 0;
		if (!TextUtils.isEmpty(value)) {
			// The backslash escapes the separator so split treats it literally and not as a regex
			// operator.
			String[] values = value.split("\\" + EcgConstants.ftpLoginSeparator);
			String portStr = values[1];
			// A blank port or one of six or more characters leaves port 0, and values above 65535
			// are reset to 0, so "70000" yields 0. A short non-numeric port throws
			// NumberFormatException.
			if (!StringUtils.isBlank(portStr) && portStr.length() < 6) {
				port = Integer.parseInt(portStr);
				if (port > 65535) {
					port = 0;
				}
			}
			if (values.length > 3) { // 用户名和密码
				cfg = new LoginInfo(values[2], values[3], values[0], port);
			} else
				cfg = new LoginInfo(values[2], "", values[0], port);
		}
		return cfg;

	}

	public Set<String> getSampleStopSet() {
		Set<String> stopSet = null;
		// A multi-select preference stores index strings. Each is mapped to its item in
		// R.array.sample_stop_suffix, duplicate items collapse in the set, and nothing stored
		// gives null rather than an empty set.
		Set<String> indexSet = defaultPrefs.getStringSet("sample_stop_key", null);
		TypedArray suffixArray = obtainArray(R.array.sample_stop_suffix);
		if (indexSet != null) {
			stopSet = new HashSet<String>();
			for (String index : indexSet) {
				stopSet.add(suffixArray.getString(Integer.parseInt(index)));
			}
		}
		return stopSet;
	}

	public int getHwSetting() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("pat_setting_hw_key", "0")));
	}

	public int getBloodPressureSetting() {
		return Integer.valueOf(trimOrNull(defaultPrefs.getString("pat_setting_bloodPresure_key", "0")));
	}

	public boolean isRaceEnabled() {
		return defaultPrefs.getBoolean("pat_setting_race_key", false);
	}

	public boolean isPharmacyEnabled() {
		return defaultPrefs.getBoolean("pat_setting_pharmacy_key", false);
	}

	public boolean isApplyDept() {
		return defaultPrefs.getBoolean("pat_setting_applydept_key", true);
	}

	public boolean isBedroomEnabled() {
		return defaultPrefs.getBoolean("pat_setting_bedroom_key", true);
	}

	public boolean isApplyNumber() {
		return defaultPrefs.getBoolean("pat_setting_applyNumber_key", false);
	}

	public boolean isExamDept() {
		return defaultPrefs.getBoolean("pat_setting_examDept_key", true);
	}

	public boolean isTechnician() {
		return defaultPrefs.getBoolean("pat_setting_technician_key", false);
	}

	public boolean isPhysician() {
		return defaultPrefs.getBoolean("pat_setting_physician_key", true);
	}

	public boolean isPriority() {
		return defaultPrefs.getBoolean("pat_setting_priority_key", true);
	}

	public String getUserCustom() {
		return trimOrNull(defaultPrefs.getString("pat_setting_userCustom_key", ""));
	}

	public int getReportFormat() {
		return Integer.parseInt(defaultPrefs.getString("sample_report_format_key", "2"));
	}

	public boolean isLocalEdit() {
		return defaultPrefs.getBoolean("sample_local_edit_key", true);
	}

	/**
	 * Builds a new TypedArray from the application resources on every call.
	 */
	public TypedArray obtainArray(int arrayId) {
		return context.getResources().obtainTypedArray(arrayId);
	}

	public String getPreferenceValue(Preference preference) {
		return getString2(preference.getKey(), "", persistMode);
	}

	/**
	 * 读取SummaryPreference或PersistPreference
	 */
	public String getString2(String name, String value, int mode) {
		if (mode == summaryMode) {
			// Reads return the caller's default when the key is absent.
			return summaryPrefs.getString(name, value);
		} else if (mode == persistMode) {
			return persistPrefs.getString(name, value);
		}
		return null;
	}

	public void reloadSummary() {
		if (null != summaryPrefs)
			summaryPrefs = null;
		// Rebinds the static field, so every holder of this class sees the new store object.
		summaryPrefs = context.getSharedPreferences("summary", Context.MODE_PRIVATE);
	}

	/**
	 * 维护DefaultPreference
	 */
	public void setSpeed(float value) {
		putDefaultValue("speed", value);
	}

	/**
	 * Rhythm 0 writes rhythm1, 1 writes rhythm2, and any other index writes rhythm3. Values are
	 * stored as Integer, which matches getRhythm's getInt.
	 */
	public void setRhythm(int rhythm, int value) {
		if (rhythm == 0) {
			putDefaultValue("rhythm1", value);
		} else if (rhythm == 1) {
			putDefaultValue("rhythm2", value);
		} else {
			putDefaultValue("rhythm3", value);
		}
	}

	/**
	 * 维护PersistPref首选项 help_info_status
	 */
	public void setHelpInfoStatus(Boolean value) {
		// Stored as the text "true" or "false" so isHelpInfoShown can parse it. A null argument
		// throws NullPointerException.
		putValueInMode("help_info_status", value.toString(), persistMode);
	}

	public void setDeviceNumber(String value) {
		putValue(defaultPrefs, "setdevicenumber_key", value);
	}

	public void putDefaultValue(String key, Object value) {
		putValue(defaultPrefs, key, value);
	}

	/**
	 * An unknown mode silently skips the write.
	 */
	public void putValueInMode(String key, Object value, int mode) {
		if (mode == summaryMode) {
			putValue(summaryPrefs, key, value);
		} else if (mode == persistMode) {
			putValue(persistPrefs, key, value);
		}
	}

	public void putString(String key, String value) {
		putValueInMode(key, value, persistMode);
	}

	public void setExamDept(boolean b) {
		putDefaultValue("pat_setting_examDept_key", b);
	}

	public String getEcgTitleNormal() {
		String title = context.getResources().getString(R.string.D800);
		String stype = context.getResources().getString(R.string.normal_ecg);
		// Title and subtitle are joined by CRLF, giving two lines.
		return new StringBuilder(title).append("\r\n").append(stype).toString();
	}

	public String getEcgTitleD846() {
		String title = context.getResources().getString(R.string.D800);
		String stype = context.getResources().getString(R.string.D846);
		return new StringBuilder(title).append("\r\n").append(stype).toString();
	}

	/**
	 * 记录系统的屏幕自动旋转开关
	 */
	public void syncOrientation() {
		// Reads 0 when the system setting is absent. The value is saved as a decimal string, which
		// getOrientation parses with a default of "1".
		int isOriention = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		putValue(persistPrefs, "pre_oriention", new StringBuilder(String.valueOf(isOriention)).toString());
	}

	public int getOrientation() {
		return Integer.parseInt(getString2("pre_oriention", "1", persistMode));
	}

	public String getAutoPatId() {
		return getString2("auto_patId", "0000", persistMode);
	}

	public String getOfflineAutoPatId() {
		return getString2("offline_auto_patId", "0000", persistMode);
	}

	public String getDefaultPatId() {
		return defaultPrefs.getString("pat_defaultID_key", "");
	}

	public int getSampleRhythm() {
		return Integer.parseInt(defaultPrefs.getString("sample_rhythm_key", "1"));
	}

	public int getReportPrintSpeed() {
		String strValue = getArrayItem(R.array.report_print_speed_value, Integer.parseInt(defaultPrefs.getString("report_print_speed_key",
				"0")));
		return Integer.parseInt(strValue);
	}

	/**
	 * @return the speed
	 */
	public float getSpeed() {
		return defaultPrefs.getFloat("speed", 25.0f);
	}

	/**
	 * @return the gain
	 */
	public float getGain() {
		return defaultPrefs.getFloat("gain", 10.0f);
	}

	/**
	 * @return the drawMode
	 */
	public int getDrawMode() {
		return defaultPrefs.getInt("draw_mode", 0);
	}

	public String getOrderSort() {
		int sortIndex = OrderQueryPrefs.getSortOrder();
		return obtainArray(R.array.order_sort_value).getString(sortIndex);

	}

	public int getLeadMode() {
		int leadMode = R.id.analyse_12lead;
		// Stored codes 0, 1 and 2 map to the 12, 62 and 34 lead view ids. Any other number falls
		// back to analyse_12lead, and non-numeric text throws NumberFormatException.
		switch (Integer.parseInt(getString2("lead_mode", "0", persistMode))) {
		case 0:
			leadMode = R.id.analyse_12lead;
			break;
		case 1:
			leadMode = R.id.analyse_62lead;
			break;
		case 2:
			leadMode = R.id.analyse_34lead;
			break;
		default:
			break;
		}

		return leadMode;
	}

	public int getGainIndex() {
		// This "gain" key lives in the persist store as an index string. It is separate from the
		// float "gain" in the default store that getGain reads.
		return Integer.parseInt(getString2("gain", "2", persistMode));
	}

	/**
	 * Each call returns the current id and stores id + 1, so the ids increase by one per call. A
	 * stored 0 becomes null, which is returned, and the next call starts again at 1.
	 */
	public Integer getAutoServerId() {
		// A non-numeric stored value throws NumberFormatException here, before any new id is
		// written.
		Integer autoServerId = Integer.parseInt(getString2("autoServerID", "1", persistMode));
		if (0 == autoServerId) {
			autoServerId = null;
		}
		setAutoServerId(autoServerId == null ? 1 : autoServerId + 1);
		return autoServerId;
	}

	public String getPatExamOff() {
		return getString2("pat_exam_off", "", persistMode);
	}

	public String getPatDoctor() {
		return getString2("pat_doctor", "", persistMode);
	}

	public String getPatTechnician() {
		return getString2("pat_technician", "", persistMode);
	}

	public int getSampleAfterNew() {
		int sampleAfterNew = 1;
		String ret = getString2("sample_after_new", "1", persistMode);
		try {
			// If parsing fails, the trace is printed and the default 1 is returned.
			sampleAfterNew = Integer.parseInt(ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sampleAfterNew;
	}

	public String getBarcodeLogin() {
		String rule = defaultPrefs.getString("barcode_login_key",
				"1^12^-1^-1^-1^-1^13^13^14^17^18^19^20^21^1^2^");
		String retCodeLogin = rule;
		// Split runs before the emptiness check. An empty rule gives one empty field, the loop
		// never runs, and "" is returned. Trailing empty strings are dropped by split, so the
		// default rule yields sixteen fields.
		String[] ruleDataArray = rule.split("\\" + EcgConstants.barcodeSeparator);
		if (!TextUtils.isEmpty(rule)) {
			int ruleSum = 0;
			// All fields except the last are summed. For the default rule that is 145, so the rule
			// is returned. For "0^0^5" the sum is 0 and null is returned. A non-numeric field
			// throws NumberFormatException.
			for (int i = 0; i < ruleDataArray.length - 1; i++) {
				ruleSum += Integer.valueOf(ruleDataArray[i]);
			}
			if (ruleSum == 0)
				retCodeLogin = null;
		}
		return retCodeLogin;
	}

	public boolean isHelpInfoShown() {
		return Boolean.parseBoolean(getString2("help_info_status", "false", persistMode));
	}

	public int getEmailFormat() {
		return Integer.parseInt(getString2("email_format", "0", persistMode));
	}

	public String getLastDay() {
		String result = getString2("last_day", "", persistMode);
		// On the first call, or after a blank value, today's date is saved as yyyyMMdd and
		// returned, so later calls keep that day.
		if (StringUtils.isBlank(result)) {
			result = DateUtil.formatDate(new Date(), "yyyyMMdd");
			setLastDay(result);
		}
		return result;
	}

	public int getWorkingMode() {
		// 700 marks local mode and 701 net mode. Other values satisfy neither isLocalMode nor
		// isNetMode.
		return Integer.parseInt(getString2("working_mode_value", "700", persistMode));
	}

	public boolean isLocalMode() {
		return getWorkingMode() == 700;
	}

	public boolean isNetMode() {
		return getWorkingMode() == 701;
	}

	public int getPatSexId() {
		int sexId = R.id.updateInfo_pat_sex_n;
		// Code 0 maps to updateInfo_pat_sex_m and 1 to updateInfo_pat_sex_f. Code 2 and any other
		// number map to updateInfo_pat_sex_n.
		switch (Integer.parseInt(getString2("pat_order_sex", "2", persistMode))) {
		case 0:
			sexId = R.id.updateInfo_pat_sex_m;
			break;
		case 1:
			sexId = R.id.updateInfo_pat_sex_f;
			break;
		case 2:
			sexId = R.id.updateInfo_pat_sex_n;
			break;
		default:
			break;
		}
		return sexId;
	}

	public String getPrePassword() {
		String prePassword = "";
		// Any mode other than local, including an unknown working mode, uses the net key. The key
		// is chosen at read time, so switching modes reads a different stored value.
		if (isLocalMode()) {
			prePassword = getString2("pre_local_pw", "", persistMode);
		} else {
			prePassword = getString2("pre_net_pw", "", persistMode);
		}
		return prePassword;
	}

	public String getPreUserId() {
		String preUserId = "";
		if (isLocalMode()) {
			// The local user id defaults to "ECG"; the net one defaults to empty.
			preUserId = getString2("pre_local_userid", "ECG", persistMode);
		} else {
			preUserId = getString2("pre_net_userid", "", persistMode);
		}
		return preUserId;
	}

	public String getArrayItem(int arrayId, int position) {
		return obtainArray(arrayId).getString(position);
	}

	/**
	 * 重新加载PersistPreference
	 */
	public void reloadPersist() {
		if (null != persistPrefs)
			persistPrefs = null;
		persistPrefs = context.getSharedPreferences("persist", Context.MODE_PRIVATE);
	}

	public void setGain(float value) {
		putDefaultValue("gain", value);
	}

	public void setDemo(int num) {
		putDefaultValue("other_demo_key", String.valueOf(num));
	}

	public void setWebService(String value) {
		putValue(defaultPrefs, "setwebservice_key", value);
	}

	public int getRhythm(int index) {
		// Defaults are 1, 6 and 10 for the three rhythm slots.
		if (0 == index)
			return defaultPrefs.getInt("rhythm1", 1);
		else if (1 == index)
			return defaultPrefs.getInt("rhythm2", 6);
		else
			return defaultPrefs.getInt("rhythm3", 10);
	}

	public void setFtpLogin(String value) {
		putDefaultValue("ftp_login_key", value);
	}

	public String trimOrNull(String value) {
		// Null or whitespace-only text becomes null, and anything else is trimmed, so "  7 "
		// becomes "7".
		return (value == null || "".equals(value.trim())) ? null : value.trim();
	}

	/**
	 * Resets examNum to 0 when no exam date is stored, or when the current time is after the
	 * stored date. A later moment on the same day as the stored date does not count as after.
	 * An unparsable date is left as it is.
	 */
	public void checkExamDate() {
		// Dates are written with android DateFormat and parsed with SimpleDateFormat, and both use
		// the same yyyy-MM-dd pattern.
		String examdate = trimOrNull(persistPrefs.getString("examdate", null));
		if (examdate == null) {
			putValueInMode("examdate", DateFormat.format("yyyy-MM-dd", new Date()).toString(), persistMode);
			// examNum is stored as an Integer, unlike most persist values, so readers must use
			// getInt.
			putValueInMode("examNum", 0, persistMode);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date tempDate = sdf.parse(examdate);
				Date curDate = new Date();
				if (curDate.after(tempDate) && !sdf.format(curDate).equals(sdf.format(tempDate))) {
					String curdate = DateFormat.format("yyyy-MM-dd", new Date()).toString();
					System.out.println(curdate);
					putValueInMode("examdate", curdate, persistMode);
					putValueInMode("examNum", 0, persistMode);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param drawMode
	 *            the drawMode to set
	 */
	public void setDrawMode(int drawMode) {
		putDefaultValue("draw_mode", drawMode);
	}

	public String getGainLabel(int pos) {
		// A position outside the gain array throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.gain)[pos];
	}

	public ArrayList<String> getSettingsList() {
		ArrayList<String> itemList = new ArrayList<String>();
		// Copies the array's strings in resource order.
		TypedArray itemArray = context.getResources().obtainTypedArray(R.array.settings);
		int count = itemArray.length();
		for (int i = 0; i < count; i++) {
			itemList.add(itemArray.getString(i));
		}
		return itemList;
	}

	public void setAutoPatId(String value) {
		putValueInMode("auto_patId", value, persistMode);
	}

	public ArrayList<String> getDisplaySettingNames() {
		ArrayList<String> itemList = new ArrayList<String>();
		TypedArray itemArray = context.getResources().obtainTypedArray(R.array.display_setting_name);
		int count = itemArray.length();
		for (int i = 0; i < count; i++) {
			itemList.add(itemArray.getString(i));
		}
		return itemList;
	}

	public void setLeadMode(int resId) {
		int leadMode = 0;
		// This is the inverse of getLeadMode. An unrecognized id stores 0, which reads back as
		// analyse_12lead.
		switch (resId) {
		case R.id.analyse_12lead:
			leadMode = 0;
			break;
		case R.id.analyse_62lead:
			leadMode = 1;
			break;
		case R.id.analyse_34lead:
			leadMode = 2;
			break;

		default:
			break;
		}
		putValueInMode("lead_mode", leadMode + "", persistMode);
	}

	public void setOfflineAutoPatId(String offline_auto_patId) {
		putValueInMode("offline_auto_patId", offline_auto_patId, persistMode);
	}

	public String getOrderOffice() {
		return trimOrNull(defaultPrefs.getString("order_office_key", null));
	}

	/**
	 * @param index
	 *            the gain index to set
	 */
	public void setGainIndex(int index) {
		// Goes through getInstance, so it writes via the latest initialized instance, which may
		// not be this object.
		getInstance().putValueInMode("gain", index + "", persistMode);
	}

	public void setPatExamOff(String value) {
		putValueInMode("pat_exam_off", value, persistMode);
	}

	public String getOrderSortSequence() {
		int sortIndex = OrderQueryPrefs.getSequence();
		return getArrayItem(R.array.order_sortsequence_value, sortIndex);
	}

	public String getPref(String name) {
		return getString2(name, "", persistMode);
	}

	public void setAutoServerId(int autoServerId) {
		// Stored as a decimal string because getAutoServerId parses it with Integer.parseInt.
		getInstance().putValueInMode("autoServerID", autoServerId + "", persistMode);
	}

	public void setSampleAfterNew(int step) {
		putValueInMode("sample_after_new", new StringBuilder(String.valueOf(step)).toString(), persistMode);
	}

	public void setPatDoctor(String doctorName) {
		putValueInMode("pat_doctor", doctorName, persistMode);
	}

	public boolean isAutoConfirmEnabled() {
		return defaultPrefs.getBoolean("auto_confirm_enabled_key", false);
	}

	public boolean isAutoConfirm() {
		return defaultPrefs.getBoolean("auto_confirm_key", false);
	}

	public boolean isInAnalyse() {
		return defaultPrefs.getBoolean("other_inanalyse_key", true);
	}

	public int getDemo() {
		return Integer.valueOf(defaultPrefs.getString("other_demo_key", "0"));
	}

	public void setEmailFormat(int emailFormat) {
		putValueInMode("email_format", emailFormat + "", persistMode);
	}

	public void setPatTechnician(String technicianName) {
		putValueInMode("pat_technician", technicianName, persistMode);
	}

	public void setWorkingMode(int mode) {
		putValueInMode("working_mode_value", mode + "", persistMode);
	}

	public void setLastDay(String day) {
		putValueInMode("last_day", day, persistMode);
	}

	public boolean isDemo() {
		// Any non-zero demo number counts as demo mode.
		return getDemo() == 0 ? false : true;
	}

	public String getOtherPass() {
		return trimOrNull(defaultPrefs.getString("otherpass_key", null));
	}

	public void setSwitchMode(int mode) {
		putValueInMode("switch_mode_number", mode + "", persistMode);
	}

	public void setPatApplyOff(String value) {
		putValueInMode("pat_apply_off", value, persistMode);
	}

	public int getPatientAge() {
		// This value is not trimmed, so blank or padded text throws NumberFormatException.
		return Integer.valueOf(defaultPrefs.getString("patient_age_key", "0"));
	}

	public void setPatSex(int resId) {
		// An unrecognized id stores 2, the same code getPatSexId maps to updateInfo_pat_sex_n.
		int sex = 2;
		switch (resId) {
		case R.id.updateInfo_pat_sex_m:
			sex = 0;
			break;

		case R.id.updateInfo_pat_sex_f:
			sex = 1;
			break;
		default:
			break;
		}
		putValueInMode("pat_order_sex", sex + "", persistMode);
	}

	public void setPrePassword(String szPass) {
		// The key follows the working mode at call time. Switching modes later makes
		// getPrePassword read the other key.
		if (isLocalMode()) {
			putValueInMode("pre_local_pw", szPass, persistMode);
		} else
			putValueInMode("pre_net_pw", szPass, persistMode);

	}

	public int getIdProduce() {
		return Integer.valueOf(defaultPrefs.getString("ID_produce_key", "0"));
	}

	public void setPreUserId(String userName) {
		if (isLocalMode()) {
			putValueInMode("pre_local_userid", userName, persistMode);
		} else
			putValueInMode("pre_net_userid", userName, persistMode);

	}

	public boolean isPatientNameShown() {
		return defaultPrefs.getBoolean("patient_name_key", false);
	}

	public float getBaseFilter() {
		// Stored index, default 2, selects a string in R.array.base_filter_value, which is parsed
		// as a float. The other filter getters work the same way with defaults 0, 2 and 1.
		String strValue = getArrayItem(R.array.base_filter_value, Integer.parseInt(defaultPrefs.getString("base_filter_key", "2")));
		return Float.valueOf(strValue);
	}

	public int getMuscleFilter() {
		String strValue = getArrayItem(R.array.muscle_filter_value, Integer.parseInt(defaultPrefs.getString("muscle_filter_key",
				"0")));
		return Integer.valueOf(strValue);
	}

	public int getLowFilter() {
		String strValue = getArrayItem(R.array.low_filter_value, Integer.parseInt(defaultPrefs.getString("low_filter_key", "2")));
		return Integer.valueOf(strValue);
	}

	public int getInterflowFilter() {
		String strValue = getArrayItem(R.array.interflow_filter_value, Integer.parseInt(defaultPrefs.getString("interflow_filter_key",
				"1")));
		return Integer.valueOf(strValue);
	}

	/**
	 * A blank stored device number falls back to the MAC from NetworkUtil, which saves it as the
	 * device number.
	 */
	public String getDeviceNumberOrGenerate() {
		NetworkUtil networkUtil = new NetworkUtil(context);
		String defaultDeviceNumber = trimOrNull(defaultPrefs.getString("setdevicenumber_key", ""));
		// trimOrNull turns a blank setting into null, and TextUtils.isEmpty accepts null, so both
		// missing and blank values take the fallback.
		if (TextUtils.isEmpty(defaultDeviceNumber))
			defaultDeviceNumber = networkUtil.getDeviceMac();
		return defaultDeviceNumber;
	}

	public String getDeviceNumber() {
		// Unlike getDeviceNumberOrGenerate, there is no fallback here: a blank setting returns
		// null.
		return trimOrNull(defaultPrefs.getString("setdevicenumber_key", ""));
	}

	public boolean isAutoUpload() {
		return defaultPrefs.getBoolean("autoupload_key", true);
	}

	public boolean isConnectDelete() {
		return defaultPrefs.getBoolean("connect_delete_key", false);
	}

	public String getRemoteIp() {
		return trimOrNull(defaultPrefs.getString("setremoteip_key", ""));
	}

	public boolean isWebSkip() {
		return defaultPrefs.getBoolean("web_skip_key", false);
	}

	public String getWebService() {
		return trimOrNull(defaultPrefs.getString("setwebservice_key", ""));
	}

}
