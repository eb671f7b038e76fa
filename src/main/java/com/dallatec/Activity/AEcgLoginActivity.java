/*
 * Login screen for online or local working mode. It logs in through LoginTask and hosts dialogs
 * for changing the password, confirming exit and editing the order server and web service
 * addresses. onCreate binds the views, selects the mode stored in AppSettings, refills the saved
 * user id and password and sets the background. The dialogType field selects both the dialog that
 * showDialog builds and the branch the shared dialog onClick runs, so it must be set before each
 * showDialog call: 0 password change, 1 exit, 2 a prompt that leads to 3, and 3 network addresses.
 * Saved credentials and addresses live in the AppSettings singleton.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.service.AuthService;
import com.dallatec.service.SystemService;
import com.dallatec.task.LoginInfo;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;

@SuppressWarnings("deprecation")
public class AEcgLoginActivity extends BaseActivity implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, View.OnClickListener {
	private AutoCompleteTextView usernameView;

	EditText passwordEdit;

	private CheckBox rememberPassCheck;

	private Button resetPassButton;

	private LinearLayout logonLayout;

	RadioGroup workingModeGroup;

	private Switch modeSwitch;

	private LinearLayout networkSetLayout;

	private Button networkSetButton;

	private Button loginOkButton;

	private Button loginCancelButton;

	/**
	 * Created in initServices; verifyPassword consults it only in local mode.
	 */
	AuthService passwordChecker;

	SystemService dataSource;

	/**
	 * Created at the end of bindViews and refreshed after every dialog button press.
	 */
	ScreenMetrics screenLock;

	/**
	 * Error line inside the password dialog, looked up again each time showDialog builds dialog
	 * type 0.
	 */
	TextView errorText;

	/**
	 * Most recent dialog built by showDialog; each call replaces it.
	 */
	Dialog dialog = null;

	/**
	 * Must be set before showDialog or the dialog onClick runs, since both switch on its unboxed
	 * value.
	 */
	Integer dialogType = null;

	private boolean okPressed = false;

	/**
	 * Id of the last login attempt, captured during local-mode setup or accepted in the password
	 * dialog before the change task starts.
	 */
	String userId = null;

	RadioGroup.OnCheckedChangeListener workingModeListener = new WorkingModeListener(this
	);

	/**
	 * Services come first so verifyPassword has a checker; both mode branches reload the saved
	 * user info, and it is loaded once more at the end.
	 */
	private void initLoginState() {
		initServices();
		if (!AppSettings.getInstance().isLocalMode()) {
			showUserInput();
		} else {
			enableNativeMode();
		}
		loadUserInfo();
	}

	/**
	 * Only dialog types 0 and 3 inflate layoutName; types 1 and 2 have just a title and buttons,
	 * which is why the exit dialog is requested with layout 0. Each type gets its own cancel
	 * listener, none can be cancelled by an outside touch, and any other type builds nothing.
	 */
	void showDialog(int layoutName, int titleName) {
		switch (dialogType) {
		case 0:
			View dialogView;
			dialogView = View.inflate(this, layoutName, null);
			dialog = new TitledDialogBuilder(this).setTitleResId(titleName).setView(dialogView)
					.setPositiveButton(R.string.login_ok, this).setNegativeButton(R.string.login_cancel, this)
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new LoginProgressCancelListener(this
			));
			dialog.show();
			EditText userid_current = (EditText) dialog.findViewById(R.id.current_userid);
			errorText = (TextView) dialog.findViewById(R.id.passerror);
			// The user id row shows only in online mode, but the field is prefilled with the saved
			// id in both modes; local-mode confirmation ignores it and uses a fixed id.
			if (!AppSettings.getInstance().isLocalMode()) {
				dialog.findViewById(R.id.tableRow1).setVisibility(View.VISIBLE);
				userid_current.setText(AppSettings.getInstance().getPreUserId());
			} else {
				dialog.findViewById(R.id.tableRow1).setVisibility(View.GONE);
				userid_current.setText(AppSettings.getInstance().getPreUserId());
			}
			dialog.findViewById(R.id.tableRow2).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.hint).setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.user_id_resetpass)).setWidth(120);
			((TextView) dialog.findViewById(R.id.cuurent_pass_resetpass)).setWidth(120);
			((TextView) dialog.findViewById(R.id.new_pass_resetpass)).setWidth(120);
			((TextView) dialog.findViewById(R.id.confirm_new_pass_resetpass)).setWidth(120);
			userid_current.addTextChangedListener(new LoginUserIdWatcher(this
			));
			break;
		case 1:
			dialog = new TitledDialogBuilder(this).setTitleResId(titleName).setPositiveButton(R.string.login_ok, this)
					.setNegativeButton(R.string.login_cancel, this).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new LoginCancelListener(this
			));
			dialog.show();
			break;
		case 2:
			dialog = new TitledDialogBuilder(this).setTitleResId(titleName).setPositiveButton(R.string.login_ok, this)
					.setNegativeButton(R.string.login_cancel, this).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new LoginTaskCancelListener(this
			));
			dialog.show();
			break;
		case 3:
			View networkSetDialogView;
			networkSetDialogView = View.inflate(this, layoutName, null);
			dialog = new TitledDialogBuilder(this).setTitleResId(titleName).setView(networkSetDialogView)
					.setPositiveButton(R.string.login_ok, this).setNegativeButton(R.string.login_cancel, this)
					.create();
			// Prefills the order address from the stored FTP config's server name, or leaves it
			// empty when there is no config. The web service address is shown without the CUSTOM:
			// prefix that a confirmed save adds.
			LoginInfo order_path = AppSettings.getInstance().getFtpConfig();
			String orderIp = "";
			if (order_path != null)
				orderIp = order_path.getServerName();
			String webAddrString = AppSettings.getInstance().getWebService();
			if (!StringUtils.isBlank(webAddrString)) {
				webAddrString = webAddrString.replace("CUSTOM:", "");
			}
			EditText orderInput = (EditText) networkSetDialogView.findViewById(R.id.order_addr_edit);
			EditText webAddr_net = (EditText) networkSetDialogView.findViewById(R.id.webservice_addr_edit);
			orderInput.setText(orderIp);
			webAddr_net.setText(webAddrString);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new LoginDialogCancelListener(this
			));
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * The task gets the dialog, current and new password as one Object array and must read them
	 * back in this order.
	 */
	private void changePassword(DialogInterface closeDialog, String current, String modifiedPass) {
		new PasswordCheckTask(this).execute(new Object[] {
				closeDialog, current, modifiedPass
		});
	}

	/**
	 * Delegates to startLogin, which passes the id and then the password to LoginTask.execute.
	 */
	private void login(String userId, String userPass) {
		startLogin(userId, userPass);
	}

	private boolean validateAddress(String str, TextView hint) {
		String str1 = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}+(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)){1}+)((/.+)*)";
		if (str.matches(str1)) {
			return true;
		} else {
			hint.setText(R.string.connect_webservice_error);
		}
		return false;

	}

	/**
	 * Must run before verifyPassword, which relies on passwordChecker.
	 */
	final void initServices() {
		passwordChecker = RepositoryFactory.createUserRepository(this
		);
		dataSource = RepositoryFactory.createSystemService(this
		);
	}

	/**
	 * A blank id leaves the saved id alone. With remember ticked, a non-blank password is stored
	 * and a blank one keeps the old value; unticked always clears the stored password.
	 */
	void saveCredentials(String userId, String userPass) {
		if (!StringUtils.isBlank(userId)) {
			AppSettings.getInstance().setPreUserId(userId);
		}
		if (rememberPassCheck.isChecked()) {
			if (!StringUtils.isBlank(userPass)) {
				AppSettings.getInstance().setPrePassword(userPass);
			}
		} else {
			AppSettings.getInstance().setPrePassword("");
		}
	}

	private boolean validateIpAddress(String str, TextView hint) {
		StringBuilder ip_match = new StringBuilder("(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
		ip_match.append("\\.").append("(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
		ip_match.append("\\.").append("(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
		ip_match.append("\\.").append("(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
		if (str.matches(ip_match.toString())) {
			return true;
		} else {
			// Numeric segments out of range get their own message; anything else is a malformed path
			String parts[] = str.split("\\.");
			boolean isInteger = true;
			for (String part : parts) {
				if (!part.matches("[0-9]+")) {
					isInteger = false;
					break;
				}
			}
			if (isInteger) {
				for (String part : parts) {
					int src = Integer.parseInt(part);
					if (src > 255 || src < 0) {
						hint.setText(R.string.connect_remoteip_error1);
						return false;
					}
				}
			}
			hint.setText(R.string.ftp_path_error);
			return false;
		}

	}

	/**
	 * Online setup reloads the saved info, sets the exam department flag, makes the username
	 * editable, shows the network settings row and watches username edits.
	 */
	final void showUserInput() {
		loadUserInfo();
		AppSettings.getInstance().setExamDept(true);
		usernameView.setFocusable(true);
		usernameView.setFocusableInTouchMode(true);
		networkSetLayout.setVisibility(View.VISIBLE);
		usernameView.addTextChangedListener(new UsernameTextWatcher(this
		));

	}

	/**
	 * Only local mode checks the password, against passwordChecker; online mode accepts any
	 * password here. An exception is printed and counts as a mismatch.
	 */
	private boolean verifyPassword(String userId, String userPass) {
		boolean result = false;
		try {
			if (AppSettings.getInstance().isLocalMode()) {
				result = passwordChecker.checkPassword(userId, userPass);
			} else {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * In local setup the username is locked after loadUserInfo fills it, so userId holds the saved
	 * id. The network row is made invisible but keeps its space, then the order address is saved
	 * again.
	 */
	final void enableNativeMode() {
		loadUserInfo();
		usernameView.clearFocus();
		usernameView.setFocusable(false);
		userId = usernameView.getText().toString();
		networkSetLayout.setVisibility(View.INVISIBLE);
		saveOrderAddress();
	}

	private void startLogin(String userId, String userPass) {
		new LoginTask(this).execute(new String[] {
				userId, userPass
		});
	}

	/**
	 * Rebuilds the FTP login string from the stored config's server name alone; with no stored
	 * config nothing is written.
	 */
	private void saveOrderAddress() {
		LoginInfo order_path = AppSettings.getInstance().getFtpConfig();
		LoginInfo account = new LoginInfo();
		if (order_path != null) {
			account.setServerName(order_path.getServerName());
			String ftpPath = account.toConnectionString();
			AppSettings.getInstance().setFtpLogin(ftpPath);
		}
	}

	/**
	 * Any display style other than 0 swaps in the blue background; style 0 keeps the layout's own.
	 */
	private void updateBackground() {
		if (AppSettings.getInstance().getDisplayStyle() != 0)
			logonLayout.setBackgroundResource(R.drawable.aecg_login_bg_blue);
	}

	/**
	 * Unless the launching intent carries OTHER_SKIP as true, the switch mode is reset to 0. Views
	 * must be found before setupWorkingMode and the click listeners use them.
	 */
	private void bindViews() {
		if (!getIntent().getBooleanExtra("OTHER_SKIP", false))
			AppSettings.getInstance().setSwitchMode(0);
		workingModeGroup = (RadioGroup) findViewById(R.id.working_mode_group);
		modeSwitch = (Switch) findViewById(R.id.switch_mode);
		networkSetLayout = (LinearLayout) findViewById(R.id.network_set_linear);
		networkSetButton = (Button) findViewById(R.id.networkset);
		resetPassButton = (Button) findViewById(R.id.resetpass);
		usernameView = (AutoCompleteTextView) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		rememberPassCheck = (CheckBox) findViewById(R.id.rememberpass);
		loginOkButton = (Button) findViewById(R.id.login_ok);
		loginCancelButton = (Button) findViewById(R.id.login_cancel);
		logonLayout = (LinearLayout) findViewById(R.id.logon_linear);
		TextView userInfo = (TextView) findViewById(R.id.TextView_userID);
		TextView passInfo = (TextView) findViewById(R.id.TextView_userPass);
		userInfo.setWidth(90);
		passInfo.setWidth(90);
		rememberPassCheck.setWidth(120);
		loginOkButton.setWidth(100);
		loginCancelButton.setWidth(100);
		setupWorkingMode();
		loginOkButton.setOnClickListener(this);
		loginCancelButton.setOnClickListener(this);
		resetPassButton.setOnClickListener(this);
		networkSetButton.setOnClickListener(this);
		screenLock = new ScreenMetrics(this);
	}

	/**
	 * The initial switch and radio state is set before the listeners are attached, so restoring
	 * the stored mode does not fire them.
	 */
	private void setupWorkingMode() {
		if (!AppSettings.getInstance().isLocalMode()) {
			modeSwitch.setChecked(true);
			workingModeGroup.check(R.id.working_mode_online);
		} else {
			modeSwitch.setChecked(false);
			workingModeGroup.check(R.id.working_mode_native);
		}

		workingModeGroup.setOnCheckedChangeListener(workingModeListener);
		modeSwitch.setOnCheckedChangeListener(new ModeSwitchListener(this
		));

	}

	/**
	 * A non-blank saved password fills the field and ticks remember; otherwise both are cleared.
	 * The username always takes the saved id.
	 */
	private void loadUserInfo() {
		String prePasswd = AppSettings.getInstance().getPrePassword();
		if (!StringUtils.isBlank(prePasswd)) {
			passwordEdit.setText(prePasswd);
			rememberPassCheck.setChecked(true);
		} else {
			passwordEdit.setText("");
			rememberPassCheck.setChecked(false);
		}
		usernameView.setText(AppSettings.getInstance().getPreUserId());
	}

	private void hideKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Any view's window token works for hiding the keyboard; the login button's is used.
		keyboard.hideSoftInputFromWindow(loginOkButton.getWindowToken(), 0);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is -1 for the positive and -2 for the negative button, matching
		// DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
		switch (which) {
		case -1:
			okPressed = true;
			switch (dialogType) {
			case 0:
				// Checks run in order: blank id in network mode, blank current password, blank new
				// password, new differing from confirm, then verifyPassword; the first failure
				// shows its message. Confirm is compared ignoring case, so new Abc with confirm
				// ABC passes as abc. markDialogHidden runs on every path, including success, where
				// the dialog goes on to PasswordCheckTask.
				Dialog closeDialog = (Dialog) dialog;
				// Lower-cased like the login check in LoginTask, so a changed password can log in.
				String current = ((EditText) closeDialog.findViewById(R.id.current_password)).getText().toString().toLowerCase();
				String modified = ((EditText) closeDialog.findViewById(R.id.new_password)).getText().toString().toLowerCase();
				String confirm = ((EditText) closeDialog.findViewById(R.id.confirm_password)).getText().toString();
				// Local mode shows no id row, so this fixed id is used.
				String userId = "ECG";
				if (!AppSettings.getInstance().isLocalMode()) {
					userId = ((EditText) closeDialog.findViewById(R.id.current_userid)).getText().toString();
				}
				if (AppSettings.getInstance().isNetMode() && StringUtils.isBlank(userId)) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(R.string.msg_userId_null);
					DialogUtil.markDialogHidden(closeDialog);
				} else {
					if (current == null || current.length() == 0) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.cuurentpwnullerror);
						DialogUtil.markDialogHidden(closeDialog);

					} else if (modified == null || modified.length() == 0) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.login_pass_error2);
						DialogUtil.markDialogHidden(closeDialog);
					} else if (!modified.equalsIgnoreCase(confirm)) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.login_pass_error1);
						DialogUtil.markDialogHidden(closeDialog);
					} else if (!verifyPassword(userId, current)) {

						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.login_pass_error);
						DialogUtil.markDialogHidden(closeDialog);
					} else {
						errorText.setVisibility(View.GONE);
						errorText.setText("");
						DialogUtil.markDialogHidden(closeDialog);
						this.userId = userId;
						changePassword(closeDialog, current, modified);
					}
				}
				break;
			case 2:
				dialogType = 3;
				showDialog(R.layout.network_set, R.string.network_addr_set);
				break;
			case 1:
				stopService(((AECGApplication) getApplication()).getUploadIntent());
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case 3:
				Dialog networkSetDialog = (Dialog) dialog;
				String orderIp = ((EditText) networkSetDialog.findViewById(R.id.order_addr_edit)).getText().toString();
				String webAddr = ((EditText) networkSetDialog.findViewById(R.id.webservice_addr_edit)).getText()
						.toString();
				TextView orderAddr_wrong = (TextView) networkSetDialog.findViewById(R.id.order_addr_wrong_text);
				TextView webAddr_wrong = (TextView) networkSetDialog.findViewById(R.id.webservice_wrong_text);
				// The order address is checked first, and both hints are shown only when both
				// fail. Each validator writes its message into its own hint view.
				if (!validateIpAddress(orderIp, orderAddr_wrong) && !validateAddress(webAddr, webAddr_wrong)) {

					orderAddr_wrong.setVisibility(View.VISIBLE);
					webAddr_wrong.setVisibility(View.VISIBLE);
					DialogUtil.markDialogHidden(networkSetDialog);
				} else if (!validateIpAddress(orderIp, orderAddr_wrong)) {
					orderAddr_wrong.setVisibility(View.VISIBLE);
					webAddr_wrong.setVisibility(View.GONE);
					DialogUtil.markDialogHidden(networkSetDialog);
				} else if (!validateAddress(webAddr, webAddr_wrong)) {
					orderAddr_wrong.setVisibility(View.GONE);
					webAddr_wrong.setVisibility(View.VISIBLE);
					DialogUtil.markDialogHidden(networkSetDialog);
				} else {
					// Saves the web address plainly and, in summary mode, with the CUSTOM: prefix
					// that showDialog strips. The FTP summary value stored is the resource id's
					// number as text.
					AppSettings.getInstance().setWebService(webAddr);
					LoginInfo account = new LoginInfo();
					account.setServerName(orderIp);
					String ftpPath = account.toConnectionString();
					AppSettings.getInstance().setFtpLogin(ftpPath);
					AppSettings.getInstance().putValueInMode("ftp_login_key", R.string.ftp_summary2 + "",
							AppSettings.summaryMode);
					AppSettings.getInstance().putValueInMode("setwebservice_key", "CUSTOM:" + webAddr,
							AppSettings.summaryMode);
					DialogUtil.markDialogShowing(networkSetDialog);
				}
				break;
			default:
				break;
			}
			break;
		case -2:
			okPressed = false;
			DialogUtil.markDialogShowing(dialog);
			break;
		default:
		}
		// Refresh happens after every dialog button, whichever branch ran.
		screenLock.refresh();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The keyboard is hidden before any button is handled.
		hideKeyboard();
		switch (id) {

		case R.id.networkset: {
			dialogType = 3;
			showDialog(R.layout.network_set, R.string.network_addr_set);
			break;
		}
		case R.id.resetpass:
			dialogType = 0;
			showDialog(R.layout.choose_password, R.string.other_pass_setting);
			break;
		case R.id.login_ok:

			// Both fields are trimmed. When both are blank only the missing-id toast shows, and
			// login starts only with both filled.
			String userPass = passwordEdit.getText().toString().trim();
			userId = usernameView.getText().toString().trim();
			if (StringUtils.isBlank(userPass) || StringUtils.isBlank(userId)) {
				if (StringUtils.isBlank(userId)) {
					Toast.makeText(this.getApplicationContext(), R.string.msg_userId_null, 500).show();
				} else if (StringUtils.isBlank(userPass)) {
					Toast.makeText(this.getApplicationContext(), R.string.msg_pw_null, 500).show();
				}
			} else {
				login(userId, userPass);
			}
			break;
		case R.id.login_cancel:
			dialogType = 1;
			showDialog(0, R.string.login_exit);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must precede bindViews, and bindViews must precede initLoginState, which
		// uses the bound fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		bindViews();
		initLoginState();
		updateBackground();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the upload service, finishes and exits the process with status 1; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopService(((AECGApplication) getApplication()).getUploadIntent());
			finish();
			System.exit(1);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The remember label is set again on every resume.
		rememberPassCheck.setText(R.string.login_rememberPass);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
