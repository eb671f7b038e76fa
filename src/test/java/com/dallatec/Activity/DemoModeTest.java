/*
 * Follows demo mode from the setting to the analysis screen. Choosing demo in the other settings
 * opens a password dialog: a wrong code shows an error and leaves demo off, and the right code
 * turns it on and starts the main surface. The surface's first tab must then carry the first demo
 * order, the exam list must hold the two bundled exams, and opening the first one must load its
 * samples and patient.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.setting.OtherSettingPreActivity;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DemoOrderData;
import com.dallatec.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Demo mode: switched on with the demo password; demo orders and the bundled demo exams. */
@RunWith(HostRunner.class)
public class DemoModeTest {

	/**
	 * Types the code into the latest dialog and presses its OK button.
	 */
	private static void typeDemoPassword(String code) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.demo_pw)).setText(code);
		dialog.findViewById(R.id.demo_ok).performClick();
	}

	@Test
	public void demoPasswordSwitchesOnDemoWithItsOrderAndExams() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		OtherSettingPreActivity other = Robolectric.buildActivity(OtherSettingPreActivity.class).setup().get();
		PreferenceActivity preferences = other;
		// Changing the demo preference to 1 opens the password dialog that typeDemoPassword fills.
		other.onPreferenceChange(preferences.findPreference("other_demo_key"), "1");
		typeDemoPassword("123456");
		assertEquals(other.getString(R.string.demo_pw_error1),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.demo_pw_error)).getText().toString());
		assertEquals(0, AppSettings.getInstance().getDemo());
		// The password dialog is still the latest dialog, so the second code goes into the same
		// dialog.
		typeDemoPassword("999999");
		assertEquals(1, AppSettings.getInstance().getDemo());
		Intent surfaceIntent = shadowOf(other).getNextStartedActivity();
		assertEquals(InitAEcgSurfaceActivity.class.getName(), surfaceIntent.getComponent().getClassName());

		InitAEcgSurfaceActivity surface = Robolectric.buildActivity(InitAEcgSurfaceActivity.class, surfaceIntent).setup().get();
		// Opening tab 0 starts an activity whose Order_form extra is read from the bundle below.
		surface.openTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		Order_form order = (Order_form) shadowOf(surface).getNextStartedActivity().getBundleExtra("Order_form")
				.getSerializable("Order_form");
		assertEquals(DemoOrderData.PATIENT_NAME_1, order.getPatient_name());

		EcgFileActivity files = Robolectric.buildActivity(EcgFileActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) files.findViewById(R.id.main_list);
		assertEquals(2, files.fileAdapter.getCount());
		list.performItemClick(null, 0, 0);
		// The analysis screen is built from the intent the exam list started for the clicked row.
		AecgAnalyseAcitivity2 analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class,
				shadowOf(files).getNextStartedActivity()).setup().get();
		// Polls up to 100 times, 50 ms apart (about 5 s), until the screen has added its view.
		for (int i = 0; i < 100 && analysis.subActivityContainer.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the bundled demo exam: 10 s of 12 leads, recorded from the demo order
		assertEquals(5000, AecgAnalyseAcitivity2.samples.get(1).length);
		assertEquals(DemoOrderData.PATIENT_NAME_1, AecgAnalyseAcitivity2.ecgFile.getPatientInfo().getFullName());
	}
}
