/*
 * Static helpers that set a preference's summary from stored values: a SharedPreferences string
 * with a resource fallback, an AppSettings array item, an AppSettings config value, or a list
 * entry; one more helper checks a channel string for a positive segment.
 */
package com.dallatec.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.StringUtils;

public class PreferenceSummaries {

    /**
     * An empty or missing stored string falls back to the defaultId resource.
     */
    public static void setSummaryOrDefault(Context context, Preference preference, int defaultId) {
        SharedPreferences sp = preference.getSharedPreferences();

        String summary = sp.getString(preference.getKey(), "");

        if (TextUtils.isEmpty(summary)) {
            summary = context.getResources().getString(defaultId);
        }

        preference.setSummary(summary);
    }

    /**
     * 从array资源中取名
     *
     * @param resId array id
     * @param index array中的值
     */
    public static void setArraySummary(Preference preference, int resId, int index) {
        preference.setSummary(AppSettings.getInstance().getArrayItem(resId, index));
    }

    public static void setSummaryFromConfig(Preference preference, Integer arrayId) {
        // The current summary is the fallback, so an unset key keeps its existing text.
        String summary = AppSettings.getInstance().getString2(preference.getKey(), preference.getSummary().toString(), AppSettings.summaryMode);

        int val = -1;

        // Only all-digit strings are parsed: "12" gives 12, while "-1" or "" leaves -1. A digit
        // run beyond int range makes parseInt throw.
        if (summary.matches("[0-9]+")) {
            val = Integer.parseInt(summary);
        }

        if (arrayId == null) { // 自定义条目
            if (val != -1) { //显示的是默认字符串
                // The number is used as a string resource id here.
                preference.setSummary(val);
            } else { //自定义
                // Example: "CUSTOM:Ward 3" shows "Ward 3"; text without the prefix is shown
                // unchanged.
                preference.setSummary(summary.startsWith("CUSTOM:") ? summary.replaceFirst("CUSTOM:", "") : summary);
            }

        } else { // 预定义条目
            if (val != -1) {
                setArraySummary(preference, arrayId, val);
            } else { //没有配置
                preference.setSummary(summary);
            }
        }
    }

    public static void setListSummary(Preference preference, Object obj) {
        ListPreference listPreference = (ListPreference) preference;
        String value = (String) obj;
        // Null or empty maps to entry 0, and "2" shows the third entry; non-numeric or
        // out-of-range values throw.
        value = TextUtils.isEmpty(value) ? "0" : value;
        int index = Integer.parseInt(value);
        String summary = listPreference.getEntries()[index].toString();
        preference.setSummary(summary);
    }

    /**
     * 通道中是否有大于0的段
     */
    public static boolean hasPositiveSegment(String channel) {
        boolean result = false;

        // Requires a "^" in the text before splitting on the placeholder constant; blank or null
        // input returns false.
        if (!StringUtils.isBlank(channel) && channel.contains("^")) {
            String[] cs = channel.split("\\" + EcgConstants.PLACEHOLDER_D);

            // The last segment is never tested. Example: pieces "0","3","5" return true at "3",
            // while "0","5" return false. Each tested piece must parse as an int.
            for (int i = 0; i < cs.length - 1; ++i) {

                if (Integer.valueOf(cs[i]) > 0) {
                    result = true;
                    break;
                }

            }

        }

        return result;
    }
}
