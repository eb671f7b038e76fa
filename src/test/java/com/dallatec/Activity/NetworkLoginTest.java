/*
 * Drives AEcgLoginActivity under Robolectric against a SoapServiceStandIn that setUp fills with
 * one user and FTP credentials. The tests check which screen a login starts, which toast it shows,
 * and what it leaves in the rights table, the FTP config and UserSession. Every login goes through
 * logIn, which sets the working mode, builds a fresh screen, types the user name and password,
 * clicks OK and drains the main looper. setUp makes async tasks run inline, so a click's
 * background work has finished by the time logIn returns.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.db.UserRightsDao;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.setting.InitSettingActivity;
import com.dallatec.util.AppSettings;
import com.dallatec.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Login in network mode (701) against the web-service stand-in, and offline (702) from what it cached. */
@RunWith(HostRunner.class)
public class NetworkLoginTest {
	private SoapServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work runs on the calling thread, so the login request completes inside the
		// click and idle, and assertions right after logIn see its outcome.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new SoapServiceStandIn();
		// User doc with password pw, display name Dr Li and two rights; the first test expects
		// exactly two rights rows cached from these.
		server.users.put("doc", new SoapServiceStandIn.User("pw", "Dr Li", "R1", "R2"));
		server.ftpUser = "ftpuser";
		server.ftpPassword = "ftppw";
		// Points the web-service setting at the local server, so network-mode login talks to it.
		AppSettings.getInstance().setWebService(server.address());
		AppSettings.getInstance().setFtpLogin("127.0.0.1^21^x^y");
	}

	@After
	public void tearDown() {
		server.close();
	}

	private AEcgLoginActivity logIn(int mode, String password) {
		// The mode is set before the screen is built, so both the new screen and its click run
		// under it.
		AppSettings.getInstance().setWorkingMode(mode);
		AEcgLoginActivity login = Robolectric.buildActivity(AEcgLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("doc");
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_ok).performClick();
		// Drains posted main-thread work such as result handling and toasts, so the outcome can be
		// asserted next.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	@Test
	public void networkLoginCachesUserAndRightsForOfflineLogin() {
		AEcgLoginActivity login = logIn(701, "pw");
		assertEquals(InitSettingActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The network login must have written both of the user's rights locally and copied the
		// server's FTP user into the settings.
		assertEquals(2, new UserRightsDao(RuntimeEnvironment.getApplication()).queryWhere("user_id=?", new String[] { "doc" }).size());
		assertEquals("ftpuser", AppSettings.getInstance().getFtpConfig().getUser());

		// With the server closed, the offline login can succeed only from what the network login
		// stored.
		server.close();
		login = logIn(702, "pw");
		assertEquals(InitSettingActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Dr Li", UserSession.getCurrentUser().getUserName());
		assertEquals(2, UserSession.getCurrentUser().getRights().size());
	}

	@Test
	public void serverResultCodesAreShown() {
		// Each call builds a new screen, and the latest toast shows how that screen mapped the
		// server's reply.
		logIn(701, "wrong");
		assertEquals(text(R.string.msg_login_ps_or_user_error), ShadowToast.getTextOfLatestToast());
		// Changing the user's state and then licenceCode on the server object makes each following
		// login get a different result.
		server.users.get("doc").state = 3;
		logIn(701, "pw");
		assertEquals(text(R.string.msg_user_forbidden), ShadowToast.getTextOfLatestToast());
		server.licenceCode = 6;
		logIn(701, "pw");
		assertEquals(text(R.string.msg_login_error_no_register), ShadowToast.getTextOfLatestToast());
		server.licenceCode = 9;
		logIn(701, "pw");
		assertEquals(text(R.string.msg_login_error_expired), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkPasswordChangeLetsTheNewPasswordLogIn() {
		AppSettings.getInstance().setWorkingMode(701);
		// Opens the password-change dialog from the login screen; it is then fetched as the latest
		// AlertDialog.
		Robolectric.buildActivity(AEcgLoginActivity.class).setup().get().findViewById(R.id.resetpass).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.current_userid, R.id.current_password, R.id.new_password, R.id.confirm_password };
		String[] values = { "doc", "pw", "newpw", "newpw" };
		// ids and values are parallel arrays: user, current password, then the new password twice.
		for (int i = 0; i < ids.length; i++)
			((EditText) dialog.findViewById(ids[i])).setText(values[i]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Success is judged only by a later login with the new password reaching
		// InitSettingActivity.
		assertEquals(InitSettingActivity.class.getName(),
				shadowOf(logIn(701, "newpw")).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(int id) {
		// Resolves a string resource so it can be compared with toast text.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
