/*
 * Drives the analysis screen in working mode 701 against a local SOAP service, a local FTP server
 * and a diagnosis sync server. Each test opens the screen on one prepared exam and checks one
 * network action: the server's automatic analysis, upload, upload with a bad FTP password, order
 * editing and releasing the diagnosing mark. Setup stores the service address, FTP login, mode and
 * a logged-in user in the shared AppSettings and UserSession before any activity is built, because
 * the screen reads them when it starts.
 */
package com.dallatec.Activity;

import static com.dallatec.Activity.NetworkListsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.server.DiagServerStandIn;
import com.dallatec.server.FtpServerStandIn;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.util.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The analysis screen in network mode (701) on the web-service, FTP and sync-server stand-ins. */
@RunWith(HostRunner.class)
public class AnalysisNetworkTest {
	private SoapServiceStandIn server;
	private FtpServerStandIn ftp;
	private Exam_item_info exam;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run at once on the calling thread, so their work is done when execute
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new SoapServiceStandIn();
		ftp = new FtpServerStandIn("ecg", "secret");
		AppSettings.getInstance().setWebService(server.address());
		AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "secret"));
		AppSettings.getInstance().setWorkingMode(701);
		UserSession.setCurrentUser(new UserInfo("doc", "Dr Li", "pw", "", ""));
		// the exam as the exam tab downloads it: the bundled demo recording under the server's path
		exam = new Exam_item_info();
		exam.setExam_id("X1");
		exam.setPatient_id("PX1");
		exam.setPath("/2024/05/06/X1.dat");
		// The local file path follows the date folder of the server path, so both sides name the
		// same exam X1.
		exam.setFile_path(FileUtils.getDataFilePath(RuntimeEnvironment.getApplication(), "2024/05/06", "X1"));
		Files.copy(new File(FileUtils.getExternalStorageDir(), "acmemed/com/test.dat").toPath(),
				new File(exam.getFile_path()).toPath());
		// The remote date folder must exist first, or the upload has no folder to write X1.dat
		// into.
		assertTrue(new File(ftp.root, "2024/05/06").mkdirs());
	}

	@After
	public void tearDown() {
		ftp.close();
		server.close();
	}

	private AecgAnalyseAcitivity2 open() throws InterruptedException {
		AecgAnalyseAcitivity2 analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), AecgAnalyseAcitivity2.class)
						.putExtra("examItemInfo", exam).putExtra("isDiagnosing", false)).setup().get();
		// The screen is ready only once it has added a child view to its container.
		await(() -> analysis.subActivityContainer.getChildCount() > 0);
		return analysis;
	}

	@Test
	public void theServersAutomaticAnalysisReplacesTheDiagnosis() throws Exception {
		try (DiagServerStandIn sync = new DiagServerStandIn()) {
			// Each line is a code and a text joined by ^, lines split by CRLF; the list is
			// expected to hold the two texts, so item 1 is Left axis deviation.
			sync.analyses.put(exam.getFile_path(), "101^Sinus rhythm\r\n301^Left axis deviation");
			// Points the sync-server address setting at the local diagnosis server for this test
			// only.
			AppSettings.getInstance().putDefaultValue("setremoteip_key", sync.address());
			AecgAnalyseAcitivity2 analysis = open();
			ListView list = (ListView) analysis.findViewById(R.id.pat_exam_resultInfoList);
			await(() -> list.getCount() == 2);
			assertEquals("Left axis deviation", list.getItemAtPosition(1));
		}
	}

	@Test
	public void uploadSendsTheExamToTheServersFolder() throws Exception {
		open().findViewById(R.id.analyse_upload).performClick();
		// Idling the main looper runs the posted work that shows the result toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(ftp.root, "2024/05/06/X1.dat").isFile());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.examInfo_upload_end),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadWithAWrongFtpPasswordSaysTheLoginFailed() throws Exception {
		// The account is still ecg, but the wrong password makes the FTP login fail.
		AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "wrong"));
		open().findViewById(R.id.analyse_upload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_ftp_login_fail),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editOrderOpensTheFormWithThePatientsOrder() throws Exception {
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("exam_id", "X1");
		order.put("patient_id", "PX1");
		order.put("patient_name", "Ann Lee");
		// The order row carries the same exam and patient ids as the exam, so the form is expected
		// to open with its patient name.
		server.table("Order_form").add(order);
		AecgAnalyseAcitivity2 analysis = open();
		analysis.findViewById(R.id.analyse_order).performClick();
		await(() -> analysis.orderDialog != null);
		assertTrue(analysis.orderDialog.isShowing());
		assertEquals("Ann Lee", ((EditText) analysis.orderDialog.findViewById(R.id.updateInfo_pat_name)).getText().toString());
	}

	@Test
	public void closingReleasesTheDiagnosingMark() throws Exception {
		Map<String, String> mark = new LinkedHashMap<String, String>();
		mark.put("examId", "X1");
		// Marks X1 as being diagnosed; closing the screen must remove this row from the diagnosing
		// table.
		server.table("diagnosing").add(mark);
		open().findViewById(R.id.analyse_close).performClick();
		await(() -> server.table("diagnosing").isEmpty());
		assertTrue(server.table("diagnosing").isEmpty());
	}
}
