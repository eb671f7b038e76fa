/*
 * Follows one remote diagnosis from DiagServerStandIn into the app. The server holds one diagnosis
 * for device DEV1. AppSettings points at the server, and an ExamInfo row has a fileUUID equal to
 * the diagnosis's SourceFileGUID. Opening the analysis screen in 701 starts ReceiveDiagService;
 * the test builds the service from that intent, waits for a broadcast and destroys the screen. It
 * then checks that the service was stopped, what was broadcast and the DiagResult stored on the
 * row.
 */
package com.dallatec.serapp.service;

import static com.dallatec.Activity.NetworkListsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallatec.Activity.AecgAnalyseAcitivity2;
import com.dallatec.HostRunner;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.ExamInfoDao;
import com.dallatec.server.DiagServerStandIn;
import com.dallatec.socket.autosync.bean.ReceiveDiagnoseInfo;
import com.dallatec.util.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The analysis screen in 701 starts the service; it polls the TCP stand-in for remote diagnoses of this device's uploaded exams. */
@RunWith(HostRunner.class)
public class ReceiveDiagServiceTest {

	@Test
	public void remoteDiagnosisIsStoredAndBroadcast() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// try-with-resources closes the server even when an assertion fails.
		try (DiagServerStandIn server = new DiagServerStandIn()) {
			Map<String, String> diagnosis = new LinkedHashMap<String, String>();
			// SourceFileGUID G1 is what ties this diagnosis to the ExamInfo row E1 inserted with
			// fileUUID G1.
			diagnosis.put("SourceFileGUID", "G1");
			diagnosis.put("DiagResult", "Sinus rhythm");
			diagnosis.put("Reporter", "Dr Li");
			diagnosis.put("HeartRate", "72");
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			list.add(diagnosis);
			// Diagnoses are listed per device number, and DEV1 is set as this device's number.
			server.diagnoses.put("DEV1", list);
			AppSettings.getInstance().setDeviceNumber("DEV1");
			AppSettings.getInstance().putDefaultValue("setremoteip_key", server.address());
			ExamInfoDao exams = new ExamInfoDao(app);
			// The row is written with raw SQL, with uploadStatus 1 and fileUUID G1, rather than
			// through an upload.
			exams.getWritableDb().execSQL("insert into ExamInfo (examId, uploadStatus, fileUUID) values (?, 1, ?)",
					new Object[] { "E1", "G1" });

			AppSettings.getInstance().setWorkingMode(701);
			Exam_item_info exam = new Exam_item_info();
			exam.setFile_path("/E1.dat");
			ActivityController<AecgAnalyseAcitivity2> analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class,
					new Intent(app, AecgAnalyseAcitivity2.class).putExtra("examItemInfo", exam)).setup();
			// Robolectric records the service the activity started but does not run it, so the
			// test builds the service from that same intent.
			Intent started = shadowOf(app).getNextStartedService();
			ServiceController<ReceiveDiagService> service = Robolectric.buildService(ReceiveDiagService.class, started).create();
			// Advancing the main looper clock by one second lets delayed posts of the service run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
			analysis.destroy();
			// Destroying the analysis screen must stop the service it started: the stopped
			// component equals the started one.
			assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
			service.destroy();

			Intent sent = shadowOf(app).getBroadcastIntents().get(0);
			assertEquals(ReceiveDiagService.readDiagnoseSuccessAction, sent.getAction());
			ReceiveDiagnoseInfo received = sent.<ReceiveDiagnoseInfo>getParcelableArrayListExtra(ReceiveDiagService.receiveDiagExtraKey).get(0);
			assertEquals("Dr Li", received.getReporter());
			// The diagnosis text is also stored on the matching ExamInfo row, found by examId.
			assertEquals("Sinus rhythm", exams.queryWhere("examId=?", new String[] { "E1" }).get(0).getDiagResult());
		}
	}
}
