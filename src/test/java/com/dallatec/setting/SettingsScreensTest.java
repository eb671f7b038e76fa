/*
 * Walks the settings tab, which is opened fresh before each test. row clicks an item of the
 * settings_name list and builds the activity that click started. link does the same for a
 * preference. Both rely on started to build the next started intent and idle the looper. The tests
 * cover which screen each row opens, the default barcode field positions, the database backup and
 * password plus system reset, and the toast the office filter shows in 701 without a web service.
 */
package com.dallatec.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.data2.UserRepository;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's list of screens (T1–T8). */
@RunWith(HostRunner.class)
public class SettingsScreensTest {
	private AEcgSettingActivity settings;

	@Before
	public void setUp() {
		settings = Robolectric.buildActivity(AEcgSettingActivity.class).setup().get();
	}

	/**
	 * The click only records an intent; building the activity from it with setup and idling the
	 * looper gives a resumed screen that its posted work has already run on.
	 */
	private static Activity started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class is resolved from the intent's component name; a missing class fails the
			// test as an AssertionError.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity row(Activity list, int position) {
		((ListView) list.findViewById(R.id.settings_name)).performItemClick(null, position, position);
		return started(list);
	}

	private static Activity link(Activity screen, String key) {
		PreferenceActivity preferences = (PreferenceActivity) screen;
		// performClick is handed the screen's root preference screen, as the framework does for a
		// tapped preference.
		preferences.findPreference(key).performClick(preferences.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return started(screen);
	}

	@Test
	public void everySettingsScreenOpensFromTheList() {
		List<Class<?>> opened = new ArrayList<>();
		// Rows 0 to 5 of the main list give the first six classes, in the order of the expected
		// list.
		for (int i = 0; i < 6; i++) {
			opened.add(row(settings, i).getClass());
		}
		// Row 5 is opened again to get a display screen whose own rows 0 and 1 open the order-list
		// and exam-list settings.
		Activity display = row(settings, 5);
		opened.add(row(display, 0).getClass());
		opened.add(row(display, 1).getClass());
		// The last two entries are a preference link from patient info (row 0) and one from
		// connection settings (row 3).
		opened.add(link(row(settings, 0), "patinfo_other_key").getClass());
		opened.add(link(row(settings, 3), "connect_order_key").getClass());
		assertEquals(Arrays.asList(PatInfoSettingPreActivity.class, SampleStorePreActivity.class,
				FilterSettingPreActivity.class, ConnSettingPreActivity.class, OtherSettingPreActivity.class,
				DisplaySettingActivity.class, OrderListSettingActivity.class, ExamListSettingActivity.class,
				PatInfoOtherSetting.class, OrderSettingPreActivity.class), opened);
	}

	@Test
	public void barcodeFieldMapShowsTheDefaultPositions() {
		PreferenceActivity patient = (PreferenceActivity) row(settings, 0);
		patient.findPreference("barcode_login_key").performClick(patient.getPreferenceScreen());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The barcode dialog shows the default positions: the id runs from 1 to 12, and the first
		// name has no begin position.
		assertEquals("1", ((EditText) dialog.findViewById(R.id.id_begin_address)).getText().toString());
		assertEquals("12", ((EditText) dialog.findViewById(R.id.id_end_address)).getText().toString());
		assertEquals("", ((EditText) dialog.findViewById(R.id.firstname_begin_address)).getText().toString());
	}

	@Test
	public void backupCopiesTheDatabaseAndSystemResetRestoresTheDefaults() throws Exception {
		new UserRepository(settings).checkPassword("ECG", "ecg");
		// the backup of the surface's double Back (whose System.exit a test can't take)
		FileUtils.backupDatabase();
		// The backup must equal the live database file byte for byte; the copy lies at
		// acmemed/com/data/ecg under external storage, which HostRunner mounts.
		assertArrayEquals(Files.readAllBytes(settings.getDatabasePath("ecg").toPath()),
				Files.readAllBytes(new File(FileUtils.getExternalStorageDir(), "acmemed/com/data/ecg").toPath()));
		// The base filter is read before anything changes; after the reset it must be back at this
		// value, even though base_filter_key is set to "0" below.
		float filter = AppSettings.getInstance().getBaseFilter();
		PreferenceActivity other = (PreferenceActivity) row(settings, 4);
		other.findPreference("otherpass_key").performClick(other.getPreferenceScreen());
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(password).getView()).setText("1234");
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// These preferences are written directly after the password is set, so the reset must
		// clear both these values and the password.
		AppSettings.getInstance().putDefaultValue("institution_key", "Herzzentrum Nord");
		AppSettings.getInstance().putDefaultValue("other_display_style_key", "1");
		AppSettings.getInstance().putDefaultValue("base_filter_key", "0");
		assertEquals("1234", AppSettings.getInstance().getOtherPass());
		other.findPreference("reset_system_key").performClick(other.getPreferenceScreen());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the reset the institution is empty, the display style is 0, the filter is back at
		// its earlier value and the password is null.
		assertEquals("", AppSettings.getInstance().getInstitution());
		assertEquals(0, AppSettings.getInstance().getDisplayStyle());
		assertEquals(filter, AppSettings.getInstance().getBaseFilter(), 0);
		// no settings password: the Settings tab opens without asking
		assertEquals(null, AppSettings.getInstance().getOtherPass());
		// The screen is opened again so the password summary is built from the reset state and
		// reads not_set.
		other = (PreferenceActivity) row(settings, 4);
		assertEquals(other.getString(R.string.not_set), other.findPreference("otherpass_key").getSummary().toString());
	}

	@Test
	public void officeFilterWithoutAWebServiceSaysSo() {
		// Mode 701 is set before the display screen opens, and this test gives no web service
		// address.
		AppSettings.getInstance().setWorkingMode(701);
		// Display settings (row 5), then its row 0, opens the order-list settings.
		PreferenceActivity orderList = (PreferenceActivity) row(row(settings, 5), 0);
		orderList.findPreference("exam_office_filter_key").performClick(orderList.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(orderList.getString(R.string.no_webservice), ShadowToast.getTextOfLatestToast());
	}
}
