/*
 * Checks that exam files reach the FTP server from the exam tab in mode 700 and from
 * AutoUploadService or UploadService in mode 701. Each test gets a new FTP server and SOAP service
 * from setUp, which writes the FTP login and service address into AppSettings; tearDown closes
 * both. store writes an exam row, a patient row and a data file. assertUploaded checks the file on
 * the FTP root and the first SOAP rows. uploadFromExamTab runs the upload synchronously, while the
 * service tests poll with await until the local exam row is gone and the FTP server is idle.
 */
package com.dallatec.Activity;

import static com.dallatec.Activity.NetworkListsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dallatec.HostRunner;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.db.ExamDao;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.serapp.service.AutoUploadService;
import com.dallatec.serapp.service.UploadService;
import com.dallatec.server.FtpServerStandIn;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Exam files go to the FTP stand-in: from the exam tab (700) and from the upload services (701, with the web service). */
@RunWith(HostRunner.class)
public class UploadTest {
	/**
	 * One fixed timestamp serves as both the exam date and the day directory, so the path record
	 * writes, the relative path store saves and the path assertUploaded expects all share one date
	 * directory.
	 */
	private static final Date DAY = DateUtil.parseDate("2024-05-06 07:08:09", DateUtil.DATETIME_FORMAT);
	private FtpServerStandIn ftp;
	private SoapServiceStandIn server;
	/**
	 * Shared by store, for inserts, and by the await conditions, which count the remaining rows.
	 */
	private final ExamDao exams = new ExamDao(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		ftp = new FtpServerStandIn("ecg", "secret");
		server = new SoapServiceStandIn();
		// The login that ftp.login builds from the same user and password the server was created
		// with is what the app uses to connect.
		AppSettings.getInstance().setFtpLogin(ftp.login("ecg", "secret"));
		AppSettings.getInstance().setWebService(server.address());
		UserSession.setCurrentUser(new UserInfo("doc", "Dr Li", "pw", "", ""));
	}

	@After
	public void tearDown() {
		// Both are closed after every test; the next setUp creates new ones, so no uploaded file
		// or SOAP row carries over.
		ftp.close();
		server.close();
	}

	/** A recorded exam file of the day, as the acquisition screen names it. */
	private static String record(String id) throws Exception {
		// The data file lives under the app's data directory, in the day's subdirectory; three
		// bytes are written so an existing, non-empty file can be uploaded.
		String file = FileUtils.getDataFilePath(RuntimeEnvironment.getApplication(), FileUtils.getDateDirPath(DAY), id);
		Files.write(new File(file).toPath(), new byte[] { 1, 2, 3 });
		return file;
	}

	/** A network-mode exam kept on the device until it is uploaded. */
	private void store(String id, UploadState state) throws Exception {
		// store switches to network mode 701 before writing, so every test that calls it runs in
		// that mode.
		AppSettings.getInstance().setWorkingMode(701);
		Exam_master exam = new Exam_master();
		exam.setExam_id(id);
		exam.setPatient_id("P" + id);
		// Result status 2 makes the row an exam; ExamPagingTest uses status 1 for an order.
		exam.setResult_status(2);
		exam.setUpload_status(state.getLabel());
		exam.setExam_date_time(DAY);
		exam.setFile_path(record(id));
		// The relative path "/<day dir>/<id>.dat" is where assertUploaded expects the file under
		// the FTP root.
		exam.setPath(File.separator + FileUtils.getDateDirPath(DAY) + File.separator + id + ".dat");
		exams.insert(exam);
		Patient_info patient = new Patient_info();
		patient.setPatient_id("P" + id);
		patient.setPatient_name("Pat " + id);
		// The patient row is keyed by "P" plus the id, the same value as the exam's patient_id.
		new RemotePatientDao(RuntimeEnvironment.getApplication()).insert(patient);
	}

	private void assertUploaded(String id) {
		assertTrue(new File(ftp.root, FileUtils.getDateDirPath(DAY) + "/" + id + ".dat").isFile());
		// Only row 0 of each SOAP table is checked, so each caller expects exactly one exam to
		// have been sent.
		assertEquals(id, server.table("Exam_item_info").get(0).get("exam_id"));
		assertEquals(id, server.table("media").get(0).get("exam_id"));
	}

	/** A local (700) exam uploaded from the exam tab, with "delete after upload" as given. */
	private EcgFileActivity uploadFromExamTab(String id, boolean delete) throws Exception {
		// Running AsyncTasks on the calling thread makes the upload finish within uploadExams and
		// the looper idle, with no polling.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppSettings.getInstance().putDefaultValue("connect_delete_key", delete);
		Order_form form = new Order_form();
		form.setExam_id(id);
		form.setPatient_id(id);
		form.setPatient_name("Local");
		form.setResult_status(2);
		form.setFile_path(record(id));
		// The form is saved through the order repository that RepositoryFactory picks for the
		// current working mode; the activity then lists it as item 0.
		RepositoryFactory.createOrderRepository(RuntimeEnvironment.getApplication()).updateOrder(form);
		EcgFileActivity screen = Robolectric.buildActivity(EcgFileActivity.class).setup().get();
		screen.uploadExams(new ArrayList<>(Collections.singletonList(screen.fileAdapter.getExamItem(0))));
		// Idling the main looper runs the results the upload posted back, such as the adapter
		// update.
		shadowOf(Looper.getMainLooper()).idle();
		// Exam-tab uploads land directly in the FTP root as <id>.dat, unlike service uploads,
		// which go into the day directory.
		assertTrue(new File(ftp.root, id + ".dat").isFile());
		// The local file survives only when delete is off: delete=true expects exists()==false,
		// and delete=false expects true.
		assertEquals(!delete, new File(form.getFile_path()).exists());
		return screen;
	}

	@Test
	public void examTabUploadsAnExamAndMarksItUploaded() throws Exception {
		EcgFileActivity screen = uploadFromExamTab("L1", false);
		assertEquals(UploadState.UPLOADED.getLabel(), screen.fileAdapter.getExamItem(0).getUpload_status());
	}

	@Test
	public void examTabDeletesTheUploadedFilesWhenDeleteAfterUploadIsSet() throws Exception {
		// With delete after upload set, the uploaded exam also leaves the list, so the adapter is
		// empty.
		assertEquals(0, uploadFromExamTab("L2", true).fileAdapter.getCount());
	}

	@Test
	public void autoUploadServiceReuploadsAFailedExam() throws Exception {
		store("E1", UploadState.UPLOADED_FAIL);
		// startCommand(0, 1) delivers flags 0 and start id 1; the service finds the failed exam by
		// itself.
		ServiceController<AutoUploadService> service = Robolectric.buildService(AutoUploadService.class).create().startCommand(0, 1);
		await(() -> exams.countWhere("exam_id=?", new String[] { "E1" }) == 0 && ftp.idle());
		// The service is destroyed before the assertions, once await has seen the row removed and
		// the FTP server idle.
		service.destroy();
		assertUploaded("E1");
	}

	@Test
	public void uploadServiceUploadsTheGivenExam() throws Exception {
		store("E1", UploadState.UNUPLOADED);
		store("E2", UploadState.UNUPLOADED);
		// Only E2 is named in the intent, so E1 must stay local; this is checked on the FTP root.
		Robolectric.buildService(UploadService.class, new Intent().putExtra("exam_id", "E2")).create().startCommand(0, 1);
		await(() -> exams.countWhere("exam_id=?", new String[] { "E2" }) == 0 && ftp.idle());
		assertUploaded("E2");
		assertFalse(new File(ftp.root, FileUtils.getDateDirPath(DAY) + "/E1.dat").exists());
		// the exam tab lists the uploaded exam from the server
		ActivityController<EcgFileActivity> files = Robolectric.buildActivity(EcgFileActivity.class).setup();
		// The exam tab fills its list asynchronously in 701, so the test waits for exactly one
		// item rather than reading it at once.
		await(() -> files.get().fileAdapter.getCount() == 1);
		assertEquals("E2", files.get().fileAdapter.getExamItem(0).getExam_id());
		files.destroy();
	}
}
