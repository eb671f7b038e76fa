package com.dallatec.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.FileUtils;

/**
 * Preference that edits one text value in its own dialog. The type picks input and check: 0 device
 * number, 1 remote IP (host[:port]), 2 web service (IPv4[/path]), 3 order office, 4 settings
 * password, 5 system reset (no input), 6 sample time in seconds, 8 institution, 9 default patient
 * ID prefix, 10 user-custom field label.
 */
public class CustomPreference extends Preference implements
		Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
	private static final String IP = "((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)";
	private int type;
	private Activity activity;
	private EditText edit;

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreferenceClickListener(this);
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setInputMode(int type) {
		this.type = type;
	}

	public void setTypeWithActivity(Integer type, Activity activity) {
		this.type = type;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getTitle())
				.setPositiveButton(R.string.login_ok, this).setNegativeButton(R.string.login_cancel, this);
		if (type != 5) {
			edit = new EditText(getContext());
			if (type == 4) {
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (type == 6) {
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			edit.setText(getPersistedString(""));
			builder.setView(edit);
		} else {
			builder.setMessage(R.string.reset_system_confirm);
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new CustomPreferenceCancelListener(this));
		dialog.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			DialogUtil.markDialogShowing(dialog);
			return;
		}
		if (type == 5) {
			FileUtils.clearLegacyPreferences(activity);
			activity.finish();
			return;
		}
		String value = edit.getText().toString().trim();
		int error = 0;
		if (type == 1 && !value.matches(IP + "(:\\d{1,5})?")) {
			error = R.string.connect_remoteip_error1;
		} else if (type == 2 && !value.matches(IP + "(/.+)*")) {
			error = R.string.connect_webservice_error;
		} else if (type == 6 && !value.matches("0*[1-9]\\d*")) {
			error = R.string.sample_time_error;
		}
		if (error != 0) {
			edit.setError(getContext().getString(error));
			// Keeps the dialog open for correction.
			DialogUtil.markDialogHidden(dialog);
			return;
		}
		DialogUtil.markDialogShowing(dialog);
		if (callChangeListener(value)) {
			persistString(value);
			// Types without a screen-side summary keep theirs in the summary store ("CUSTOM:" text).
			if (type == 1 || type == 2 || type == 3) {
				AppSettings.getInstance().putValueInMode(getKey(), "CUSTOM:" + value, AppSettings.summaryMode);
				setSummary(value);
			} else if (type == 4) {
				// The password row shows only whether a password is set, by the summary's string id.
				int summaryId = value.length() == 0 ? R.string.not_set : R.string.password_set;
				AppSettings.getInstance().putValueInMode(getKey(), String.valueOf(summaryId), AppSettings.summaryMode);
				setSummary(summaryId);
			}
		}
	}
}
