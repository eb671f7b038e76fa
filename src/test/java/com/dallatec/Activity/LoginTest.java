/*
 * Tests the login screen in local mode 700 against the ECG user from the database schema. It
 * covers a first login that goes through the first-run settings, refused logins, the
 * password-change dialog, the network-address dialog, exit, and the sample-time check in the
 * first-run settings. The helpers click and then idle the main looper, so dialogs and toasts are
 * up to date before each check. Each test builds a new login activity in setUp.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.setting.InitSettingActivity;
import com.dallatec.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Login in local mode (700) against the schema's ECG user, change password, network address, exit, first-run settings. */
@RunWith(HostRunner.class)
public class LoginTest {
	private AEcgLoginActivity login;

	@Before
	public void setUp() {
		// AsyncTasks run on the calling thread, so a login or save has finished by the time click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		login = Robolectric.buildActivity(AEcgLoginActivity.class).setup().get();
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Used only where an activity must have started; getNextStartedActivity returns null when none
	 * did.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private void logIn(String password) {
		login.passwordEdit.setText(password);
		click(login.findViewById(R.id.login_ok));
	}

	/**
	 * ids and values pair up by index, so values needs at least as many entries as ids.
	 */
	private static AlertDialog fill(int[] ids, String... values) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < ids.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(values[i]);
		}
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		return dialog;
	}

	/**
	 * The reset button opens the dialog that fill finds as the latest AlertDialog.
	 */
	private AlertDialog changePassword(String current, String modified, String confirm) {
		click(login.findViewById(R.id.resetpass));
		return fill(new int[] { R.id.current_password, R.id.new_password, R.id.confirm_password }, current, modified,
				confirm);
	}

	@Test
	public void ecgUserLogsInAndFirstRunSettingsOpenTheSurface() {
		assertEquals("ECG", ((TextView) login.findViewById(R.id.username)).getText().toString());
		logIn("ecg");
		// The first login goes to the first-run settings because initSetting is not yet 1.
		assertEquals(InitSettingActivity.class.getName(), next(login));

		InitSettingActivity init = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
		click(init.findViewById(R.id.init_setting_ok));
		// Confirming the first-run settings stores initSetting as 1 in persistent mode.
		assertEquals("1", AppSettings.getInstance().getString2("initSetting", "0", AppSettings.persistMode));
		assertEquals(InitAEcgSurfaceActivity.class.getName(), next(init));
		assertTrue(init.isFinishing());

		// With initSetting now 1, the same login skips the settings and opens the surface.
		logIn("ecg");
		assertEquals(InitAEcgSurfaceActivity.class.getName(), next(login));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		logIn("wrong");
		assertEquals(text(R.string.login_error), ShadowToast.getTextOfLatestToast());
		logIn("");
		assertEquals(text(R.string.msg_pw_null), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.username)).setText("");
		logIn("ecg");
		assertEquals(text(R.string.msg_userId_null), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changedPasswordLogsIn() {
		AlertDialog dialog = changePassword("ecg", "NewPw1", "NewPw1");
		// A successful change closes the dialog.
		assertFalse(dialog.isShowing());
		logIn("NewPw1");
		assertEquals(InitSettingActivity.class.getName(), next(login));
	}

	@Test
	public void passwordChangeNeedsMatchingConfirmAndRightCurrentPassword() {
		// abc and abd differ, so the dialog stays open with error1 and nothing is changed.
		AlertDialog dialog = changePassword("ecg", "abc", "abd");
		TextView error = (TextView) dialog.findViewById(R.id.passerror);
		assertEquals(text(R.string.login_pass_error1), error.getText().toString());
		assertTrue(dialog.isShowing());
		// A wrong current password gives the other error, so the old password ecg still logs in
		// below.
		dialog = changePassword("nope", "abc", "abc");
		assertEquals(text(R.string.login_pass_error), ((TextView) dialog.findViewById(R.id.passerror)).getText().toString());
		logIn("ecg");
		assertEquals(InitSettingActivity.class.getName(), next(login));
	}

	@Test
	public void networkAddressIsCheckedThenSaved() {
		click(login.findViewById(R.id.networkset));
		int[] ids = { R.id.order_addr_edit, R.id.webservice_addr_edit };
		// 300 is out of range for an IPv4 part, so the order address is refused and the dialog
		// stays open.
		AlertDialog dialog = fill(ids, "300.1.1.1", "10.0.0.2/ws");
		TextView error = (TextView) dialog.findViewById(R.id.order_addr_wrong_text);
		assertEquals(text(R.string.connect_remoteip_error1), error.getText().toString());
		assertEquals(View.VISIBLE, error.getVisibility());
		assertTrue(dialog.isShowing());
		fill(ids, "10.0.0.1", "10.0.0.2/ws");
		assertFalse(dialog.isShowing());
		assertEquals("10.0.0.2/ws", AppSettings.getInstance().getWebService());
		// The order address is saved as the FTP server name.
		assertEquals("10.0.0.1", AppSettings.getInstance().getFtpConfig().getServerName());
	}

	@Test
	public void exitAsksThenCloses() {
		click(login.findViewById(R.id.login_cancel));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(login.isFinishing());
	}

	@Test
	public void firstRunSampleTimeMustBeSeconds() {
		InitSettingActivity init = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
		Preference time = init.findPreference("sample_time_key");
		time.getOnPreferenceClickListener().onPreferenceClick(time);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		edit.setText("0");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(dialog.isShowing());
		assertEquals(text(R.string.sample_time_error), edit.getError().toString());
		edit.setText("20");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		// The saved value shows as seconds with an S appended, so 20 becomes 20S.
		assertEquals("20S", time.getSummary().toString());
		assertEquals(20, AppSettings.getInstance().getSampleTime());
	}
}
