/*
 * Drives the ECG acquisition screen under Robolectric against a SampleBoxStandIn and checks the
 * heart rate shown, the box alarms, saving, upload and live drawing. Each test goes through
 * acquire, which builds AEcgActivity, calls the wave surface callbacks by hand and only then
 * starts the box. record adds an order and presses start, and resultScreen collects the intent
 * that the save starts for the analysis screen. waitUntil advances real time and the main looper
 * together, because the box runs on its own once started while the screen reports through posted
 * work. setUp and tearDown give every test a fresh box and close any screen left open.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.data2.ExamRepository;
import com.dallatec.data2.ExamRepository2;
import com.dallatec.device.SampleBoxStandIn;
import com.dallatec.layout.EcgWaveView;
import com.dallatec.serapp.service.UploadService;
import com.dallatec.server.FtpServerStandIn;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.util.UserSession;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** ECG jobs on the sampling-box stand-in (75 beats/min, 10 x real time) and the native stand-ins. */
@RunWith(HostRunner.class)
public class EcgAcquisitionTest {
	/**
	 * Built fresh in setUp with 75 beats/min at 10 x real time, so one R-R interval is 0.8 s of
	 * signal, about 80 ms of wall time.
	 */
	private SampleBoxStandIn box;
	/**
	 * Null when no screen is open or when a test has already destroyed it, so tearDown does not
	 * destroy it twice.
	 */
	private ActivityController<AEcgActivity> controller;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline on the calling thread, so background loading and saving finish
		// before the triggering call returns or the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The screens read the current user from UserSession, so one is set before any of them is
		// built.
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		// The box connection needs this runtime permission; without it the screen would not
		// connect.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// 1 GB free on the SD card (4 kB blocks)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		box = new SampleBoxStandIn(75, 10);
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
		// Stops the box so its sending does not run into the next test.
		box.interrupt();
	}

	/**
	 * Polls up to 300 times, each time sleeping 50 ms and running 50 ms of main-looper time, so at
	 * most about 15 s. On timeout it returns quietly and the assertion that follows reports the
	 * failure.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Opens the acquisition screen; the host creates its wave surface and the box starts sending. */
	private AEcgActivity acquire(Intent intent) {
		// setup() runs create, start and resume, so the screen is in the foreground before the
		// surface is created.
		controller = Robolectric.buildActivity(AEcgActivity.class, intent).setup();
		AEcgActivity screen = controller.get();
		// Runs the work the screen posted while starting before the surface callbacks fire.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric never creates a real surface, so each callback registered on the fake holder
		// gets surfaceCreated by hand.
		for (SurfaceHolder.Callback callback : shadowOf(screen.waveSurface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(screen.waveSurface.getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		// The box starts last, so its first frames arrive once the wave surface exists.
		box.start();
		return screen;
	}

	private static int heartRate(AEcgActivity screen) {
		String text = screen.heartRateView.getText().toString();
		// Any text that is not all digits counts as 0, so conditions such as heartRate > 0 stay
		// false until a first reading is shown.
		return text.matches("\\d+") ? Integer.parseInt(text) : 0;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void quickEcgOpensAcquisitionAndShowsTheBoxHeartRate() throws Exception {
		Intent tabs = new Intent(RuntimeEnvironment.getApplication(), InitAEcgSurfaceActivity.class);
		// The screen is opened with authority 1; openTab(0) then starts acquisition with a new
		// order, which is read back from the started intent.
		tabs.putExtra("authority", 1);
		InitAEcgSurfaceActivity surface = Robolectric.buildActivity(InitAEcgSurfaceActivity.class, tabs).setup().get();
		surface.openTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(surface).getNextStartedActivity();
		Order_form order = (Order_form) started.getBundleExtra("Order_form").getSerializable("Order_form");

		// The same intent opens acquisition, so the patient id shown must match the order that
		// openTab built.
		AEcgActivity screen = acquire(started);
		assertEquals(order.getPatient_id(), screen.patientIdView.getText().toString());
		assertEquals(502, screen.boxConnectState);
		// Waits for a reading within 2 of the box's 75 beats/min, since the first readings may
		// still be settling.
		waitUntil(() -> Math.abs(heartRate(screen) - 75) <= 2);
		assertEquals(75, heartRate(screen), 2);
		// the box's lead-off and alarm frames: L and F off, battery low
		box.setLeadOff("L", "F");
		box.lowBattery = true;
		// The toasts are awaited in turn, lead-off first. The lead-off text lists F before L even
		// though setLeadOff was given L then F.
		for (String shown : new String[] { screen.getString(R.string.strLeadOff) + " F L", screen.getString(R.string.strLowBattery) }) {
			waitUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(shown, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void leavingAfterNoUsbBoxWasFoundDoesNotThrow() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("other_cellecttool_key", "1").commit();
		AEcgActivity screen = acquire(new Intent(RuntimeEnvironment.getApplication(), AEcgActivity.class));
		assertEquals(screen.getString(R.string.strNoFoundBox), text(screen, R.id.sample_error_info));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sample_error_info).getVisibility());
		// Closing the screen by hand is the point of the test; clearing controller keeps tearDown
		// from closing it again.
		controller.pause().stop().destroy();
		controller = null;
	}

	/** Records the exam E42 of Ann Lee (saved when the box has sent 10 s). */
	private AEcgActivity record(boolean autoUpload) throws Exception {
		Order_form order = new Order_form();
		order.setExam_id("E42");
		order.setPatient_id("P42");
		order.setPatient_name("Ann Lee");
		order.setRecord_guid("guid-42");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoupload_key", autoUpload).commit();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Order_form", order);
		AEcgActivity screen = acquire(new Intent(RuntimeEnvironment.getApplication(), AEcgActivity.class)
				.putExtra("Order_form", bundle));
		// Start is pressed only after a heart rate shows, so the recording begins on data that is
		// already flowing.
		waitUntil(() -> heartRate(screen) > 0);
		screen.startButton.performClick();
		return screen;
	}

	private static Intent resultScreen(AEcgActivity screen) throws Exception {
		// Consumes the started intent after waiting for it, so a second call waits for the next
		// one.
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void recordingIsSavedAsAnExamAndOpensInTheAnalysis() throws Exception {
		// no automatic upload after saving
		Intent result = resultScreen(record(false));
		// The intent carries the saved exam's list item, whose file must exist on disk.
		Exam_item_info item = (Exam_item_info) result.getSerializableExtra("examItemInfo");
		assertTrue(new File(item.getFile_path()).isFile());
		// file names carry the 24-hour time, so morning and afternoon exams do not collide
		assertEquals("20240506_150809_000_{G}", FileUtils.buildTimestampName(new GregorianCalendar(2024, 4, 6, 15, 8, 9).getTime(), "G"));
		ExamRepository exams = new ExamRepository(RuntimeEnvironment.getApplication());
		assertEquals("P42", exams.findExam("E42").getPatient_id());
		assertEquals(1, exams.countExams());

		AecgAnalyseAcitivity2 analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class, result).setup().get();
		waitUntil(() -> analysis.subActivityContainer.getChildCount() > 0);
		// the exam file read back: 10 s of lead II and the patient
		assertEquals(5000, AecgAnalyseAcitivity2.samples.get(1).length);
		assertEquals("Ann Lee", AecgAnalyseAcitivity2.ecgFile.getPatientInfo().getFullName());
		assertTrue(text(analysis, R.id.analyse_pat_info).startsWith("Ann Lee  P42"));
		// measurements: HR, P axis, P, PR, QRS axis, QRS, QTc, QT, T axis, RV5, RV6, SV1, SV2
		String[] measures = text(analysis, R.id.pat_measureInfo_table).split("\r\n");
		// The first line of the measurement table is the heart rate, which must match both the
		// box's rate within 2 and the value stored with the exam.
		assertEquals(75, Integer.parseInt(measures[0]), 2);
		assertEquals(measures[0], exams.findExam("E42").getMeasure_info().split("\r\n")[0]);
	}

	/** 701 exports the 110 XML beside the .dat, and with auto upload UploadService sends both to the servers. */
	@Test
	public void networkModeSavesTheExamWithItsXmlBesideAndUploadsIt() throws Exception {
		// Try-with-resources shuts both servers down even when an assertion fails.
		try (SoapServiceStandIn server = new SoapServiceStandIn(); FtpServerStandIn ftp = new FtpServerStandIn("ecg", "secret")) {
			AppSettings.getInstance().setWebService(server.address());
			AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "secret"));
			AppSettings.getInstance().setWorkingMode(701);
			AEcgActivity screen = record(true);
			Intent result = resultScreen(screen);
			Exam_item_info item = (Exam_item_info) result.getSerializableExtra("examItemInfo");
			String dat = item.getFile_path();
			assertTrue(new File(dat).isFile());
			assertTrue(new File(dat.replace(".dat", ".xml")).isFile());
			ExamRepository2 local = new ExamRepository2(RuntimeEnvironment.getApplication());
			assertEquals("P42", local.findExam("E42").getPatient_id());

			// Robolectric records started services without running them, so UploadService is built
			// from that intent and handed one start command by hand.
			Intent upload = shadowOf(screen).getNextStartedService();
			assertEquals("E42", upload.getStringExtra("exam_id"));
			Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
			// The FTP copy keeps the exam's relative path under the server root.
			File sent = new File(ftp.root, item.getPath());
			// Waits for both the removal of the local row and the FTP server going idle, so the
			// file checks below do not race the transfer.
			waitUntil(() -> local.findExam("E42") == null && ftp.idle());
			assertTrue(sent.isFile());
			assertTrue(new File(sent.getPath().replace(".dat", ".xml")).isFile());
			assertEquals("E42", server.table("Exam_item_info").get(0).get("exam_id"));
			// uploaded, the exam leaves the device's list (ExamRepository2.deleteItem)
			assertNull(local.findExam("E42"));

			// the analysis screen's Upload now finds the exam's day folder
			AecgAnalyseAcitivity2 analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class, result).setup().get();
			waitUntil(() -> analysis.subActivityContainer.getChildCount() > 0);
			analysis.findViewById(R.id.analyse_upload).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screen.getString(R.string.examInfo_upload_end), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void liveDisplayModesDrawAndSpeedGainFilterChange() throws Exception {
		AEcgActivity screen = acquire(new Intent(RuntimeEnvironment.getApplication(), AEcgActivity.class));
		waitUntil(() -> heartRate(screen) > 0);
		// a long press at the left of the waves steps the display mode: 1 two columns, 2 four columns
		screen.lastTouchPoint = new Point(screen.waveSurface.getLeft() + 1, screen.waveSurface.getTop() + 1);
		for (int mode = 1; mode <= 2; mode++) {
			screen.waveSurface.performLongClick();
			assertEquals(mode, AppSettings.getInstance().getDrawMode());
			// the heart rate is posted after each drawn batch
			screen.heartRateView.setText("");
			waitUntil(() -> heartRate(screen) > 0);
			assertEquals(75, heartRate(screen), 2);
		}
		// Item 3 of the speed list, 3 of the gain list and 2 of the filter list are expected to
		// give 50 mm/s, gain 20 and 35 Hz.
		screen.speedButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.gainButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		screen.filterButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		screen.pacemakerCheckBox.performClick();
		assertEquals("35Hz", screen.filterButton.getLabel().getText().toString());
		assertEquals("50mm/s", screen.speedButton.getLabel().getText().toString());
		assertEquals(50, AppSettings.getInstance().getSpeed(), 0);
		assertEquals(20, AppSettings.getInstance().getGain(), 0);
	}

	/** One drawn sample is one pixel column, so the R-R spacing is 25 mm/s x 0.8 s on the screen's mm. */
	@Test
	public void liveWavesAreDrawnAtTheSetSpeed() throws Exception {
		AEcgActivity screen = acquire(new Intent(RuntimeEnvironment.getApplication(), AEcgActivity.class));
		// drawSamples fills this list while waitUntil reads its size on the test thread, so access
		// is synchronized.
		List<Short> leadII = Collections.synchronizedList(new ArrayList<>());
		// The replacement keeps the current layout mode and records lead II of each sample before
		// drawing it as before.
		screen.waveDrawer = new EcgWaveView(screen, screen.waveSurface, screen.waveDrawer.getLayoutMode()) {
			@Override
			public synchronized void drawSamples(List<short[]> samples) {
				samples.forEach(sample -> leadII.add(sample[1]));
				super.drawSamples(samples);
			}
		};
		waitUntil(() -> leadII.size() > 1000);
		List<Integer> beats = new ArrayList<>();
		// A beat is counted where lead II rises through 200, once per R wave.
		for (int i = 1; i < leadII.size(); i++)
			if (leadII.get(i - 1) < 200 && leadII.get(i) >= 200)
				beats.add(i);
		// The mean spacing in samples between the first and last counted beats; e.g. beats at 10,
		// 136 and 262 give (262 - 10) / 2 = 126.
		float rr = (beats.get(beats.size() - 1) - beats.get(0)) / (beats.size() - 1f);
		// 25 mm/s x 0.8 s = 20 mm, turned into pixels by xdpi / 25.4 per mm; at an xdpi of 160
		// that is about 126 px, with 8 px of slack.
		assertEquals(25 * 0.8f * screen.getResources().getDisplayMetrics().xdpi / 25.4f, rr, 8);
	}

	@Test
	public void savedExamIsUploadedToTheFtpServer() throws Exception {
		try (FtpServerStandIn ftp = new FtpServerStandIn("ecg", "secret")) {
			AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "secret"));
			// With delete after upload on, a successful upload removes the local exam, which the
			// count of 0 below checks.
			AppSettings.getInstance().putDefaultValue("connect_delete_key", true);
			Intent result = resultScreen(record(true));
			// The extra defaults to false, so a missing extra fails the check.
			assertTrue(result.getBooleanExtra("uploadSuccess", false));
			String name = new File(((Exam_item_info) result.getSerializableExtra("examItemInfo")).getFile_path()).getName();
			// Here the file lands in the FTP root under its bare name.
			assertTrue(new File(ftp.root, name).isFile());
			// in local mode, with "delete after upload", the upload takes the exam off the device
			assertEquals(0, new ExamRepository(RuntimeEnvironment.getApplication()).countExams());
		}
	}

	@Test
	public void failedUploadOffersToGoOnWithTheExamKept() throws Exception {
		try (FtpServerStandIn ftp = new FtpServerStandIn("ecg", "secret")) {
			// The wrong password makes the FTP login fail, so saving ends in the upload dialog.
			AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "wrong"));
			AEcgActivity screen = record(true);
			String failed = screen.getString(R.string.ftp_login_fail);
			// Waits until the dialog exists and its title shows the login failure, not merely
			// until any dialog is shown.
			waitUntil(() -> screen.uploadDialog != null && failed.equals(text(ShadowDialog.getLatestDialog(), R.id.exam_dialog_title)));
			ShadowDialog.getLatestDialog().findViewById(R.id.upload_ok).performClick();
			// The default true makes a missing extra fail the check, and a count of 1 shows the
			// exam was kept.
			assertFalse(resultScreen(screen).getBooleanExtra("uploadSuccess", true));
			assertEquals(1, new ExamRepository(RuntimeEnvironment.getApplication()).countExams());
		}
	}
}
