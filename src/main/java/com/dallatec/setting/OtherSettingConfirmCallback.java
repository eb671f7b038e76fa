/*
 * On a confirmed result, stores the activity's selected demo value under the demo preference key
 * in AppSettings' summary mode; a failed result stores nothing.
 */
package com.dallatec.setting;

import com.dallatec.util.AppSettings;

class OtherSettingConfirmCallback implements ConfirmCallback {

    final OtherSettingPreActivity activity;

    OtherSettingConfirmCallback(OtherSettingPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {

        if (result) {
            AppSettings.getInstance().putValueInMode(activity.demoPreference.getKey(), String.valueOf(activity.selectedValue), AppSettings.summaryMode);
        }
    }
}
