/*
 * Checks the password typed into the other-settings dialog before demo mode is switched. On a
 * match it updates the preference summary, reports success to the callback, stores the demo value
 * in AppSettings and in the ListPreference, then starts the surface screen and finishes every
 * activity on the settings stack. Otherwise it reports failure and shows one of two errors.
 */
package com.dallatec.setting;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;

import com.dallatec.Activity.InitAEcgSurfaceActivity;
import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.StringUtils;

class DemoPasswordClickListener implements View.OnClickListener {

    final OtherSettingPreActivity activity;

    private final Preference preference;
    private final int value;
    private final ConfirmCallback callback;

    DemoPasswordClickListener(OtherSettingPreActivity activity, Preference preference, int value, ConfirmCallback callback) {
        this.activity = activity;
        this.preference = preference;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String pw = activity.passwordEdit.getText().toString();

        if (!StringUtils.isBlank(pw)) {
            // The trimmed text must equal one of two fixed codes, so surrounding spaces are
            // ignored; blank input has already been caught above and gets a different error.
            if ("006363".equals(pw.trim()) || "999999".equals(pw.trim())) {
                PreferenceSummaries.setArraySummary(preference, R.array.other_demo_summary, value);

                callback.onResult(true);

                // 演示设置值
                AppSettings.getInstance().setDemo(value);

                // 将模式设置值放在sp
                ((ListPreference) preference).setValue(String.valueOf(value));
                activity.dialog.dismiss();
                // 关闭AEcgSettingActivity，初始化surface
                Intent intent = activity.getIntent();
                // Reuses the current intent, so its existing extras travel along with the
                // authority flag of 1.
                intent.putExtra("authority", 1);
                intent.setClass(activity, InitAEcgSurfaceActivity.class);
                activity.startActivity(intent);

                // Closes every activity recorded in the shared settings stack.
                for (Activity act : AEcgSettingActivity.activityStack) {
                    act.finish();
                }
            } else {
                callback.onResult(false);
                activity.showError(activity.passwordErrorView, R.string.demo_pw_error1);
            }
        } else {
            callback.onResult(false);
            activity.showError(activity.passwordErrorView, R.string.demo_pw_error2);
        }

    }
}
