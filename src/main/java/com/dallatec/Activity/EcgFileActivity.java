/*
 * Lists ECG exams and runs single or batch actions on them. initAdapter binds one ExamItemAdapter
 * to the examItems list and selectedMap, then loads data; later reloads go through reloadList,
 * which in mode 701 notifies LOCK rather than starting a loader. Context-menu and popup choices
 * lead to open, analyse, upload, delete or print, each checked in its own mix of demo mode, user
 * authority, FTP settings and network state before an AsyncTask does the work. Popup choices set
 * deleteMode or uploadMode, and onConfirmClick reads them to act on the chosen rows.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.custom.ExamQueryDialog;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.service.ExamDao;
import com.dallatec.service.OrderDao;
import com.dallatec.service.SystemService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Exam list screen built on EcgMainActivity. workingMode 701 loads files on a background thread that
 * waits on LOCK; the other modes query exams page by page through an AsyncTask.
 */
public class EcgFileActivity extends EcgMainActivity {

	Handler handler = new FileActivityHandler(this);
	ExamItemAdapter fileAdapter;
	/**
	 * Static, so one monitor is shared by every instance of this activity; reloadList notifies on
	 * it in mode 701.
	 */
	static final Object LOCK = new Object();
	private ArrayList<Exam_item_info> examItems;
	NewOrderDialog orderDialog;
	/**
	 * Handed to the adapter together with examItems, so the checkbox state lives in a map shared
	 * with ExamItemAdapter.
	 */
	private HashMap<Integer, Boolean> selectedMap;
	boolean pendingBrowse = false;
	int operationType;
	boolean isDiagnosing = true;
	/**
	 * Set by stopLoading on destroy, alongside interrupting the threads.
	 */
	boolean cancelled = false;
	int printStatus = 0;
	int retryCount = 0;

	LoadingDialog loadingDialog;
	SystemService fileManager;
	OrderDao orderDao;
	ExamDao authorityManager;
	private Thread loadThread;
	private Thread uploadThread;
	private boolean deleteMode = false;
	private boolean uploadMode = false;
	private boolean printMode = false;
	private ExamQueryDialog filterDialog;

	private void initAdapter() {
		// The repositories are created before the list is first loaded.
		initServices();
		examItems = new ArrayList<Exam_item_info>();
		selectedMap = new HashMap<Integer, Boolean>();
		fileAdapter = new ExamItemAdapter(this, examItems, selectedMap);
		mainList.setAdapter(fileAdapter);
		fileAdapter.setListener(new CheckBoxStateListener(this));
		if (!AppSettings.getInstance().isNetMode()) {
			operateButton.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.INVISIBLE);
			cancelSelectCheck.setVisibility(View.GONE);
		}
		loadList();
	}

	private void buildMenu() {
		ArrayList<String> items = new ArrayList<String>();
		switch (workingMode) {
		// Modes 701 and 702 hide the menu button. Only 700 offers delete and upload, at positions
		// 0 and 1, which must match the cases in handlePopupItemClick.
		case 702:
			menuButton.setVisibility(View.GONE);
			break;
		case 701:
			menuButton.setVisibility(View.GONE);
			break;
		case 700:
			items.add(getResources().getString(R.string.delete));
			items.add(getResources().getString(R.string.upload));
			break;
		}
		setMenuLabels(items);
	}

	private void updateFilterButton() {
		// Reads the mode from AppSettings rather than the workingMode field used elsewhere. Only
		// 701 keeps the button, showing it as a filter.
		int workMode = AppSettings.getInstance().getWorkingMode();
		if (workMode == 701) {
			operateButton.setBackgroundResource(R.drawable.bt_filter);
		} else {
			operateButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on configuration change and on destroy so no dialog stays attached to a window being
	 * recreated or destroyed.
	 */
	private void dismissDialogs() {
		if (orderDialog != null && orderDialog.isShowing()) {
			orderDialog.dismiss();
		}
		if (filterDialog != null) {
			filterDialog.dismiss();
		}
	}

	private void loadList() {
		// Mode 701 loads on a thread; every other mode queries the current page through
		// QueryExamTask.
		if (workingMode == 701) {
			startFileLoad();
		} else {
			loadExamList(currentPage, pageSize);
		}
	}

	private void startFileLoad() {
		// A new loading dialog is shown on every call, but a thread starts only when none is
		// alive, so repeated calls do not run two loaders.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.showMessage("", "");
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new Thread(new AutoRefreshRunnable(this));
			loadThread.start();
		}
	}

	private void stopLoading() {
		// cancelled is set first in any case. Each thread is interrupted only if it exists and is
		// alive.
		cancelled = true;
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		if (uploadThread != null && uploadThread.isAlive()) {
			uploadThread.interrupt();
		}
	}

	/**
	 * Callers pass currentPage and pageSize as the two numbers. The search text is read at call
	 * time, so each query follows the search box.
	 */
	void loadExamList(Integer flag, Integer workMode) {
		String key = getSearchText();
		fetchExamList(flag, workMode, key);
	}

	private void fetchExamList(Integer flag, Integer workMode, String key) {
		// QueryExamTask receives the key, then the page, then the size.
		new QueryExamTask(this).execute(key, flag, workMode);
	}

	void openExam(Exam_item_info examItem) {
		// The browse check uses each exam's performer, so a user may be allowed for some rows and
		// refused for others.
		if (!UserSession.getCurrentUser().isBrowseAuthority(examItem.getPerformed_by())) {
			DialogUtil.showToast(this, R.string.msg_no_authorty);
			return;
		}
		// Demo mode skips the 701 step and opens analysis at once. In mode 701 the item first goes
		// to AppointCheckTask, with pendingBrowse set and operationType 1.
		if (workingMode != 701 || AppSettings.getInstance().isDemo()) {
			openAnalysis(examItem);
		} else {
			pendingBrowse = true;
			operationType = 1;
			uploadOne(examItem);
		}
	}

	void openAnalysis(Exam_item_info examItem) {
		Intent analyseIntent = new Intent(EcgFileActivity.this, AecgAnalyseAcitivity2.class);
		// The analysis screen receives the exam, this class's simple name, uploadSuccess false and
		// the current isDiagnosing flag. finish follows, so returning to the list needs a new
		// instance.
		analyseIntent.putExtra("examItemInfo", examItem);
		analyseIntent.putExtra("activity", this.getClass().getSimpleName());
		analyseIntent.putExtra("uploadSuccess", false);
		analyseIntent.putExtra("isDiagnosing", isDiagnosing);
		startActivity(analyseIntent);
		this.finish();
	}

	private void confirmDelete(ArrayList<Exam_item_info> list) {
		new TitledDialogBuilder(this).setTitleResId(R.string.delete_seleted_title)
				.setPositiveButton(R.string.login_ok, new BatchActionListener(this, list))
				.setNegativeButton(R.string.login_cancel, new ReturnDialogListener(this)).create().show();
	}

	private void confirmDeleteOne(Exam_item_info examInfo) {
		// A single exam goes through the same batch confirmation, as a list of one.
		ArrayList<Exam_item_info> list = new ArrayList<Exam_item_info>();
		list.add(examInfo);
		confirmDelete(list);
	}

	private void confirmDeleteNames(ArrayList<String> nameList) {
		new TitledDialogBuilder(this).setTitleResId(R.string.delete_seleted_title)
				.setPositiveButton(R.string.login_ok, new BatchDeleteListener(this, nameList))
				.setNegativeButton(R.string.login_cancel, new NoOpDialogListener(this)).create().show();
	}

	private void uploadOne(Exam_item_info examItem) {
		AppointCheckTask task = new AppointCheckTask(this);
		task.execute(examItem);
	}

	void uploadExams(ArrayList<Exam_item_info> currentLists) {
		// Checks run in order: empty selection, missing FTP config, no network. The first that
		// fails shows its toast and stops the upload.
		if (currentLists == null || currentLists.size() <= 0) {
			Toast.makeText(this, R.string.msg_select_info_empty, 500).show();
			return;
		}
		if (AppSettings.getInstance().getFtpConfig() == null) {
			Toast.makeText(this, R.string.ftp_setting_error, 500).show();
			return;
		}
		boolean isNetworkConnected = new NetworkUtil(this).isNetworkConnected();
		if (!isNetworkConnected) {
			Toast.makeText(this, R.string.msg_net_no_connect, 500).show();
			return;
		}
		new ExamUploadTask(this).execute(currentLists);
	}

	private void printExam(Exam_item_info examItem) {
		// printStatus is reset on every attempt, even one stopped by the checks below. The checks
		// run in order: printer app, network, print authority.
		printStatus = 0;
		if(!FileUtils.hasPrinterApp(this)) {
			DialogUtil.showToast(this, R.string.msg_no_print_device);	
			return;
		}
		boolean isNetworkConnected = new NetworkUtil(this).isNetworkConnected();
		if (!isNetworkConnected) {
			DialogUtil.showToast(this, R.string.msg_net_no_connect);
			return;
		}
		if (!UserSession.getCurrentUser().isPrintAuthority()) {
			DialogUtil.showToast(this, R.string.msg_no_authorty);
			return;
		}
		new ReportOpenTask(this).execute(examItem);
	}

	protected void initServices() {
		authorityManager = RepositoryFactory.createQueryRepository(this);
		orderDao = RepositoryFactory.createOrderRepository(this);
		fileManager = RepositoryFactory.createSystemService(this);
	}

	@Override
	public void onResult(int taskId, Object success) {
		switch (taskId) {
		case 1:
			// For task 1 the result is an Object[] holding an Order_form and an Integer position.
			// The form resets the adapter item at that position and the row is updated; a null
			// result leaves it unchanged.
			if (success != null) {
				Object[] params = (Object[]) success;
				Order_form orderForm = (Order_form) params[0];
				int position = (Integer) params[1];
				Exam_item_info examItem = fileAdapter.getExamItem(position);
				orderForm.reset(examItem);
				fileAdapter.updateItem(examItem, (Integer) params[1]);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleContextItem(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		// The case ids must follow the order of the titles set in buildMenus. Outside local mode
		// the upload and delete entries are absent, so ids 2 and 3 mean analyse and print there.
		Exam_item_info examItem = fileAdapter.getExamItem(menuInfo.position);
		switch (item.getItemId()) {
		case 1:
			openExam(examItem);
			break;
		case 2:
			// In demo mode this entry does nothing but show a toast, and the toast only in local
			// mode.
			if (AppSettings.getInstance().isDemo()) {
				if (AppSettings.getInstance().isLocalMode()) {
					DialogUtil.showToast(this, R.string.exam_demo_upload);
				}
				return;
			}
			if (AppSettings.getInstance().isLocalMode()) {
				// A blank status, or any status other than the uploaded label, uploads at once. An
				// exam already uploaded asks for confirmation before being sent again.
				if (StringUtils.isBlank(examItem.getUpload_status())
						|| !examItem.getUpload_status().equals(UploadState.UPLOADED.getLabel())) {
					ArrayList<Exam_item_info> lists = new ArrayList<Exam_item_info>();
					lists.add(examItem);
					uploadExams(lists);
					return;
				}
				new TitledDialogBuilder(this).setTitleResId(R.string.reset_upload_ok)
						.setPositiveButton(R.string.login_ok, new ReuploadConfirmListener(this, examItem))
						.setNegativeButton(R.string.login_cancel, new CloseDialogListener(this)).create()
						.show();
			} else {
				// Outside local mode id 2 is the analyse entry.
				analyseExam(examItem, menuInfo.position);
			}
			break;
		case 3:
			if (AppSettings.getInstance().isLocalMode()) {
				if (AppSettings.getInstance().isDemo()) {
					DialogUtil.showToast(this, R.string.exam_demo_delete);
					return;
				}
				confirmDeleteOne(examItem);
			} else {
				printExam(examItem);
			}
			break;
		// Ids 4 and 5 land on update and print only in local mode, where six titles are set.
		// Analyse is refused silently in demo mode.
		case 4:
			if (!AppSettings.getInstance().isDemo()) {
				analyseExam(examItem, menuInfo.position);
			}
			break;
		case 5:
			printExam(examItem);
			break;
		}
	}

	@Override
	protected void handleButtonClick(View view) {
		// Pressing the operate button closes any open delete or upload bar and hides the
		// checkboxes before the query dialog is shown.
		resetDeleteBar();
		filterDialog = new ExamQueryDialog(this, new ExamQueryListener(this));
		filterDialog.show2();
	}

	@Override
	protected void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
		Exam_item_info examItem = fileAdapter.getExamItem(position);
		openExam(examItem);
	}

	@Override
	protected void handlePopupItemClick(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		switch (position) {
		case 0:
			if (AppSettings.getInstance().isDemo()) {
				DialogUtil.showToast(this, R.string.exam_demo_delete);
			} else {
				// Delete and upload modes exclude each other, and onConfirmClick reads whichever
				// flag is set when confirm is pressed.
				deleteMode = true;
				uploadMode = false;
				searchBar.setVisibility(View.GONE);
				deleteBar.setVisibility(View.VISIBLE);
				garbageButton.setBackgroundResource(R.drawable.bt_garbage);
				fileAdapter.setShowCheckBoxes(true);
			}
			break;
		case 1:
			if (AppSettings.getInstance().isDemo()) {
				DialogUtil.showToast(this, R.string.exam_demo_upload);
			} else {
				deleteMode = false;
				uploadMode = true;
				searchBar.setVisibility(View.GONE);
				deleteBar.setVisibility(View.VISIBLE);
				garbageButton.setBackgroundResource(R.drawable.bt_upload);
				fileAdapter.setShowCheckBoxes(true);
			}
			break;
		}
	}

	protected void pullExam(Exam_item_info exam_item_info) {
		// Here the network is checked before FTP, the reverse of uploadExams. Outside mode 701 the
		// checks still run, but nothing is downloaded.
		boolean isNetworkConnected = new NetworkUtil(this).isNetworkConnected();
		if (!isNetworkConnected) {
			Toast.makeText(this, R.string.msg_net_no_connect, 500).show();
			return;
		}
		if (AppSettings.getInstance().getFtpConfig() == null) {
			Toast.makeText(this, R.string.msg_ftp_not_set, 500).show();
			return;
		}
		List<Exam_item_info> list = new ArrayList<Exam_item_info>();
		list.add(exam_item_info);
		if (workingMode == 701) {
			new FtpDownloadTask(this).execute(list);
		}
	}

	protected void analyseExam(Exam_item_info exam_item_info, int position) {
		// Either diagnose authority, which depends on the result status and the performer, or exam
		// authority for the performer is enough.
		if ((UserSession.getCurrentUser().isDiagnoseAuth(exam_item_info.getResult_status(),
				exam_item_info.getPerformed_by()))
				|| UserSession.getCurrentUser().isExamAuthority(exam_item_info.getPerformed_by())) {
			clearSearchFocus();
			// The row position is passed to OrderEditTask along with the exam id.
			new OrderEditTask(this).execute(exam_item_info.getExam_id(), position);
		} else {
			DialogUtil.showToast(this, R.string.msg_no_authorty);
		}
	}

	protected void syncExamList(List<Exam_item_info> items) {
		boolean isNetworkConnected = new NetworkUtil(this).isNetworkConnected();
		if (!isNetworkConnected) {
			Toast.makeText(this, R.string.msg_net_no_connect, 500).show();
			return;
		}
		if (AppSettings.getInstance().getFtpConfig() == null) {
			Toast.makeText(this, R.string.msg_ftp_not_set, 500).show();
			return;
		}
		if (workingMode == 701) {
			FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(this);
			ftpDownloadTask.execute(items);
		}
	}

	@Override
	protected void buildMenus() {
		titleLabel.setText(R.string.strBtnFileManager);
		updateFilterButton();
		buildMenu();
		// Local mode puts upload and delete at positions 2 and 3, shifting update and print to 4
		// and 5; handleContextItem relies on this order.
		ArrayList<Integer> logoIds = new ArrayList<Integer>();
		logoIds.add(R.string.pat_orderinfo_operate);
		logoIds.add(R.string.info_scan);
		if (AppSettings.getInstance().isLocalMode()) {
			logoIds.add(R.string.info_upload);
			logoIds.add(R.string.pat_orderinfo_delete);
		}
		logoIds.add(R.string.update_patinfo);
		logoIds.add(R.string.print_patinfo);
		setContextMenuIds(logoIds);
	}

	@Override
	public void selectAllItems() {
		fileAdapter.checkAll(true);
	}

	@Override
	public void uncheckCancelBox() {
		fileAdapter.checkAll(false);
		if (cancelSelectCheck.isChecked()) {
			cancelSelectCheck.setChecked(false);
		}
	}

	@Override
	public void uncheckSelectAllBox() {
		fileAdapter.checkAll(false);
		if (selectAllCheck.isChecked()) {
			selectAllCheck.setChecked(false);
		}
	}

	@Override
	public void reselectAllItems() {
		fileAdapter.checkAll(true);
	}

	@Override
	public void onConfirmClick() {
		ArrayList<Exam_item_info> currentLists = fileAdapter.getCheckedItems();
		// With usingSelectedList on, the choice comes from selectedKeys. A size equal to
		// totalCount counts as nothing chosen: for example, 20 keys out of 20 records shows the
		// empty toast.
		if (usingSelectedList) {
			if (selectedKeys.size() == totalCount) {
				Toast.makeText(this, R.string.msg_select_info_empty, 500).show();
				return;
			}
			if (deleteMode) {
				confirmDeleteNames((ArrayList<String>) selectedKeys);
			}
			if (uploadMode) {
				// UploadSelectTask receives the keys as a single ArrayList argument.
				new UploadSelectTask(this).execute(new ArrayList[]{(ArrayList) selectedKeys});
			}
		} else {
			// Without the selected list, only the rows checked in the adapter count.
			if (currentLists.size() == 0) {
				Toast.makeText(this, R.string.msg_select_info_empty, 500).show();
				return;
			}
			if (deleteMode) {
				confirmDelete(currentLists);
			}
			if (uploadMode) {
				if (AppSettings.getInstance().isDemo()) {
					DialogUtil.showToast(this, R.string.exam_demo_upload);
					return;
				}
				if (currentLists.size() > 0) {
					ArrayList<Exam_item_info> items = new ArrayList<Exam_item_info>();
					for (Exam_item_info info : currentLists) {
						// Rows already marked uploaded are dropped: of three checked rows with one
						// uploaded, two are sent. If all are uploaded, a toast says so and nothing
						// is sent.
						if (!UploadState.UPLOADED.getLabel().equals(info.getUpload_status())) {
							items.add(info);
						}
					}
					if (items.size() > 0) {
						uploadExams(items);
					} else {
						Toast.makeText(this, R.string.upload_select_over, 500).show();
					}
				} else {
					Toast.makeText(this, R.string.msg_select_info_empty, 500).show();
				}
			}
			if (printMode) {
				// Print mode sets operationType to 2, then hands the checked rows to syncExamList,
				// which acts only in mode 701.
				operationType = 2;
				syncExamList(currentLists);
			}
		}
	}

	@Override
	public void onRemoteRefresh() {
		reloadList();
	}

	@Override
	public void resetDeleteBar() {
		searchBar.setVisibility(View.VISIBLE);
		deleteBar.setVisibility(View.GONE);
		fileAdapter.setShowCheckBoxes(false);
	}

	@Override
	public void onFirstPage() {
		// On page 1, first and previous only show the hint. Otherwise the page moves and the list
		// reloads; for example, previous from page 3 loads page 2.
		if (currentPage != 1) {
			firstPage();
			reloadList();
		} else
			onFirstPageReached();
	}

	@Override
	public void onPrevPage() {
		if (currentPage != 1) {
			previousPage();
			reloadList();
		} else
			onFirstPageReached();
	}

	@Override
	public void onNextPage() {
		// totalPages comes from the base class. At the first or last page only a hint is shown and
		// nothing is reloaded.
		if (currentPage != totalPages) {
			nextPage();
			reloadList();
		} else
			onLastPageReached();
	}

	@Override
	public void onLastPage() {
		// Mirrors onNextPage: on page 5 of 5 only the last-page hint appears.
		if (currentPage != totalPages) {
			lastPage();
			reloadList();
		} else
			onLastPageReached();
	}

	@Override
	public void reloadList() {
		if (workingMode == 701) {
			// Mode 701 makes no query here. It shows a fresh loading dialog and wakes every thread
			// waiting on LOCK, and notifyAll must hold LOCK's monitor, hence the synchronized
			// block.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.showMessage("", "");
			synchronized (LOCK) {
				LOCK.notifyAll();
			}
		} else {
			loadExamList(currentPage, pageSize);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Open dialogs are closed whenever a handled configuration change arrives.
		dismissDialogs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAdapter();
	}

	@Override
	protected void onDestroy() {
		// Dialogs close and background threads are interrupted before the base class tears down.
		dismissDialogs();
		stopLoading();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rows are redrawn on restart. An open order dialog refreshes its birth date, pairing with
		// updateBirthDate in onStop.
		fileAdapter.notifyDataSetChanged();
		if (orderDialog != null && orderDialog.isShowing()) {
			orderDialog.refreshBirthDate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores auto-rotation each time the screen comes to the front.
		FileUtils.restoreAutoRotation(this);
	}

	@Override
	protected void onStop() {
		if (orderDialog != null && orderDialog.isShowing()) {
			// Runs before super.onStop; onRestart later calls refreshBirthDate on the same dialog.
			orderDialog.updateBirthDate();
		}
		super.onStop();
	}

}
