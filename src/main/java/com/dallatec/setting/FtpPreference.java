/*
 * Custom preference that collects an FTP server path, port, user name and password in a dialog and
 * keeps them as one persisted string. A click opens the dialog, which prefills the fields from the
 * stored string or, if none is stored, from defaults that depend on the working mode. Pressing OK
 * runs validateInput, which shows per-field errors and, when all fields pass, offers the joined
 * string to the change listener and persists it. onPreferenceChange then picks one of two
 * summaries depending on whether the value is empty and records the chosen resource id in
 * AppSettings.
 */
package com.dallatec.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;

public class FtpPreference extends Preference implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private Context context;
	/**
	 * The four edit fields are set by showFtpDialog each time the dialog opens and read by
	 * validateInput, so validation only works after a dialog has been shown.
	 */
	EditText  pathEdit;
	EditText  portEdit;
	EditText  usernameEdit;
	EditText  passwordEdit;
	private boolean confirmed = false;
	/**
	 * Supplies the dialog width and is reset after OK with valid input or after Cancel.
	 */
	private ScreenMetrics screenMetrics;
	private int workingMode;

	public FtpPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.screenMetrics = new ScreenMetrics(context);
		// The preference handles its own click and change events, so no activity has to register
		// listeners for it.
		this.setOnPreferenceClickListener(this);
		this.setOnPreferenceChangeListener(this);
		this.setEnabled(true);
	}

	/**
	 * This constructor leaves context and screenMetrics unset and registers no listeners, so clicking
	 * such an instance would fail in showFtpDialog.
	 */
	public FtpPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds and shows the dialog, then sizes it and fills the fields; the field lookups follow
	 * show(), once the dialog content is in place.
	 */
	private void showFtpDialog(int layout) {
		View customView = View.inflate(context, layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.ftp_dialog_title)
				.setPositiveButton(R.string.login_ok, this)
				.setNegativeButton(R.string.login_cancel, this);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(this);
		dialog.setCanceledOnTouchOutside(false);
		// Back goes to FtpPreferenceCancelListener, while touches outside the dialog are ignored.
		dialog.setOnCancelListener(new FtpPreferenceCancelListener(this));

		dialog.setView(customView, 0, 0, 0, 0);
		dialog.show();
		int screenWidth = screenMetrics.getWidth();
		int screenHeight = screenMetrics.getHeight();
		// The width is the shorter screen side, e.g. 1280 x 800 gives 800 in either orientation,
		// and the height wraps the content.
		int width = ((screenWidth <= screenHeight) ? screenWidth : screenHeight);
		dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

		pathEdit = (EditText) dialog.findViewById(R.id.ftp_path);
		portEdit = (EditText) dialog.findViewById(R.id.ftp_port);
		usernameEdit = (EditText) dialog.findViewById(R.id.ftp_username);
		passwordEdit = (EditText) dialog.findViewById(R.id.ftp_pass);
		String storedValue = getPersistedString("");
		if (!TextUtils.isEmpty(storedValue)) {
			// The stored form is path, port, user and password joined by
			// EcgConstants.PLACEHOLDER_D, as built in validateInput; the backslash makes split
			// match the placeholder literally. The password is filled only when a fourth part is
			// present.
			String[] values = storedValue.split("\\" + EcgConstants.PLACEHOLDER_D);
			pathEdit.setText(values[0]);
			portEdit.setText(values[1]);
			usernameEdit.setText(values[2]);
			if (values.length > 3) {
				passwordEdit.setText(values[3]);
			}
		} else {
			// With nothing stored, the default credentials depend on the working mode: 701 and 702
			// get one pair, every other mode the other.
			workingMode = AppSettings.getInstance().getWorkingMode();
			if (workingMode != 701 && workingMode != 702) {
				usernameEdit.setText("FTP_DEFAULT_ACCOUNT");
				passwordEdit.setText("FTP_DEFAULT_ACCOUNT");
			} else {
				usernameEdit.setText("NET_FTP_DEFAULT_ACCOUNT");
				passwordEdit.setText("NET_FTP_DEFAULT_ACCOUNT");
			}
		}
	}

	private void setErrorVisibility(Dialog dialog, int id, int visibility) {
		TextView errorView = (TextView) dialog.findViewById(id);
		errorView.setVisibility(visibility);
	}

	private void setErrorText(Dialog dialog, int id, int textid, int visibility) {
		TextView errorView = (TextView) dialog.findViewById(id);
		errorView.setVisibility(visibility);
		errorView.setText(textid);
	}

	/**
	 * Checks the fields in order and returns true only when all pass. An invalid path stops
	 * checking there and an empty port stops next; username and password are both checked, so both
	 * errors can show together. Trimmed values are joined, e.g. path P, port 21, user u, password
	 * p become P D 21 D u D p with D being PLACEHOLDER_D.
	 */
	private boolean validateInput(Dialog dialog) {
		boolean isValid = false;
		StringBuffer sb = new StringBuffer("");
		String path = pathEdit.getText().toString() + "";
		String port = portEdit.getText().toString() + "";
		String username = usernameEdit.getText().toString() + "";
		String password = passwordEdit.getText().toString() + "";

		// isPatternValid runs first, and only a path that passes it reaches the IP address check;
		// each failure shows its own message in the same error view.
		if (!StringUtils.isPatternValid(path)) {
			setErrorText(dialog, R.id.ftp_path_error,
					R.string.ftp_path_error, View.VISIBLE);
		} else if (!StringUtils.isValidIpAddress(path)) {
			setErrorText(dialog, R.id.ftp_path_error,
					R.string.connect_remoteip_error1, View.VISIBLE);
		} else {
			setErrorVisibility(dialog, R.id.ftp_path_error, View.GONE);
			if (TextUtils.isEmpty(port)) {
				setErrorVisibility(dialog, R.id.ftp_port_error, View.VISIBLE);
			} else {
				setErrorVisibility(dialog, R.id.ftp_port_error, View.GONE);
				boolean isEmptyName = false;
				if (TextUtils.isEmpty(username)) {
					setErrorVisibility(dialog, R.id.ftp_usernam_error,
							View.VISIBLE);
					isEmptyName = true;
				} else {
					setErrorVisibility(dialog, R.id.ftp_usernam_error,
							View.GONE);
				}
				if (TextUtils.isEmpty(password)) {
					setErrorVisibility(dialog, R.id.ftp_pass_error,
							View.VISIBLE);
				} else {
					setErrorVisibility(dialog, R.id.ftp_pass_error, View.GONE);
					if (!isEmptyName) {
						sb.append(path.trim()).append(EcgConstants.PLACEHOLDER_D)
								.append(port.trim()).append(EcgConstants.PLACEHOLDER_D)
								.append(username.trim()).append(EcgConstants.PLACEHOLDER_D)
								.append(password.trim());
						// The string is persisted only if the change listener accepts it, while
						// isValid becomes true either way.
						if (callChangeListener(sb.toString()))
							persistString(sb.toString());
						isValid = true;
					}
				}
			}
		}
		return isValid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK with invalid input only calls markDialogHidden; valid OK and Cancel both reset
		// screenMetrics and call markDialogShowing.
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			if (!validateInput((Dialog) dialog)){
				DialogUtil.markDialogHidden(dialog);
				break;
			}
			screenMetrics.reset();
			DialogUtil.markDialogShowing(dialog);
			break;
		case AlertDialog.BUTTON_NEGATIVE:
			confirmed = false;
			screenMetrics.reset();
			DialogUtil.markDialogShowing(dialog);
			break;

		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Reached through callChangeListener in validateInput. An empty value selects ftp_summary1
		// and any other value ftp_summary2; the resource id itself is stored as a string in
		// summaryMode, and returning true lets validateInput persist the value.
		int summaryId = R.string.ftp_summary1;
		if (TextUtils.isEmpty(newValue.toString())) {
			summaryId = R.string.ftp_summary1;
			this.setSummary(R.string.ftp_summary1);
		} else {
			summaryId = R.string.ftp_summary2;
			this.setSummary(R.string.ftp_summary2);
		}
		AppSettings.getInstance().putValueInMode(preference.getKey(),
				String.valueOf(summaryId), AppSettings.summaryMode);
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning true marks the click as handled.
		showFtpDialog(R.layout.ftp_setting_layout);
		return true;
	}



}
