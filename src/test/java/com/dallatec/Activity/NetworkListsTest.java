/*
 * Tests that the order and exam list screens fill their adapters from rows placed in a local SOAP
 * server, and that deleting a checked order shrinks the order list. setUp points the app settings
 * at that server, sets the working mode and installs a user before any activity is built, and
 * tearDown closes the server. Each test fills tables first, then builds the activity. Because rows
 * arrive through a background thread, tests poll with await, which also drains the main looper so
 * posted adapter updates take effect.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.db.bean.User_right;
import com.dallatec.server.SoapServiceStandIn;
import com.dallatec.ws.service.ExamItemService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileLogger;
import com.dallatec.util.UserSession;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The order and exam tabs in network mode (701): a polling thread pages through the web-service stand-in. */
@RunWith(HostRunner.class)
public class NetworkListsTest {
	/**
	 * Created fresh for each test, so table rows never carry over between tests.
	 */
	private SoapServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new SoapServiceStandIn();
		AppSettings.getInstance().setWebService(server.address());
		AppSettings.getInstance().setWorkingMode(701);
		UserInfo user = new UserInfo("doc", "Dr Li", "pw", "", "");
		// An empty rights list is given rather than leaving rights unset.
		user.setRights(new ArrayList<User_right>());
		UserSession.setCurrentUser(user);
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Adds one insertion-ordered record, for example id "O1" gives patient_id "PO1". dateField
	 * differs per table: order_date_time for orders, exam_date_time for exams.
	 */
	private void row(String table, String id, String name, String dateField) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("exam_id", id);
		row.put("patient_id", "P" + id);
		row.put("patient_name", name);
		row.put(dateField, "2024-05-06 07:08:09");
		server.table(table).add(row);
	}

	/**
	 * Tries up to 400 times with 25 ms sleeps, about 10 s in all, and returns quietly on timeout
	 * so the next assertion reports the failure.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void orderListShowsTheServersOrders() throws Exception {
		row("Ws_order_item_info", "O1", "Ann", "order_date_time");
		row("Ws_order_item_info", "O2", "Bob", "order_date_time");
		ActivityController<EcgOrderActivity> c = Robolectric.buildActivity(EcgOrderActivity.class).setup();
		EcgOrderActivity screen = c.get();
		await(() -> screen.orderAdapter.getCount() == 2);
		// Index 1 being Bob shows the adapter keeps the server's row order.
		assertEquals("Bob", screen.orderAdapter.getOrderItem(1).getPatient_name());
		// delete the checked first order
		screen.findViewById(R.id.order_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView)).performItemClick(null, 0, 0);
		// Marking position 0 in the adapter's map selects Ann's order, O1, for deletion.
		screen.orderAdapter.checkedMap.put(0, true);
		screen.findViewById(R.id.main_garbage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once O1 is gone, Bob's order moves up to index 0.
		await(() -> screen.orderAdapter.getCount() == 1);
		assertEquals("Bob", screen.orderAdapter.getOrderItem(0).getPatient_name());
		c.destroy();
	}

	@Test
	public void examListShowsTheServersExams() throws Exception {
		// the first log line of a process, before any log path is known, reaches the day's log file
		Field logPath = FileLogger.class.getDeclaredField("logFilePath");
		logPath.setAccessible(true);
		logPath.set(null, "");
		FileLogger.log(ExamItemService.class, "query", "first line");
		// The expected file is logs/yyyy-MM-dd.txt under external storage, named with today's
		// date.
		File log = new File(Environment.getExternalStorageDirectory(), "logs/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("first line"));
		row("Exam_item_info", "X1", "Cy", "exam_date_time");
		ActivityController<EcgFileActivity> c = Robolectric.buildActivity(EcgFileActivity.class).setup();
		EcgFileActivity screen = c.get();
		await(() -> screen.fileAdapter.getCount() == 1);
		// "PX1" comes from row prefixing "P" to the id "X1".
		assertEquals("PX1", screen.fileAdapter.getExamItem(0).getPatient_id());
		c.destroy();
	}
}
