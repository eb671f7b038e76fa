/*
 * Covers the order tab (EcgOrderActivity) and the exam-file tab (EcgFileActivity) against the app
 * database. The tests cover paging and name search, the new-order and edit forms, the title menu's
 * sort, filter, delete and scan entries, opening an exam, deleting exams with their files and
 * patients, and printing. setUp runs async tasks inline, sets a signed-in user and takes the order
 * repository that add writes through, so rows exist before a screen opens and its first load sees
 * them. The helpers open, click, contextItem and menu each drain the main looper after acting, so
 * the next line sees the dialogs, started intents and adapter contents the action produced. Rows
 * with result status 1 are used as orders and status 2 as exams; examListShowsOnlyExams expects
 * only the status-2 rows on the exam tab.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dallatec.db.PatientDao;
import com.dallatec.ecg110.protocol.codes.PrintState;
import com.dallatec.service.OrderDao;
import com.dallatec.util.FileUtils;
import com.dallatec.util.UserSession;
import com.dallatec.ws.xml.NativeQueryOrderInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The order and exam-file tabs in local mode (700), on the app's own database. */
@RunWith(HostRunner.class)
public class OrderScreensTest {
	/**
	 * Repository that add writes through and that assertions use to count rows.
	 */
	private OrderDao orders;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		orders = RepositoryFactory.createOrderRepository(RuntimeEnvironment.getApplication());
	}

	private void add(String id, String name, int status) throws Exception {
		add(id, name, status, null);
	}

	/**
	 * Sets exam id and patient id to the same id, so a row's patient can be looked up by that id;
	 * updateOrder is the call that puts each row in the database here.
	 */
	private void add(String id, String name, int status, String file) throws Exception {
		Order_form form = new Order_form();
		form.setExam_id(id);
		form.setPatient_id(id);
		form.setPatient_name(name);
		form.setResult_status(status);
		form.setFile_path(file);
		orders.updateOrder(form);
	}

	/** Picks item id of the context menu (as buildMenus numbers it) on row 0. */
	private static void contextItem(EcgMainActivity screen, int id) {
		// RoboMenuItem carries no menu info, so getMenuInfo is overridden to give the screen an
		// AdapterContextMenuInfo for row 0, as a long press on the first row would.
		screen.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// Null target view, position 0, id 0.
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		idle();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// setup runs create, start and resume; idle then lets the first load's posted work finish.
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
		// The total_records view holds the page label, for example 1/2.
		return ((TextView) activity.findViewById(R.id.total_records)).getText().toString();
	}

	@Test
	public void orderListPagesAndSearchesByName() throws Exception {
		// 60 rows fill one page of 50 and a second of 10, so the label reads 1/2 and then 2/2.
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
	public void ordersTabShowsItsRowsBelowTheTitleBar() throws Exception {
		add("E1", "One", 1);
		add("E2", "Two", 1);
		// Goes through the tab surface so the list is laid out inside it; a positive height and
		// two child views show that the rows are drawn.
		ListView list = SurfaceTest.surface(1).getLocalActivityManager().getCurrentActivity().findViewById(R.id.main_list);
		assertTrue(list.getHeight() > 0);
		assertEquals(2, list.getChildCount());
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
		// The order arrives as a Serializable under the Order_form key, inside a bundle extra of
		// the same name.
		Order_form order = (Order_form) started.getBundleExtra("Order_form").getSerializable("Order_form");
		assertEquals("E1", order.getExam_id());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void newOrderWithAnUnknownIdStaysOpenAndIsCheckedOnTheSecondOk() {
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_operate));
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.updateInfo_pat_id)).setText("N9");
		// The first OK with an unknown id keeps the form open without a new AlertDialog; only the
		// second OK shows the patient id error.
		click(form.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(form.isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		click(form.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.contains(screen.getString(R.string.newOrder_error_pID)));
	}

	/** Picks an entry of the title menu: 0 delete, 1 scan, 2 sort, 3 query/download filter. */
	private static AlertDialog menu(EcgOrderActivity screen, int position) {
		// The title menu is a popup window holding a ListView, and clicking a position there picks
		// the entry.
		click(screen.findViewById(R.id.order_menu));
		((ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView))
				.performItemClick(null, position, position);
		idle();
		// The entry's dialog is taken as the latest dialog shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void editOpensTheOrderPrefilledAndChecksIt() throws Exception {
		add("E1", "Old", 1);
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		// Context item 1 on row 0 opens the edit form filled from that row.
		contextItem(screen, 1);
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Old", ((EditText) form.findViewById(R.id.updateInfo_pat_name)).getText().toString());
		// the id pattern of util/StringUtils is blank in the first commit, so no id passes
		click(form.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.contains(screen.getString(R.string.newOrder_error_pID)));
	}

	@Test
	public void sortDialogReordersTheList() throws Exception {
		add("E1", "Cy", 1);
		add("E2", "Ann", 1);
		add("E3", "Bob", 1);
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		AlertDialog sort = menu(screen, 2);
		// Sorting by name ascending turns the insertion order Cy, Ann, Bob into Ann, Bob, Cy.
		click(sort.findViewById(R.id.order_set_sequence_name));
		click(sort.findViewById(R.id.order_set_sort_asc));
		click(sort.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Ann", screen.orderAdapter.getOrderItem(0).getPatient_name());
		assertEquals("Cy", screen.orderAdapter.getOrderItem(2).getPatient_name());
	}

	@Test
	public void downloadFilterGoesIntoTheServerQuery() {
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		AlertDialog filter = menu(screen, 3);
		((EditText) filter.findViewById(R.id.order_query_pat_id)).setText("P7");
		click(filter.getButton(DialogInterface.BUTTON_POSITIVE));
		// A new NativeQueryOrderInfo already includes the filter's patient id in its XML, so the
		// filter set in the dialog persists after the dialog closes.
		assertTrue(new NativeQueryOrderInfo().getXmlMsg().contains("<PatientID>P7</PatientID>"));
	}

	@Test
	public void checkedOrdersAreDeletedAfterConfirm() throws Exception {
		add("E1", "One", 1);
		add("E2", "Two", 1);
		add("E3", "Three", 1);
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_menu));
		ListView menu = (ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView);
		// Entry 0 shows the delete bar instead of deleting at once.
		menu.performItemClick(null, 0, 0);
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.main_delete_bar).getVisibility());
		// Row 0 is checked through the adapter's checkedMap rather than by a click.
		screen.orderAdapter.checkedMap.put(0, true);
		click(screen.findViewById(R.id.main_garbage));
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(2, screen.orderAdapter.getCount());
		// Three rows minus one checked leaves two, both on screen and in the table.
		assertEquals(2, orders.countOrders(""));
	}

	@Test
	public void examListShowsOnlyExams() throws Exception {
		add("E1", "Order", 1);
		add("X1", "Exam1", 2);
		add("X2", "Exam2", 2);
		EcgFileActivity screen = open(EcgFileActivity.class);
		assertEquals(2, screen.fileAdapter.getCount());
		// With only two rows, the paging bar is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.main_linear_page).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.main_list);
		// Clicking row 1 opens AecgAnalyseAcitivity2 with that row's exam item as the examItemInfo
		// extra.
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AecgAnalyseAcitivity2.class.getName(), started.getComponent().getClassName());
		assertEquals(screen.fileAdapter.getExamItem(1).getExam_id(),
				((Exam_item_info) started.getSerializableExtra("examItemInfo")).getExam_id());
	}

	@Test
	public void checkedExamsAreDeletedWithTheirFilesAndLonePatients() throws Exception {
		// A one-byte file linked to X1 through its file path; the deletion must remove it.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "X1.dat");
		Files.write(file.toPath(), new byte[] { 1 });
		add("X1", "Gone", 2, file.getPath());
		add("X2", "Kept", 2);
		EcgFileActivity screen = open(EcgFileActivity.class);
		click(screen.findViewById(R.id.order_menu));
		((ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView))
				.performItemClick(null, 0, 0);
		// The test does not fix the list order, so it finds X1's row before checking it.
		int row = screen.fileAdapter.getExamItem(0).getExam_id().equals("X1") ? 0 : 1;
		screen.fileAdapter.checkedStates.put(row, true);
		click(screen.findViewById(R.id.main_garbage));
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, screen.fileAdapter.getCount());
		assertEquals("X2", screen.fileAdapter.getExamItem(0).getExam_id());
		assertFalse(file.exists());
		PatientDao patients = new PatientDao(screen);
		// X1's patient had no other rows and is removed along with it, while X2's patient stays.
		assertEquals(0, patients.countWhere("patient_id=?", new String[] { "X1" }));
		assertEquals(1, patients.countWhere("patient_id=?", new String[] { "X2" }));
	}

	@Test
	public void examEditOpensItsOrderPrefilled() throws Exception {
		add("X1", "Exam", 2);
		EcgFileActivity screen = open(EcgFileActivity.class);
		// On the exam tab, the edit entry is context item 4.
		contextItem(screen, 4);
		assertEquals("Exam", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.updateInfo_pat_name))
				.getText().toString());
	}

	@Test
	public void printNeedsAPrinterAppAndOpensTheReportPdf() throws Exception {
		add("X1", "Demo", 2, FileUtils.getExternalStorageDir() + "/acmemed/com/test.dat");
		EcgFileActivity screen = open(EcgFileActivity.class);
		// With no app answering the launcher intent, print only shows the no-device toast.
		contextItem(screen, 5);
		assertEquals(screen.getString(R.string.msg_no_print_device), ShadowToast.getTextOfLatestToast());
		ResolveInfo printer = new ResolveInfo();
		printer.activityInfo = new ActivityInfo();
		// Once a launcher entry with this package name is registered, the second print opens a
		// file with ACTION_VIEW and the row is marked printed.
		printer.activityInfo.packageName = "com.sec.print.mobileprint";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), printer);
		contextItem(screen, 5);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(new File(view.getData().getPath()).isFile());
		assertEquals(PrintState.PRINTED.getLabel(), screen.fileAdapter.getExamItem(0).getPrint_status());
	}

	@Test
	public void scannedCodePrefillsANewOrder() {
		EcgOrderActivity screen = open(EcgOrderActivity.class);
		click(screen.findViewById(R.id.order_menu));
		((ListView) screen.popupWindow.getContentView().findViewById(R.id.main_menu_listView))
				.performItemClick(null, 1, 1);
		// Menu entry 1 starts the scanner for a result, and that intent builds the
		// CaptureActivity.
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The entry row is the first child of the content view: an EditText followed by the
		// confirm button.
		ViewGroup entry = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		// default field map: id at 1-12, sex at 13 (1 = male), birth date at 14-21
		((EditText) entry.getChildAt(0)).setText("PAT000000042119800517");
		entry.getChildAt(1).performClick();
		// Hands the scanner's result back to the order screen, which opens the new-order form
		// filled from the code.
		shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		idle();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PAT000000042", ((EditText) form.findViewById(R.id.updateInfo_pat_id)).getText().toString());
		assertTrue(((CompoundButton) form.findViewById(R.id.updateInfo_pat_sex_m)).isChecked());
	}
}
