package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.barCode.CaptureActivity;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.service.OrderDao;
import com.dallatec.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The order and exam-file tabs in local mode (700), on the app's own database. */
@RunWith(HostRunner.class)
public class OrderScreensTest {
	private OrderDao orders;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		orders = RepositoryFactory.createOrderRepository(RuntimeEnvironment.getApplication());
	}

	private void add(String id, String name, int status) throws Exception {
		Order_form form = new Order_form();
		form.setExam_id(id);
		form.setPatient_id(id);
		form.setPatient_name(name);
		form.setResult_status(status);
		orders.updateOrder(form);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static String pageLabel(Activity activity) {
		return ((TextView) activity.findViewById(R.id.total_records)).getText().toString();
	}

	@Test
	public void orderListPagesAndSearchesByName() throws Exception {
		for (int i = 0; i < 60; i++) {
			add("E" + i, "Pat" + i, 1);
		}
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		assertEquals(50, screen.orderAdapter.getCount());
		assertEquals("1/2", pageLabel(screen));
		click(screen.findViewById(R.id.next_page));
		assertEquals(10, screen.orderAdapter.getCount());
		assertEquals("2/2", pageLabel(screen));
		((EditText) screen.findViewById(R.id.main_search)).setText("Pat42");
		click(screen.findViewById(R.id.main_bt_search));
		assertEquals(1, screen.orderAdapter.getCount());
		assertEquals("E42", screen.orderAdapter.getOrderItem(0).getPatient_id());
		assertEquals(View.GONE, screen.findViewById(R.id.main_linear_page).getVisibility());
	}

	@Test
	public void newOrderFormChecksTheIdAndOpensSamplingForAKnownPatient() throws Exception {
		add("E1", "Old", 1);
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_operate));
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.updateInfo_pat_id)).setText("");
		click(form.getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(error).getMessage().toString().contains("Patient ID is empty"));
		assertTrue(form.isShowing());

		((EditText) form.findViewById(R.id.updateInfo_pat_id)).setText("E1");
		click(form.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AEcgActivity.class.getName(), started.getComponent().getClassName());
		Order_form order = (Order_form) started.getBundleExtra("Order_form").getSerializable("Order_form");
		assertEquals("E1", order.getExam_id());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void checkedOrdersAreDeletedAfterConfirm() throws Exception {
		add("E1", "One", 1);
		add("E2", "Two", 1);
		add("E3", "Three", 1);
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_menu));
		ListView menu = (ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView);
		menu.performItemClick(null, 0, 0);
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.main_delete_bar).getVisibility());
		screen.orderAdapter.checkedMap.put(0, true);
		click(screen.findViewById(R.id.main_garbage));
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(2, screen.orderAdapter.getCount());
		assertEquals(2, orders.countOrders(""));
	}

	@Test
	public void examListShowsOnlyExams() throws Exception {
		add("E1", "Order", 1);
		add("X1", "Exam1", 2);
		add("X2", "Exam2", 2);
		EcgFileActivity screen = open(EcgFileActivity.class);
		assertEquals(2, screen.fileAdapter.getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.main_linear_page).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.main_list);
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AecgAnalyseAcitivity2.class.getName(), started.getComponent().getClassName());
		assertEquals(screen.fileAdapter.getExamItem(1).getExam_id(),
				((Exam_item_info) started.getSerializableExtra("examItemInfo")).getExam_id());
	}

	@Test
	public void scannedCodePrefillsANewOrder() {
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_menu));
		((ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView))
				.performItemClick(null, 1, 1);
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		ViewGroup entry = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		// default field map: id at 1-12, sex at 13 (1 = male), birth date at 14-21
		((EditText) entry.getChildAt(0)).setText("PAT000000042119800517");
		entry.getChildAt(1).performClick();
		shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		idle();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PAT000000042", ((EditText) form.findViewById(R.id.updateInfo_pat_id)).getText().toString());
		assertTrue(((CompoundButton) form.findViewById(R.id.updateInfo_pat_sex_m)).isChecked());
	}
}
