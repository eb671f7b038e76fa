/*
 * Drives InitAEcgSurfaceActivity, the tab screen built from an intent carrying an authority extra,
 * and checks what each tab embeds or starts. surface builds the screen and drains the main looper,
 * and OrderScreensTest calls it too. tab clicks a grid item using the view the grid's adapter
 * makes for that index, and embedded reports the class of the activity the local activity manager
 * currently hosts. In these tests, tab 0 starts acquisition, tab 1 embeds orders, tab 2 embeds
 * exam files and tab 3 asks for the settings password. The tests cover the starting tab and the
 * upload service, greyed tabs in mode 701 for a browse-only user, the settings password and the
 * Back path from settings, Quick ECG, and the first Back press.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.db.bean.User_right;
import com.dallatec.serapp.service.AutoUploadService;
import com.dallatec.setting.AEcgSettingActivity;
import com.dallatec.util.AppSettings;
import com.dallatec.util.UserSession;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The tab surface after login: tabs, user rights (701), settings password, Quick ECG, Back. */
@RunWith(HostRunner.class)
public class SurfaceTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
	}

	/** The intent login builds for the surface. */
	static InitAEcgSurfaceActivity surface(int authority) {
		// Callers pass 1, or the authority that a UserInfo computes from its rights.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitAEcgSurfaceActivity.class);
		intent.putExtra("authority", authority);
		InitAEcgSurfaceActivity surface = Robolectric.buildActivity(InitAEcgSurfaceActivity.class, intent)
				.setup().get();
		idle();
		return surface;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tab(InitAEcgSurfaceActivity surface, int index) {
		GridView tabs = surface.findViewById(R.id.buttons);
		// performItemClick needs a row view, so a fresh view from the adapter is passed as the
		// clicked row.
		tabs.performItemClick(tabs.getAdapter().getView(index, null, tabs), index, index);
		idle();
	}

	static Class<?> embedded(InitAEcgSurfaceActivity surface) {
		// The tabs are child activities of a LocalActivityManager, and the current one is what the
		// tab shows.
		return surface.getLocalActivityManager().getCurrentActivity().getClass();
	}

	@Test
	public void tabsEmbedOrdersAndFilesAndTheUploadServiceRuns() {
		InitAEcgSurfaceActivity surface = surface(1);
		assertEquals(EcgOrderActivity.class, embedded(surface));
		// The surface starts AutoUploadService when it comes up.
		assertEquals(AutoUploadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		tab(surface, 2);
		assertEquals(EcgFileActivity.class, embedded(surface));
		assertEquals(2, surface.gridAdapter.getSelectedIndex());
		tab(surface, 1);
		assertEquals(EcgOrderActivity.class, embedded(surface));
	}

	@Test
	public void inNetModeAUserWithoutRightsCannotOpenTheGreyedTabs() {
		AppSettings.getInstance().setWorkingMode(701);
		UserInfo browseOnly = new UserInfo("U1", "U1", "pw", "D1", "Dept");
		// With only the browse right in mode 701, the surface starts on the file tab and greys tab
		// 1.
		browseOnly.setRights(Arrays.asList(new User_right("8", "browse", "U1", "D1")));
		UserSession.setCurrentUser(browseOnly);
		InitAEcgSurfaceActivity surface = surface(browseOnly.getAuthority());
		assertEquals(EcgFileActivity.class, embedded(surface));
		GridView tabs = surface.findViewById(R.id.buttons);
		assertFalse(tabs.getAdapter().getView(1, null, tabs).isEnabled());
		tab(surface, 1);
		// Clicks on the disabled order tab and on Quick ECG change nothing and start no activity.
		tab(surface, 0);
		assertEquals(EcgFileActivity.class, embedded(surface));
		assertNull(shadowOf(surface).getNextStartedActivity());
	}

	@Test
	public void settingsPasswordRefusesAWrongEntryAndBackReturnsToTheSameTab() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("otherpass_key", "4321").commit();
		InitAEcgSurfaceActivity surface = surface(1);
		tab(surface, 2);
		// The file tab is selected first so that Back from settings can be checked to return to
		// it.
		tab(surface, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText password = dialog.findViewById(R.id.editText_password);
		password.setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TextView error = dialog.findViewById(R.id.sys_password_error);
		// A wrong password shows an inline error in the dialog and starts nothing.
		assertEquals(surface.getString(R.string.demo_pw_error1), error.getText().toString());
		assertNull(shadowOf(surface).getNextStartedActivity());

		password.setText("4321");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(surface).getNextStartedActivity();
		assertEquals(AEcgSettingActivity.class.getName(), settings.getComponent().getClassName());
		// Opening settings finishes the surface.
		assertTrue(surface.isFinishing());

		AEcgSettingActivity screen = Robolectric.buildActivity(AEcgSettingActivity.class, settings).setup().get();
		// Back in settings starts a new surface intent, and the surface built from it shows the
		// previously selected file tab.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(screen).getNextStartedActivity();
		InitAEcgSurfaceActivity again = Robolectric.buildActivity(InitAEcgSurfaceActivity.class, back).setup().get();
		assertEquals(EcgFileActivity.class, embedded(again));
	}

	@Test
	public void quickEcgOpensAcquisitionWithANewOrder() {
		InitAEcgSurfaceActivity surface = surface(1);
		tab(surface, 0);
		Intent started = shadowOf(surface).getNextStartedActivity();
		assertEquals(AEcgActivity.class.getName(), started.getComponent().getClassName());
		Order_form order = (Order_form) started.getBundleExtra("Order_form").getSerializable("Order_form");
		// Quick ECG builds a fresh order with a generated exam id and a non-empty patient id,
		// passes it in the Order_form bundle, and finishes the surface.
		assertTrue(order.getExam_id().endsWith("-020000000000"));
		assertFalse(order.getPatient_id().isEmpty());
		assertTrue(surface.isFinishing());
	}

	@Test
	public void aSingleBackOnlyShowsTheHint() {
		// A second Back within 3 s ends the process (System.exit), which a test can't take.
		InitAEcgSurfaceActivity surface = surface(1);
		// onKeyDown returns true, consuming the first Back, and only shows the press-again toast.
		assertTrue(surface.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(surface.getString(R.string.againtoclose), ShadowToast.getTextOfLatestToast());
		assertFalse(surface.isFinishing());
	}
}
