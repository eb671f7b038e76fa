/*
 * Exercises AEcgOrderActivity, the order screen that acquisition opens for a result. The tests
 * cover returning a chosen patient id to AEcgActivity, the new-order form refusing an id, deleting
 * checked orders, and storing downloaded orders. Unlike the other tests, async tasks are not made
 * inline here. open and the download test therefore poll with waitUntil, sleeping on the test
 * thread and advancing the main looper until a condition holds. store writes a patient and its
 * order straight through the DAOs, and stored counts the order items read back, which is how tests
 * check the database after the screen acts.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.OrderInfo;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.bean.PatInfo;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.dao.OrderDao;
import com.dallatec.dao.OrderItemDao;
import com.dallatec.dao.PatientDao;
import com.dallatec.server.DiagServerStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.UserSession;

import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A1-A4: the second order screen (AEcgOrderActivity), opened from acquisition. */
@RunWith(HostRunner.class)
public class OrderScreen2Test {
	@Before
	public void setUp() {
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
	}

	/**
	 * Polls at most 200 times, sleeping 20 ms and then advancing the main looper by 50 ms, so
	 * about 4 s of real time. On timeout it returns without error and leaves the next assertion to
	 * fail.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static long stored() {
		// Counts the order items the DAO returns for the arguments 0, 0.
		return new OrderItemDao(RuntimeEnvironment.getApplication()).queryOrderItems(0, 0).size();
	}

	private static AEcgOrderActivity open(Intent intent) throws InterruptedException {
		AEcgOrderActivity screen = Robolectric.buildActivity(AEcgOrderActivity.class, intent).setup().get();
		// The screen shows a loading dialog while it loads; the list is read only after it closes.
		waitUntil(() -> !screen.loadingDialog.isShowing());
		return screen;
	}

	/** An order of patient id, as the download stores it. */
	private static void store(String id) {
		// The patient row is saved first, then an order that points to it by patient id, with the
		// UUID U plus the id.
		new PatientDao(RuntimeEnvironment.getApplication()).savePatient(new PatInfo(id, "Pat " + id, 1, null));
		OrderInfo order = new OrderInfo();
		order.setOrderUUID("U" + id);
		order.setPatID(id);
		order.setOrderDate(new Date());
		new OrderDao(RuntimeEnvironment.getApplication()).saveOrder(order);
	}

	@Test
	public void acquisitionOpensTheScreenAndGetsTheChosenOrderBack() throws Exception {
		// Acquisition gets the Bluetooth connect permission and registered storage stats before it
		// is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		AEcgActivity acquisition = Robolectric.buildActivity(AEcgActivity.class).setup().get();
		// Clicking the name field requests an order with startActivityForResult, and the recorded
		// intent is replayed to open the order screen.
		acquisition.nameView.performClick();
		ShadowActivity.IntentForResult request = shadowOf(acquisition).getNextStartedActivityForResult();

		store("P7");
		AEcgOrderActivity screen = open(request.intent);
		// Makes acquisition the caller, so the result the screen sets can be handed back to it.
		shadowOf(screen).setCallingActivity(acquisition.getComponentName());
		assertEquals(1, screen.listAdapter.getCount());
		screen.orderListView.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Delivers the chosen order's result intent to acquisition, which fills its patient id
		// field from it.
		shadowOf(acquisition).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("P7", acquisition.patientIdView.getText().toString());
		acquisition.finish();
	}

	/** The patient id pattern is hidden (blank) in StringUtils, so the form refuses every id and stores nothing. */
	@Test
	public void theFormRefusesThePatientId() throws Exception {
		AEcgOrderActivity screen = open(new Intent());
		((EditText) screen.findViewById(R.id.pat_id)).setText("P9");
		screen.findViewById(R.id.order_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The error dialog uses a custom title view, so its text is read from the dialog_title
		// view inside it.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.newOrder_error_title),
				((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()
						.findViewById(R.id.dialog_title)).getText().toString());
		// Nothing reached the database after the refusal.
		assertEquals(0, stored());
	}

	@Test
	public void checkedOrdersAreDeleted() throws Exception {
		store("P8");
		AEcgOrderActivity screen = open(new Intent());
		// Select-all checks every row, here the single stored order.
		screen.selectAllBox.setChecked(true);
		screen.findViewById(R.id.order_info_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming the deletion must empty both the displayed list and the table.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.displayList.size());
		assertEquals(0, stored());
	}

	@Test
	public void downloadStoresTheReportServersOrders() throws Exception {
		try (DiagServerStandIn server = new DiagServerStandIn()) {
			for (String id : new String[] { "S1", "S2" }) {
				Map<String, String> order = new LinkedHashMap<String, String>();
				order.put("SerialNO", id);
				order.put("PatientID", "P" + id);
				order.put("PatientName", "Pat " + id);
				// Sex is sent as F, and the test expects the stored item to read it back as 1.
				order.put("PatientSex", "F");
				server.orders.add(order);
			}
			AppSettings.getInstance().putDefaultValue("setremoteip_key", server.address());
			AEcgOrderActivity screen = open(new Intent());
			screen.findViewById(R.id.order_download).performClick();
			// Download runs in the background here, so the test polls until both rows are
			// displayed.
			waitUntil(() -> screen.displayList.size() == 2);
			assertEquals(2, stored());
			OrderItemInfo first = screen.displayList.get(0);
			assertEquals(Integer.valueOf(1), first.getPatSex());
			assertEquals("Received 2 orders, 0 updated, 2 new", ShadowToast.getTextOfLatestToast());
		}
	}
}
