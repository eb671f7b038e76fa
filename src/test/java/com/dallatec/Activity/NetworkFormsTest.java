/*
 * Tests the exam tab and the order screens in working mode 701 against a local SOAP service and
 * FTP server. Setup logs in a user whose only right carries dept D1 and adds two exam rows, X1 and
 * X2, performed by D1 under the same date path, so the exam tab lists both. The tests open an
 * exam, which downloads it and marks it diagnosed; open an exam already under diagnosis whose
 * files are missing; filter exams by patient id; and pick departments from server tables in the
 * new-order form and the order query dialog.
 */
package com.dallatec.Activity;

import static com.dallatec.Activity.NetworkListsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.db.bean.User_right;
import com.dallatec.server.FtpServerStandIn;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.util.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Order form and exam tab in network mode (701) on the web-service and FTP stand-ins. */
@RunWith(HostRunner.class)
public class NetworkFormsTest {
	private SoapServiceStandIn server;
	private FtpServerStandIn ftp;
	private ActivityController<EcgFileActivity> files;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new SoapServiceStandIn();
		ftp = new FtpServerStandIn("ecg", "secret");
		AppSettings.getInstance().setWebService(server.address());
		AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "secret"));
		AppSettings.getInstance().setWorkingMode(701);
		UserInfo user = new UserInfo("doc", "Dr Li", "pw", "", "");
		// The right's last field, D1, matches each exam row's performed_by, so the tab lists both
		// exams.
		user.setRights(Arrays.asList(new User_right("8", "browse", "doc", "D1")));
		UserSession.setCurrentUser(user);
		for (String id : new String[] { "X1", "X2" }) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("exam_id", id);
			row.put("patient_id", "P" + id);
			row.put("performed_by", "D1");
			row.put("path", "/2024/05/06/" + id + ".dat");
			row.put("exam_date_time", "2024-05-06 07:08:09");
			server.table("Exam_item_info").add(row);
		}
	}

	@After
	public void tearDown() {
		// files is set only by examTab, so tests that never open the tab have nothing to destroy.
		if (files != null)
			files.destroy();
		ftp.close();
		server.close();
	}

	private EcgFileActivity examTab() throws InterruptedException {
		files = Robolectric.buildActivity(EcgFileActivity.class).setup();
		// The list loads in the background, so the tab is ready only once both rows are in the
		// adapter.
		await(() -> files.get().fileAdapter.getCount() == 2);
		return files.get();
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void openingAnExamDownloadsItAndMarksItDiagnosed() throws Exception {
		File remote = new File(ftp.root, "2024/05/06");
		assertTrue(remote.mkdirs());
		Files.write(new File(remote, "X1.dat").toPath(), new byte[] { 1, 2, 3 });
		// Both the .dat and the .xml file of X1 are put on the server before the tab downloads
		// them.
		Files.write(new File(remote, "X1.xml").toPath(), new byte[] { 4 });
		EcgFileActivity screen = examTab();
		((ListView) screen.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AecgAnalyseAcitivity2.class.getName(), started.getComponent().getClassName());
		String local = FileUtils.getDataFilePath(RuntimeEnvironment.getApplication(), "2024/05/06", "X1");
		assertTrue(new File(local).isFile());
		// Opening the exam adds a diagnosing row for X1 on the server.
		assertEquals("X1", server.table("diagnosing").get(0).get("examId"));
	}

	@Test
	public void anExamUnderDiagnosisAsksFirstAndAMissingFileFails() throws Exception {
		Map<String, String> other = new LinkedHashMap<String, String>();
		other.put("examId", "X2");
		// X2 is already under diagnosis, so clicking it first asks for confirmation.
		server.table("diagnosing").add(other);
		EcgFileActivity screen = examTab();
		((ListView) screen.findViewById(R.id.main_list)).performItemClick(null, 1, 1);
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// No X2 files exist on the FTP server, so after confirming, the download must fail with a
		// toast and start nothing.
		click(latest().getButton(DialogInterface.BUTTON_POSITIVE));
		String failed = screen.getString(R.string.download_order_error_title);
		await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void examQueryDialogFiltersByPatientId() throws Exception {
		EcgFileActivity screen = examTab();
		// On the exam tab this button opens the exam query dialog.
		screen.findViewById(R.id.order_operate).performClick();
		AlertDialog query = latest();
		((EditText) query.findViewById(R.id.query_patID)).setText("PX2");
		click(query.getButton(DialogInterface.BUTTON_POSITIVE));
		await(() -> screen.fileAdapter.getCount() == 1);
		// Only X2 has patient id PX2, so the filtered list holds just that exam.
		assertEquals("X2", screen.fileAdapter.getExamItem(0).getExam_id());
	}

	@Test
	public void orderFormPicksTheRequestDeptFromTheServer() throws Exception {
		Map<String, String> dept = new LinkedHashMap<String, String>();
		dept.put("dept_code", "C9");
		dept.put("dept_name", "Cardio");
		server.table("OTHER_GET_REQ_DEPT").add(dept);
		ActivityController<EcgOrderActivity> c = Robolectric.buildActivity(EcgOrderActivity.class).setup();
		try {
			c.get().findViewById(R.id.order_operate).performClick();
			NewOrderDialog form = c.get().orderDialog;
			form.reqDeptEdit.performClick();
			// Waits for a dialog other than the form itself, which is the department list.
			await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latest() != form);
			// The table has one department, so confirming picks Cardio and its code C9.
			click(latest().getButton(DialogInterface.BUTTON_POSITIVE));
			assertEquals("Cardio", form.reqDeptEdit.getText().toString());
			assertEquals("C9", form.reqDeptCode);
			// the new patient id the server handed out
			assertEquals("1", form.patientIdEdit.getText().toString());
		} finally {
			c.destroy();
		}
	}

	@Test
	public void orderQueryDialogPicksExamDeptsFromTheServer() throws Exception {
		for (String code : new String[] { "D1", "D2" }) {
			Map<String, String> dept = new LinkedHashMap<String, String>();
			dept.put("dept_code", code);
			dept.put("dept_name", "Dept " + code);
			server.table("OTHER_GET_EXAM_DEPT").add(dept);
		}
		ActivityController<EcgOrderActivity> c = Robolectric.buildActivity(EcgOrderActivity.class).setup();
		try {
			// The menu's item 3 opens the order query dialog.
			click(c.get().findViewById(R.id.order_menu));
			((ListView) c.get().popupWindow.getContentView().findViewById(R.id.main_menu_listView))
					.performItemClick(null, 3, 3);
			AlertDialog query = latest();
			EditText exam = (EditText) query.findViewById(R.id.order_query_checkOffice);
			// Focusing the exam-department field opens a list of the two departments.
			exam.getOnFocusChangeListener().onFocusChange(exam, true);
			await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latest() != query);
			// Item 1 is the second row, so D2 is chosen.
			latest().getListView().performItemClick(null, 1, 1);
			click(latest().getButton(DialogInterface.BUTTON_POSITIVE));
			assertEquals("Dept D2", exam.getText().toString());
			// The chosen code is kept in OrderQueryPrefs, apart from the shown name.
			assertEquals("D2", OrderQueryPrefs.getCheckOfficeCode());
		} finally {
			c.destroy();
		}
	}

	/**
	 * Idling the main looper runs the work the click posted before the test checks the result.
	 */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
