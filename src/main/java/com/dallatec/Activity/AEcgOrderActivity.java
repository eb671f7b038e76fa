/*
 * Provides a screen for entering, editing, searching, deleting and downloading patient orders,
 * with a collapsible patient form above a checkable order list. On submit, parseInput turns the
 * form into patInfo2, saveFields builds orderInfo2 from those values, validateInput checks both,
 * and savePatient puts the result at the top of orderList, refreshes displayList and writes both
 * records through the DAOs. orderList holds every loaded item, displayList is the subset shown
 * (all items or a search result), and checkedMap records each shown row's check mark by position;
 * the adapter shares the last two lists. orderUuid and serverId are null for a new order and set
 * while an existing one is edited. Downloads, syncing and list saving run on separate threads, and
 * their results come back as messages to handler.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.barCode.BarCodeResult;
import com.dallatec.bean.OrderInfo;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.bean.PatInfo;
import com.dallatec.bean.QueryParams;
import com.dallatec.bean.form.Order_form;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.dao.OrderDao;
import com.dallatec.dao.OrderItemDao;
import com.dallatec.dao.PatientDao;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.setting.PatientSettings;
import com.dallatec.socket.report.ReportParser;
import com.dallatec.util.AgeCalculator;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as click listener for buttons and the download dialog, and as context-menu listener for the
 * list; many helper listeners and tasks receive this activity and call its package-private
 * methods.
 */
public class AEcgOrderActivity extends Activity implements View.OnClickListener, View.OnCreateContextMenuListener {
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private String extraValueOne;
	private String extraValueTwo;
	private String extraCodeOne;
	private String extraCodeTwo;
	private String bpHighValue;
	private String bpLowValue;
	private String bpCode;
	private String pharmacyName;
	private String applyDeptName;
	private String bedNumber;
	private String applyNumber;
	private String examDeptName;
	private String techName;
	private String doctorName;
	private String customLabel;
	private String customValue;
	private OrderFormLayoutBuilder formBuilder;
	private PatientSettings patientSettings;
	private TextView countView;
	private String patientId;
	private String patientName;
	private String firstName;
	private String secondName;
	protected EditText etExtraOne;
	PatientDao patientDao;
	OrderDao orderDao;
	private OrderItemDao orderItemDao;
	// 下载工作流程对话框
	OrderDownloadDialog downloadDialog;
	ProgressDialog loadingDialog;
	// 选择所有删除checkbox
	CheckBox selectAllBox;
	OrderQueryTask queryTask;
	private OrderSyncTask syncTask;
	ReportParser parser;
	private OrderListUpdater saveTask;
	private OrderCheckAllListener selectAllListener;
	private int sexCode;
	private Integer patientAge;
	private Date birthDate;
	int ageUnit;
	private Button okButton;
	private Button cancelButton;
	private Button barcodeButton;
	private CheckBox collectBox;
	private LinearLayout firstNameLayout;
	EditText etFirstName;
	private LinearLayout secondNameLayout;
	EditText etSecondName;
	private LinearLayout newOrderLayout;
	private LinearLayout newOrderOkLayout;
	private LinearLayout newOrderSearchLayout;
	private TableLayout newOrderTable;
	private ArrayAdapter<String> unitAdapter;
	private ArrayList<String> autoNames;
	ArrayAdapter<String> mAdapter;
	private PatInfo patInfo2;
	private OrderInfo orderInfo2;
	PatientListAdapter listAdapter;
	protected EditText etExtraTwo;
	protected EditText etBpHigh;
	protected EditText etBpLow;
	protected EditText etRace;
	protected EditText etPharmacist;
	protected EditText etApplyOffice;
	protected EditText etBedNumber;
	protected EditText etFormNumber;
	protected EditText etExamOffice;
	protected EditText etTecName;
	protected EditText etDoctorName;
	protected EditText etCustom;
	LinearLayout orderLayout;
	TableLayout orderTable;
	ListView orderListView;
	MyAutoCompleteTextView autoComplete;
	private LinearLayout searchButtonLayout;
	private EditText newOrderId;
	private TextView newOrderName;
	EditText newOrderName2;
	private RadioGroup newOrderSex;
	EditText newOrderAge;
	private Spinner ageUnitSpinner;
	private TextView ageLabel;
	Integer raceIndex = 0;
	boolean infoDisplayed = true;
	/**
	 * All orders loaded for this screen; savePatient inserts at index 0 and deleteOrders removes
	 * from it.
	 */
	ArrayList<OrderItemInfo> orderList = null;
	/**
	 * Rows currently shown; refreshOrderList fills it in place because the adapter holds this same
	 * instance.
	 */
	ArrayList<OrderItemInfo> displayList = null;
	/**
	 * Check state per position in displayList, with keys 0 to size-1; rebuilt whenever displayList
	 * changes so positions stay aligned.
	 */
	HashMap<Integer, Boolean> checkedMap = null;
	/**
	 * Null while creating a new order; holds the UUID of the order being edited, so saveFields
	 * reuses it and savePatient replaces the matching list entry.
	 */
	String orderUuid = null;
	// 服务器上订单ID
	private String serverId = null;
	private Integer zeroCount = 0;
	private Integer limitValue = 40;
	private Integer indexValue = 0;
	private long lastTime = 0;
	/**
	 * True after a non-empty search; deleteOrders then trims only the filtered view instead of
	 * rebuilding it from orderList.
	 */
	private boolean searchFiltered = false;
	String autoPatientId = null;
	/**
	 * These three counters start at -1 and are changed only through the public setters below.
	 */
	int receivedCount = -1;
	int updatedCount = -1;
	int matchedCount = -1;
	public Handler handler = new OrderHandler(this);
	/**
	 * While false, pressing OK for a new order whose patient ID already exists opens a
	 * confirmation instead of saving; submitOrder sets it back to false afterwards.
	 */
	boolean pendingFlag = false;
	boolean orderConfirmed = false;
	boolean allChecked = false;

	public void setReceivedCount(int receivedCount) {
		this.receivedCount = receivedCount;
	}

	public void setUpdatedCount(int updatedCount) {
		this.updatedCount = updatedCount;
	}

	public void setMatchedCount(int matchedCount) {
		this.matchedCount = matchedCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pat_order_layout);
		// The loading dialog is shown before the views are built, so it is visible while the
		// delayed first load runs.
		loadingDialog = DialogUtil.showProgressDialog(
				AEcgOrderActivity.this, R.string.receiving_order_date);

		// The order matters: initView creates formBuilder and patientSettings, which
		// loadIntentData needs when it fills the form, and initInfo creates displayList and
		// checkedMap before initAdapters hands them to the adapter.
		initView();
		initCheckBox();
		bindListeners();
		loadIntentData();
		initInfo();
		initAdapters();
		// 打开程序后 数据加载
		handler.sendEmptyMessageDelayed(0, 150);
	}

	private void initView() {
		// Splits the first table row into two halves of the screen width before any other view is
		// looked up.
		initLayoutWidths();
		newOrderId = (EditText) findViewById(R.id.pat_id);
		newOrderName = (TextView) findViewById(R.id.pat_name_text);
		newOrderName2 = (EditText) findViewById(R.id.pat_name);
		newOrderSex = (RadioGroup) findViewById(R.id.pat_sex_group);
		newOrderAge = (EditText) findViewById(R.id.pat_age);
		ageLabel = (TextView) findViewById(R.id.pat_age_text);
		ageUnitSpinner = (Spinner) findViewById(R.id.pat_age_unit);
		// These EditTexts are created in code instead of being found in the layout; saveFields,
		// fillPatInfo and resetInput read and write them whether or not their setting is enabled.
		createEditTexts();
		/**
		 * 表格中布局
		 */
		firstNameLayout = (LinearLayout) findViewById(R.id.pat_firstName_lin);
		etFirstName = (EditText) findViewById(R.id.pat_firstName);
		secondNameLayout = (LinearLayout) findViewById(R.id.pat_secondName_lin);
		etSecondName = (EditText) findViewById(R.id.pat_secondName);

		okButton = (Button) findViewById(R.id.order_ok);
		cancelButton = (Button) findViewById(R.id.order_cancel);
		collectBox = (CheckBox) findViewById(R.id.order_collect);

		autoComplete = (MyAutoCompleteTextView) findViewById(R.id.search_orderinfo_edit);
		searchButtonLayout = (LinearLayout) findViewById(R.id.order_search_button_linear);
		orderListView = (ListView) findViewById(R.id.order_infos);
		countView = (TextView) findViewById(R.id.order_sumNumber);

		newOrderLayout = (LinearLayout) findViewById(R.id.newOrder_linear);
		newOrderTable = (TableLayout) findViewById(R.id.newOrder_table);
		newOrderOkLayout = (LinearLayout) findViewById(R.id.newOrder_ok_linear);
		newOrderSearchLayout = (LinearLayout) findViewById(R.id.newOrder_search_linear);
		okButton.setText(R.string.login_ok);
		orderLayout = (LinearLayout) findViewById(R.id.pat_order_linear);
		orderTable = (TableLayout) findViewById(R.id.order_infos_tablelaout);
		AppSettings.getInstance().getDefaultPatId();
		// Runs after every findViewById above, because initLayout and the form builder work on
		// views that must already be assigned.
		initFormBuilder();
		initLayout();
	}

	private void initFormBuilder() {
		formBuilder = new OrderFormLayoutBuilder(this);
		formBuilder.buildForm(newOrderTable);
		// The has* flags in patientSettings decide which optional fields saveFields reads and
		// validateInput checks.
		patientSettings = formBuilder.getSettings();
	}

	private void createEditTexts() {
		etExtraOne = new EditText(this);
		etExtraTwo = new EditText(this);
		etBpHigh = new EditText(this);
		etBpLow = new EditText(this);
		etRace = new EditText(this);
		etPharmacist = new EditText(this);
		etCustom = new EditText(this);
		etApplyOffice = new EditText(this);
		etBedNumber = new EditText(this);
		etFormNumber = new EditText(this);
		etExamOffice = new EditText(this);
		etTecName = new EditText(this);
		etDoctorName = new EditText(this);
	}

	private void initCheckBox() {
		selectAllBox = (CheckBox) findViewById(R.id.order_item_selectAll);

		LinearLayout orderListLayout = (LinearLayout) findViewById(R.id.order_menu_main_linear);
		LinearLayout orderButtonLayout = (LinearLayout) findViewById(R.id.order_menu_linear);
		/**
		 * 设置不同风格背景颜色
		 */
		if (AppSettings.getInstance().getDisplayStyle() != 0) {
			orderListLayout.setBackgroundResource(R.color.blue_thin);
			orderButtonLayout
					.setBackgroundResource(R.drawable.aecg_top_bar_blue);
		}
		// At this point allChecked still has its declared value false, so the select-all box
		// always starts unchecked.
		if (allChecked) {
			selectAllBox.setChecked(true);
		} else {
			selectAllBox.setChecked(false);
		}
		selectAllListener = new OrderCheckAllListener(this, selectAllBox);
		selectAllBox.setOnCheckedChangeListener(selectAllListener);
		// 注册监听
		LinearLayout ll_shrink = (LinearLayout) findViewById(R.id.order_list_open);
		LinearLayout ll_download = (LinearLayout) findViewById(R.id.order_download);
		LinearLayout ll_delete = (LinearLayout) findViewById(R.id.order_info_delete);
		TextView toggleText = (TextView) findViewById(R.id.order_listopen_text);
		ll_download.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
		/**
		 * 收起展开不同风格设置
		 */
		ll_shrink.setOnClickListener(new ToggleClickListener(this, toggleText));
	}

	final void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window can supply the token; the search button layout is simply
		// one that is always present.
		manager.hideSoftInputFromWindow(searchButtonLayout.getWindowToken(), 0);
	}

	final void showBirthDatePicker() {
		String dateStr = newOrderAge.getText().toString();
		Calendar c = Calendar.getInstance();
		// A blank field opens the picker on today's date; otherwise the text is parsed with the
		// date format from settings, so the picker starts on the date already entered.
		if (!StringUtils.isBlank(dateStr)) {
			Date date = DateUtil.parseDateForSetting(this, dateStr);
			c.setTime(date);
		}
		// 新建一个DatePickerDialog对象，并设置相应的监听器
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DateSetListener(this), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setCanceledOnTouchOutside(false);
		// The negative button is replaced so that cancelling runs DatePickerCancelListener instead
		// of only closing the dialog.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.login_cancel),
				new DatePickerCancelListener(this));
		dialog.show();
	}

	private boolean isRecordFull() {
		// Caps the list at 1000 entries, for example 999 items gives false and 1000 gives true; a
		// null list also counts as full, so no order can be added before initInfo has run.
		return orderList == null || orderList.size() >= 1000;
	}

	final void dismissProgressDialog() {
		// The null check is repeated inside the lock because another thread may have dismissed the
		// dialog and cleared the field while this one waited; after clearing, later calls do
		// nothing.
		if (downloadDialog != null) {
			synchronized (downloadDialog) {
				if (downloadDialog != null) {
					downloadDialog.dismiss();
					downloadDialog = null;
				}
			}
		}
	}

	private void removeAllMessages() {
		// Drops queued handler messages with these codes before a new download starts or one is
		// interrupted, so results still queued from an earlier run are not handled against the new
		// dialog.
		handler.removeMessages(3);
		handler.removeMessages(604);
		handler.removeMessages(602);
		handler.removeMessages(606);
		handler.removeMessages(607);
		handler.removeMessages(607);
		handler.removeMessages(1);
		handler.removeMessages(4);
	}

	/**
	 * 更新计数显示
	 */
	final void updateCountText() {
		// The numerator is the size of displayList, so during a search it counts only matching
		// rows; for example 12 shown rows give "12/1000".
		String returnStr = displayList.size() + "/" + 1000;
		countView.setText(returnStr);
	}

	ArrayList<OrderItemInfo> queryOrders(Integer size, Integer number) {
		// The cast requires the DAO to return an ArrayList; any other List type would throw
		// ClassCastException here.
		return (ArrayList<OrderItemInfo>) orderItemDao.queryOrderItems(size, number);
	}

	/**
	 * 初始化3个list列表和数据库访问对象
	 */
	private void initInfo() {
		// Until these lists exist, isRecordFull reports full and the adapter cannot be created.
		orderList = new ArrayList<OrderItemInfo>();
		displayList = new ArrayList<OrderItemInfo>();
		checkedMap = new HashMap<Integer, Boolean>();

		patientDao = new PatientDao(this);
		orderDao = new OrderDao(this);
		orderItemDao = new OrderItemDao(this);
	}

	/**
	 * 初始化背景等
	 */
	private void initLayout() {
		int color2 = Color.argb(255, 202, 222, 246);
		if (AppSettings.getInstance().getDisplayStyle() != 0) {
			orderLayout.setBackgroundResource(R.drawable.aecg_bg_blue);
			newOrderLayout.setBackgroundResource(R.drawable.aecg_top_bar_blue);
			newOrderOkLayout.setBackgroundColor(color2);
			newOrderSearchLayout.setBackgroundResource(R.drawable.aecg_top_bar_blue);
			newOrderTable.setBackgroundColor(color2);
			orderTable.setBackgroundColor(color2);
		} else {
			orderLayout.setBackgroundResource(R.drawable.aecg_bg_gray);
			newOrderTable
					.setBackgroundColor(getResources().getColor(R.color.order_gray));
			orderTable.setBackgroundColor(getResources().getColor(R.color.order_gray));
		}
		// The persisted pat_info_display flag true means the form is collapsed: the form views are
		// hidden and focus moves to the surname row, and infoDisplayed mirrors the stored value.
		if (isInfoDisplayed()) {
			newOrderLayout.setVisibility(View.GONE);
			newOrderTable.setVisibility(View.GONE);
			newOrderOkLayout.setVisibility(View.GONE);
			secondNameLayout.requestFocus();
			secondNameLayout.setFocusable(true);
			infoDisplayed = true;
		} else {
			infoDisplayed = false;
		}
	}

	private String getDefaultPatientId() {
		String idStr = "";
		// A non-zero ID mode uses the configured default patient ID; mode 0 asks FileUtils for a
		// generated record ID.
		if (AppSettings.getInstance().getIdProduce() != 0) {
			idStr = AppSettings.getInstance().getDefaultPatId();
		} else {
			idStr = FileUtils.generateRecordId(this);
		}
		return idStr;
	}

	/**
	 * 新建按钮，确定按钮点击事件
	 */
	private void submitOrder() {
		// parseInput must run before saveFields because saveFields uses the patientId, patientAge
		// and ageUnit that parseInput sets; validateInput then reads the objects both of them
		// built.
		hideKeyboard();
		parseInput();
		saveFields();
		if (validateInput()) {
			// orderInfo2 already holds the UUID and server ID, so clearing them here only means
			// the next submit starts a new order.
			orderUuid = null;
			serverId = null;
			savePatient();
			saveServer();
			// Only for a new order (button still reads OK) in generated-ID mode: when the saved ID
			// equals the currently generated one, it is stored as the auto ID.
			if (okButton.getText().toString().trim()
					.equals(getResources().getString(R.string.login_ok))) {
				if (AppSettings.getInstance().getIdProduce() == 0) {
					if (patientId.trim().equals(getDefaultPatientId().trim())) {
						AppSettings.getInstance().setAutoPatId(patientId);
					}
				}
			}
			resetInput();
			// With the collect box checked, the item just saved is returned to the caller; it is
			// at index 0 because savePatient inserts it there.
			if (collectBox.isChecked()) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderInfo", orderList.get(0));
				it.putExtras(bundle);
				setResult(Activity.RESULT_OK, it);
				finish();
			} else {
				storePatientName();
				// Otherwise the screen stays open; the name joins the autocomplete list and
				// message 1 is posted shortly afterwards to the handler.
				handler.sendEmptyMessageDelayed(1, 10);
			}
		}
	}

	private void saveServer() {
		// Outside demo mode, each non-blank department, physician and technician value from the
		// saved order becomes the stored default; blank values leave the previous default
		// untouched.
		if (AppSettings.getInstance().getDemo() == 0) {
			String value = null;
			String orderApplyOffice = orderInfo2.getRequestRoom();
			String orderExamOffice = orderInfo2.getExamRoom();
			String orderPhysician = orderInfo2.getPhysician();
			String orderTechician = orderInfo2.getTechnician();
			if (!StringUtils.isBlank(orderApplyOffice)) {
				value = orderApplyOffice;
				AppSettings
						.getInstance()
						.putValueInMode("pat_apply_off", value,
								AppSettings.persistMode);
			}
			if (!StringUtils.isBlank(orderExamOffice)) {
				value = orderExamOffice;
				AppSettings.getInstance().setPatExamOff(value);
			}
			if (!StringUtils.isBlank(orderPhysician)) {
				value = orderPhysician;
				AppSettings.getInstance().setPatDoctor(value);
			}
			if (!StringUtils.isBlank(orderTechician)) {
				value = orderTechician;
				AppSettings.getInstance().setPatTechnician(value);
			}
		}
	}

	/**
	 * 对输入字段进行验证
	 * 
	 * @return
	 */
	private boolean validateInput() {
		PatInfo pi = patInfo2;
		OrderInfo oi = orderInfo2;
		StringBuilder errorList = new StringBuilder();
		// A one-element array serves as an out parameter: setFirstErrorField fills it only once,
		// so focus goes to the first field that failed, in the order the checks run.
		EditText tempInput[] = new EditText[1];
		if (!StringUtils.isValidShortName(pi.getPatID())) {
			if (StringUtils.isBlank(pi.getPatID())) {
				appendLine(errorList, R.string.newOrder_error_pID_null);
			} else {
				appendLine(errorList, R.string.newOrder_error_pID);
			}
			setFirstErrorField(tempInput, newOrderId);
		}
		// validatePatientName appends its own message to errorList; this branch only picks which
		// name field gets focus, depending on whether the single-field or split-name form is
		// visible.
		if (!StringUtils.validatePatientName(this, errorList, pi.getPatName())) {
			if (newOrderName2.getVisibility() == View.VISIBLE) {
				setFirstErrorField(tempInput, newOrderName2);
			} else {
				setFirstErrorField(tempInput, etFirstName);
			}
		}
		String input = newOrderAge.getText().toString();
		if (!StringUtils.isValidAgeOrBirthDate(this, input)) {
			// The message depends on the age mode: mode 0 expects a numeric age, any other mode a
			// birth date.
			if (AppSettings.getInstance().getPatientAge() == 0) {
				appendLine(errorList, R.string.newOrder_error_pAge1);
			} else {
				appendLine(errorList, R.string.newOrder_error_pAge2);
			}
			setFirstErrorField(tempInput, newOrderAge);
		}
		// Blood pressure passes when both values are empty; exactly one filled is an error on the
		// empty field; when both are filled, the high value is range-checked first and only the
		// first failing value is reported.
		if (patientSettings.hasBloodPressure()) {
			if (TextUtils.isEmpty(bpHighValue)
					&& !TextUtils.isEmpty(bpLowValue)) {
				appendLine(errorList, R.string.pat_bp_null_error);
				setFirstErrorField(tempInput, etBpHigh);
			} else if (!TextUtils.isEmpty(bpHighValue)
					&& TextUtils.isEmpty(bpLowValue)) {
				appendLine(errorList, R.string.pat_bp_null_error);
				setFirstErrorField(tempInput, etBpLow);
			} else if (!TextUtils.isEmpty(bpHighValue)
					&& !TextUtils.isEmpty(bpLowValue)) {
				if (!StringUtils.isValidBloodPressure(patientSettings, bpHighValue)) {
					appendLine(errorList, R.string.pat_bp_high_error);
					setFirstErrorField(tempInput, etBpHigh);
				} else if (!StringUtils.isValidBloodPressure(patientSettings, bpLowValue)) {
					appendLine(errorList, R.string.pat_bp_low_error);
					setFirstErrorField(tempInput, etBpLow);
				}
			}
		}
		// Each optional field is validated only when its setting is enabled, using the byte-length
		// or format rule named by the helper.
		if (patientSettings.hasPharmacy()
				&& !StringUtils.isEmptyOrWithin30Bytes(pharmacyName)) {
			appendLine(errorList, R.string.pat_pharmacy_error);
			setFirstErrorField(tempInput, etPharmacist);
		}
		if (patientSettings.hasApplyDept()
				&& !StringUtils.isWithin30BytesOrBlank(oi.getRequestRoom())) {
			appendLine(errorList, R.string.newOrder_error_pApplyDept);
			setFirstErrorField(tempInput, etApplyOffice);
		}
		if (patientSettings.hasBedroom()
				&& !StringUtils.isValidCode(oi.getPatBedNumber())) {
			appendLine(errorList, R.string.newOrder_error_pBedNum);
			setFirstErrorField(tempInput, etBedNumber);
		}
		if (patientSettings.hasApplyNumber()
				&& !StringUtils.isValidIdentifier(oi.getOrderID())) {
			appendLine(errorList, R.string.newOrder_error_pApplyNum);
			setFirstErrorField(tempInput, etFormNumber);
		}
		if (patientSettings.hasExamDept()
				&& !StringUtils.isWithin30BytesOrBlank(oi.getExamRoom())) {
			appendLine(errorList, R.string.newOrder_error_pexamDept);
			setFirstErrorField(tempInput, etExamOffice);
		}
		if (patientSettings.hasTechnician()
				&& !StringUtils.isWithin60BytesOrBlank(oi.getTechnician())) {
			appendLine(errorList, R.string.newOrder_error_pTec);
			setFirstErrorField(tempInput, etTecName);
		}
		if (patientSettings.hasPhysician()
				&& !StringUtils.isWithin60BytesOrBlank(oi.getPhysician())) {
			appendLine(errorList, R.string.newOrder_error_pDortor);
			setFirstErrorField(tempInput, etDoctorName);
		}
		if (patientSettings.hasUserCustom()
				&& !StringUtils.isWithin30BytesOrBlank(oi.getPatUserCustomValue())) {
			appendLine(errorList, R.string.newOrder_error_useCustom);
			setFirstErrorField(tempInput, etCustom);
		}
		// No messages means every check passed.
		boolean isFullNo = StringUtils.isBlank(errorList.toString());
		if (!isFullNo) {
			// On failure both built objects are dropped, so no later step can save the rejected
			// input.
			orderInfo2 = null;
			patInfo2 = null;
			// Cuts off the line break appended after the last message, so "A\r\nB\r\n" is shown as
			// "A\r\nB".
			int end = errorList.lastIndexOf("\r\n");
			CharSequence error = errorList.substring(0, end);
			showErrorDialog(error.toString());
			EditText input2 = tempInput[0];
			if (input2 != null) {
				input2.requestFocus();
				input2.setFocusable(true);
				input2.setFocusableInTouchMode(true);
				input2.setEnabled(true);
			}
		}
		return isFullNo;
	}

	/**
	 * 开启新建，播放展开动画并显示病人信息
	 */
	void showList(TextView toggleText) {
		// The views are made visible at once and slide from two of their own heights above down to
		// their place over 500 ms; the caller updates infoDisplayed and the stored setting.
		Animation am1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -2.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		am1.setDuration(500);
		newOrderLayout.setVisibility(View.VISIBLE);
		newOrderTable.setVisibility(View.VISIBLE);
		newOrderOkLayout.setVisibility(View.VISIBLE);
		newOrderLayout.setAnimation(am1);
		newOrderOkLayout.setAnimation(am1);
		newOrderTable.setAnimation(am1);
		orderListView.setAnimation(am1);
		newOrderSearchLayout.setAnimation(am1);
	}

	/**
	 * 查找输入的病人ID是否已有病人信息，有则返回带有该病人信息的新条目
	 * 
	 * @return
	 */
	final OrderItemInfo findExistingPatient() {
		OrderItemInfo item = null;
		String patID = newOrderId.getText().toString().trim();
		// n stays -1 when the ID is blank or the list is empty; a loop that ends without a match
		// leaves n equal to the list size, which is turned back into -1.
		int n = -1;
		if (!StringUtils.isBlank(patID)) {
			if (orderList != null && orderList.size() > 0) {
				for (n = 0; n < orderList.size(); n++) {
					OrderItemInfo orderInfo = orderList.get(n);

					// Matches the trimmed ID exactly against each order's patient ID; the first
					// match wins.
					if (orderInfo.getPatID().equals(patID)) {

						break;
					}
				}
				if (n == orderList.size()) {
					n = -1;
				}
			}
			if (n != -1) {
				OrderItemInfo orderInfo = orderList.get(n);
				// Only identity fields are copied from the found order; exam room, physician and
				// technician come from the stored defaults, so fields specific to the old order
				// start blank.
				item = new OrderItemInfo();
				item.setPatID(orderInfo.getPatID());
				item.setPatBirthday(orderInfo.getPatBirthday());
				item.setPatName(orderInfo.getPatName());
				item.setPatSex(orderInfo.getPatSex());
				item.setExamRoom(AppSettings.getInstance().getPatExamOff());
				item.setPhysician(AppSettings.getInstance().getPatDoctor());
				item.setTechnician(AppSettings.getInstance().getPatTechnician());
			} else {
				// When no loaded order matches, the patient table is checked; a lookup failure is
				// printed and treated as not found, so the method returns null.
				try {
					PatInfo testPatInfo = patientDao.findPatient(patID);
					if (testPatInfo != null) {
						item = new OrderItemInfo();
						item.setPatID(testPatInfo.getPatID());
						item.setPatBirthday(testPatInfo.getPatBirthday());
						item.setPatName(testPatInfo.getPatName());
						item.setPatSex(testPatInfo.getPatSex());
						item.setExamRoom(AppSettings.getInstance().getPatExamOff());
						item.setPhysician(AppSettings.getInstance().getPatDoctor());
						item.setTechnician(AppSettings.getInstance().getPatTechnician());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return item;

	}

	/**
	 * 用新的病人和等待单信息替换list中相同uuid的条目，并更新数据库
	 */
	private void savePatient() {
		PatInfo pi = patInfo2;
		OrderInfo oi = orderInfo2;
		OrderItemInfo newitem = null;

		// When editing, the entry with the same UUID is removed first so that the rebuilt entry
		// replaces it instead of appearing twice.
		for (OrderItemInfo oitem : orderList) {
			if (oitem.getOrderUUID().equals(orderInfo2.getOrderUUID())) {
				newitem = oitem;
				break;
			}
		}
		if (newitem != null) {
			orderList.remove(newitem);
		}
		newitem = new OrderItemInfo(pi.getPatID(), pi.getPatName(), pi.getPatSex(), pi.getPatBirthday(),
				oi.getOrderUUID(), oi.getOrderID(), oi.getExamRoom(), oi.getRefPhysician(),
				oi.getRequestRoom(), oi.getTechnician(), oi.getPhysician(), oi.getOrderDate(),
				oi.getExamStatus(), oi.getServerID(), oi.getPatBedNumber(), oi.getPatAge(), oi.getPatAgeUnit(),
				oi.getPatHeight(), oi.getPatWeight(), oi.getPatHeightUnit(),
				oi.getPatWeightUnit(), oi.getPatHighBloodPresure(), oi.getPatLowBloodPresure(), oi.getPatBloodPresureUnit(), oi.getPatRace(),
				oi.getPatPharmarcy(), oi.getPatUserCustomLable(), oi.getPatUserCustomValue());
		// The new or edited order always moves to the top of the list.
		orderList.add(0, newitem);
		// Name, sex and birthday are copied to every other order of the same patient ID, so the
		// list agrees with the single patient record saved below.
		for (OrderItemInfo orderInfo : orderList) {
			if (!StringUtils.isBlank(orderInfo.getPatID())
					&& orderInfo.getPatID().equals(pi.getPatID())) {
				orderInfo.setPatName(pi.getPatName());
				orderInfo.setPatSex(pi.getPatSex());
				orderInfo.setPatBirthday(pi.getPatBirthday());
			}
		}
		// Rebuilds displayList from the full list and clears every check mark.
		refreshOrderList(orderList);
		// 初始化订单
		if (orderInfo2.getServerID() == null) {
			orderInfo2.setServerID("" + AppSettings.getInstance().getAutoServerId());
		}
		saveOrder(pi, oi);
	}

	private void saveFields() {
		// Fields whose setting is disabled are not read, so those values keep whatever they last
		// held from fillPatInfo or an earlier submit.
		if (patientSettings.hasApplyNumber()) {
			applyNumber = etFormNumber.getText().toString();
		}
		if (patientSettings.hasExamDept()) {
			examDeptName = etExamOffice.getText().toString();
		}
		if (patientSettings.hasPhysician()) {
			doctorName = etDoctorName.getText().toString();
		}
		if (patientSettings.hasApplyDept()) {
			applyDeptName = etApplyOffice.getText().toString();
		}
		if (patientSettings.hasTechnician()) {
			techName = etTecName.getText().toString();
		}
		if (patientSettings.hasBedroom()) {
			bedNumber = etBedNumber.getText().toString();
		}

		if (patientSettings.hasHeightWeight()) {
			extraValueOne = etExtraOne.getText().toString();
			extraValueTwo = etExtraTwo.getText().toString();
			extraCodeOne = patientSettings.getHeightUnit();
			extraCodeTwo = patientSettings.getWeightUnit();
		}
		if (patientSettings.hasBloodPressure()) {
			bpHighValue = etBpHigh.getText().toString();
			bpLowValue = etBpLow.getText().toString();
			bpCode = patientSettings.getBloodPressureUnit();
		}
		// The pharmacy value is read only when both race and pharmacy fields are enabled.
		if (patientSettings.hasRace() && patientSettings.hasPharmacy()) {
			pharmacyName = etPharmacist.getText().toString();
		}
		if (patientSettings.hasUserCustom() && !TextUtils.isEmpty(patientSettings.getUserCustom())) {
			customLabel = patientSettings.getUserCustom();
			customValue = etCustom.getText().toString();
		}
		// A new UUID is made only for a new order; an edit keeps the UUID set from the intent or
		// the context menu.
		if (orderUuid == null) {
			UUID uuid = UUID.randomUUID();
			orderUuid = uuid.toString();
		}

		// The order is stamped with the current date, status 0 and the logged-in user's ID.
		orderInfo2 = new OrderInfo(orderUuid, patientId, applyNumber,
				examDeptName, UserSession.getCurrentUser()
						.getUserID(), applyDeptName,
				techName, doctorName, new Date(),
				Integer.valueOf(0), serverId, bedNumber, patientAge,
				Integer.valueOf(ageUnit), extraValueOne, extraValueTwo,
				extraCodeOne, extraCodeTwo, bpHighValue, bpLowValue, bpCode,
				raceIndex, pharmacyName, customLabel, customValue);
	}

	private void parseAge() {
		// In birth-date mode a blank field clears the birth date, age and unit; otherwise the date
		// is parsed and AgeCalculator turns it into an [age, unit] pair stored in the two fields.
		if (AppSettings.getInstance().getPatientAge() != 0) {
			String dateStr = newOrderAge.getText().toString().trim();
			if (dateStr == null || "".equals(dateStr)) {
				birthDate = null;
				patientAge = null;
				ageUnit = 0;
			} else {
				birthDate = DateUtil.parseDateForSetting(this, dateStr);
				int[] tempAge = AgeCalculator.computeAge(patientAge, ageUnit, birthDate);
				patientAge = tempAge[0];
				ageUnit = tempAge[1];
			}
		} else {
			// In numeric mode the age is parsed as an integer, with blank or non-numeric text such
			// as "abc" giving null, and the unit is the spinner position.
			String ageStr = newOrderAge.getText().toString().trim();
			try {
				patientAge = ((ageStr == null) || ("".equals(ageStr)) ? null
						: Integer.valueOf(Integer.parseInt(ageStr)));
			} catch (NumberFormatException e) {
				patientAge = null;
			}
			ageUnit = ageUnitSpinner.getSelectedItemPosition();
		}
	}

	private void parseInput() {
		patientId = newOrderId.getText().toString();
		String idStrconfig = AppSettings.getInstance().getDefaultPatId();
		// A configured ID prefix is added when the entered ID does not start with it, and the
		// result is cut to 30 characters; with prefix "AB", "123" becomes "AB123" while "AB123"
		// stays unchanged.
		if (!TextUtils.isEmpty(patientId)) {
			if (!TextUtils.isEmpty(idStrconfig)) {
				if (!patientId.startsWith(idStrconfig.trim())) {
					patientId = idStrconfig + patientId;
					if (patientId.length() > 30) {
						patientId = patientId.substring(0, 30);
					}
				}
			}
		}
		// In split-name mode the surname and given name are joined by StringUtils; otherwise the
		// single name field gets a separator inserted.
		if (AppSettings.getInstance().isPatientNameShown()) {
			firstName = etFirstName.getText().toString().trim();
			secondName = etSecondName.getText().toString().trim();
			patientName = StringUtils.joinNameParts(secondName, firstName);
		} else {
			patientName = newOrderName2.getText().toString().trim();
			patientName = StringUtils.insertSeparator(patientName);
		}
		// The sex code is read before saveSexSelection may check the neutral button; getSexCode
		// already treats no selection as neutral, so both give the same result.
		sexCode = getSexCode();
		parseAge();
		saveSexSelection();
		patInfo2 = new PatInfo(patientId, patientName, Integer.valueOf(sexCode),
				birthDate);
	}

	/**
	 * 保存性别属性
	 */
	private void saveSexSelection() {
		int id = newOrderSex.getCheckedRadioButtonId();
		// With nothing selected, the neutral button is checked so that a valid ID is persisted;
		// restoreSexSelection reads this value back.
		if (id == -1) {
			newOrderSex.check(R.id.pat_sex_n);
		}
		AppSettings.getInstance().putValueInMode("pat_order_sex", newOrderSex.getCheckedRadioButtonId() + "",
						AppSettings.persistMode);
	}

	private int getSexCode() {
		int id = newOrderSex.getCheckedRadioButtonId();
		String temp = null;
		if (id == -1) {
			temp = getResources().getString(R.string.pat_sex_no);
		} else {
			RadioButton radioButton = (RadioButton) findViewById(newOrderSex
					.getCheckedRadioButtonId());
			temp = radioButton.getText().toString().trim();
		}

		int code;
		// The code comes from comparing the checked button's text with the string resources: male
		// gives 0, female 1, anything else 2; fillPatInfo maps these codes back to buttons.
		if (temp.equals(getResources().getString(R.string.pat_sex_male))) {
			code = 0;
		} else if (temp.equals(getResources().getString(R.string.pat_sex_female))) {
			code = 1;
		} else {
			code = 2;
		}
		return code;
	}

	private void showErrorDialog(String message) {
		// 新建提示对话框
		new TitledDialogBuilder(this)
				.setTitleResId(R.string.newOrder_error_title)
				.setMessage(message)
				.setPositiveButton(R.string.login_ok, new EmptyClickListener(this))
				.create().show();
	}

	private void appendLine(StringBuilder builder, int messageId) {
		// Every message ends with "\r\n", which validateInput strips from the last one before
		// showing the dialog.
		builder.append(getResources().getString(messageId)).append("\r\n");
	}

	/**
	 * 新建时对病人姓名是否已在自动完成列表中进行搜索，没有则加入
	 */
	private void storePatientName() {
		boolean needToStore = true;
		// The comparison uses the reordered name and ignores case; the adapter wraps autoNames, so
		// an added name appears in the dropdown.
		String pName = StringUtils.reorderNameParts(patientName);
		if (autoNames != null && autoNames.size() > 0) {
			for (String name : autoNames) {
				if (name.equalsIgnoreCase(pName)) {
					needToStore = false;
					break;
				}
			}
		}
		if (needToStore) {

			autoNames.add(patientName);
		}
	}

	/**
	 * 新建/修改更新完成后将输入恢复原样
	 */
	private void resetInput() {
		// Prepares the form for the next new order: a fresh default ID, the ID field editable
		// again and the persisted sex restored.
		newOrderId.setText(getDefaultPatientId());
		setNameFieldEnabled(true);
		restoreSexSelection();
		if (AppSettings.getInstance().isPatientNameShown()) {
			etFirstName.setText(null);
			etSecondName.setText(null);
		} else {
			newOrderName2.setText(null);
		}
		// In birth-date mode the hint shows today's date in the configured format as an example.
		if (AppSettings.getInstance().getPatientAge() != 0) {
			newOrderAge.setHint(DateUtil.formatDateForSetting(
					AEcgOrderActivity.this, new Date()));
			newOrderAge.setText(null);
		} else {
			newOrderAge.setText(null);
		}
		etApplyOffice.setText(null);
		etBedNumber.setText(null);
		etFormNumber.setText(null);
		etExtraOne.setText(null);
		etExtraTwo.setText(null);
		etBpHigh.setText(null);
		etBpLow.setText(null);
		raceIndex = 0;
		updateRaceText();
		etPharmacist.setText(null);
		etCustom.setText(null);
		ageUnitSpinner.setSelection(0);
		// Resetting the label makes the next OK press count as a new order in submitOrder's check.
		okButton.setText(R.string.login_ok);
		if (!newOrderId.hasFocus()) {
			newOrderId.requestFocus();
			newOrderId.setFocusable(true);
		}
		setFormEnabled(true);

	}

	/**
	 * 从列表中删除选中的项目
	 * 
	 * @param itemList
	 *            选中项目列表
	 */
	void deleteOrders(ArrayList<OrderItemInfo> itemList) {
		// 从列表中删除记录
		orderList.removeAll(itemList);

		ArrayList<String> orderIDlist = new ArrayList<String>();
		for (OrderItemInfo item : itemList) {
			orderIDlist.add(item.getOrderUUID());
		}
		// 从dao中删除记录
		if (orderIDlist != null && orderIDlist.size() > 0) {
			// Orders are deleted from the database by UUID only when at least one was selected.
			orderDao.deleteOrders(orderIDlist.toArray(new String[orderIDlist
					.size()]));
		}
		// 从patient_info表中删除没有其他记录的病人
		try {
			List<String> pids = new ArrayList<String>();
			for (OrderItemInfo orderInfo : itemList) {
				String patid = orderInfo.getPatID();
				long count1 = orderDao.countOrdersByPatient(patid);
				long count2 = orderDao.countExamsByPatient(patid);
				if (count1 == 0 && count2 == 0) {
					pids.add(patid);
				}
			}
			patientDao.deletePatients(pids.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// searchFiltered is true while a search filter is shown. In that case the deleted items are removed
		// only from the filtered view, and all check marks are reset so the indexes stay aligned
		// with displayList.
		if (searchFiltered) {
			if (displayList.size() > 0) {
				displayList.removeAll(itemList);
				checkedMap.clear();
				// 将列表中selecteditem设为未删除状态
				for (int i = 0; i < displayList.size(); i++) {
					checkedMap.put(i, false);
				}
			}
		} else {
			// Without a filter the view is simply rebuilt from the updated full list.
			refreshOrderList(orderList);
		}
	}

	void setFormEnabled(boolean enabled) {

		// Toggles whichever name field is in use for the current name mode.
		if (!AppSettings.getInstance().isPatientNameShown()) {
			newOrderName2.setEnabled(enabled);
		} else {
			etFirstName.setEnabled(enabled);
			etSecondName.setEnabled(enabled);
		}

		// The age field is toggled only when the age setting is 1.
		if (AppSettings.getInstance().getPatientAge() == 1) {
			newOrderAge.setEnabled(enabled);
			newOrderAge.setClickable(enabled);
		}
		int count = newOrderSex.getChildCount();
		int sex = newOrderSex.getCheckedRadioButtonId();
		// While the neutral sex button is checked, all sex buttons stay enabled whatever the
		// argument is.
		if (sex == R.id.pat_sex_n) {
			for (int i = 0; i < count; i++) {
				newOrderSex.getChildAt(i).setEnabled(true);
			}
		} else {
			for (int i = 0; i < count; i++) {
				newOrderSex.getChildAt(i).setEnabled(enabled);
			}
		}
	}

	private void setFirstErrorField(EditText[] tempInput, EditText newInput) {
		if (tempInput[0] == null) {
			tempInput[0] = newInput;
		}
	}

	private void initAdapters() {
		// The adapter holds the same displayList and checkedMap instances, so refreshOrderList
		// clears and refills them instead of assigning new lists.
		listAdapter = new PatientListAdapter(this, displayList, checkedMap);
		orderListView.setAdapter(listAdapter);
		orderListView.setOnCreateContextMenuListener(this);
		// The adapter wraps this list directly, so later changes to autoNames appear in the
		// dropdown.
		autoNames = new ArrayList<String>(1000);
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, autoNames);
		autoComplete.setAdapter(mAdapter);
		mAdapter.setNotifyOnChange(true);
		autoComplete.setDropDownHeight(200);
		autoComplete.setThreshold(0);
		// Row clicks go to OrderItemClickListener, while long presses open the context menu
		// registered above.
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	/**
	 * 关闭新建，播放动画并隐藏病人信息
	 */
	void hideList(TextView toggleText) {
		// The form views are hidden at once; only the list and search bar slide up from one of
		// their own heights below over 500 ms.
		Animation am = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		am.setDuration(500);
		newOrderLayout.setVisibility(View.GONE);
		newOrderTable.setVisibility(View.GONE);
		newOrderOkLayout.setVisibility(View.GONE);
		orderListView.setAnimation(am);
		newOrderSearchLayout.setAnimation(am);

		secondNameLayout.requestFocus();
		secondNameLayout.setFocusable(true);
	}

	/**
	 * 将病人信息和等待单信息存入数据库
	 * 
	 * @param patInfo
	 *            病人信息
	 * @param orderInfo
	 *            等待单信息
	 */
	private void saveOrder(PatInfo patInfo, OrderInfo orderInfo) {
		// Nothing is written in demo mode; the patient is saved before the order, and a failure is
		// only printed while the in-memory list keeps the new entry.
		if (AppSettings.getInstance().getDemo() == 0) {
			try {
				patientDao.savePatient(patInfo);
				orderDao.saveOrder(orderInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startDownload(QueryParams queryRequest) {
		if (queryTask != null) {
			queryTask = null;
		}
		// Only the newest task is referenced, which is the one the interrupt button cancels.
		queryTask = new OrderQueryTask(this, queryRequest);
		new Thread(queryTask).start();
	}

	void startSocketThread(String str) {
		// A new ReportParser is created for each sync run before the task thread starts.
		parser = new ReportParser();
		if (syncTask != null) {
			syncTask = null;
		}
		syncTask = new OrderSyncTask(this, str);
		new Thread(syncTask).start();
	}

	private void startSaveThread(ArrayList<OrderItemInfo> itemList) {
		if (saveTask != null) {
			saveTask = null;
		}
		saveTask = new OrderListUpdater(this, itemList);
		new Thread(saveTask).start();
	}

	final void loadOrders() {
		new Thread(new LoadOrdersRunnable(this)).start();
	}

	void sendHandlerMessage(int what) {
		// The message is queued and handled later on the handler's thread, not run inline.
		Message message = handler.obtainMessage();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * 用给定列表刷新displayList，并清空选中状态
	 */
	void refreshOrderList(ArrayList<OrderItemInfo> orderList2) {
		// Works even when given orderList itself, since displayList is a separate list; three
		// items give checkedMap {0:false, 1:false, 2:false}.
		displayList.clear();
		displayList.addAll(orderList2);
		checkedMap.clear();
		for (int i = 0; i < displayList.size(); i++) {
			checkedMap.put(i, false);
		}
	}

	private void loadIntentData() {
		// An "order" extra means the screen opens in edit mode for that order.
		OrderItemInfo item = (OrderItemInfo) getIntent().getSerializableExtra("order");
		initAgeUnitSpinner();
		hideNameFieldsIfNeeded();
		setupBirthField();
		restoreNewSampleCheck();
		etApplyOffice.setText(null);
		// The department, physician and technician fields start from the stored defaults, while
		// the applying office starts empty.
		etExamOffice.setText(AppSettings.getInstance().getPatExamOff());
		etDoctorName.setText(AppSettings.getInstance().getPatDoctor());
		etTecName.setText(AppSettings.getInstance().getPatTechnician());
		if (item != null) {
			fillPatInfo(null, null, item);
			// The update label, UUID and server ID make the next submit replace this order instead
			// of adding a new one.
			okButton.setText(R.string.pat_info_update);
			// 订单UUID
			orderUuid = item.getOrderUUID();
			serverId = item.getServerID();
			NoOpSink.ignore("orderUUID: " + orderUuid);
		} else {
			newOrderId.setText(getDefaultPatientId());
			restoreSexSelection();
			updateRaceText();
		}
		// The touch listener is placed on the window's root view so it sees touches anywhere on
		// the screen.
		getWindow().getDecorView().setOnTouchListener(
				new OrderTouchListener(this));
	}

	private void restoreNewSampleCheck() {
		// The flag is stored as the string "true" or "false", and defaults to unchecked when
		// nothing is stored.
		String newStr = AppSettings.getInstance().getString2("pat_new_sample",
				"false", AppSettings.persistMode);
		boolean newFlag = Boolean.parseBoolean(newStr);
		if (newFlag) {
			collectBox.setChecked(true);
		} else {
			collectBox.setChecked(false);
		}
	}

	private void restoreSexSelection() {
		int sex = newOrderSex.getCheckedRadioButtonId();
		// When no button is checked, the neutral button's ID is the default used if nothing is
		// persisted.
		if (sex <= -1) {
			sex = R.id.pat_sex_n;
		}
		sex = Integer.parseInt(AppSettings.getInstance().getString2(
				"pat_order_sex", sex + "", AppSettings.persistMode));
		newOrderSex.check(sex);
	}

	private void initAgeUnitSpinner() {
		// The spinner position is used directly as the age unit code: parseAge reads the position
		// and fillPatInfo selects it from the stored unit.
		TypedArray ta = AppSettings.getInstance().obtainArray(
				R.array.pat_ageunit_value);
		String[] ageUnitValue = new String[ta.length()];
		for (int i = 0; i < ageUnitValue.length; i++) {
			ageUnitValue[i] = ta.getString(i);
		}
		unitAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ageUnitValue);
		unitAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageUnitSpinner.setAdapter(unitAdapter);
		ageUnitSpinner.setSelection(0);
		ageUnitSpinner.setOnItemSelectedListener(new AgeUnitSelectListener(
				this));
	}

	private void hideNameFieldsIfNeeded() {
		// In split-name mode the single name row is hidden and the first and second name rows are
		// shown.
		if (AppSettings.getInstance().isPatientNameShown()) {
			newOrderName.setVisibility(View.GONE);
			newOrderName2.setVisibility(View.GONE);
			findViewById(R.id.pat_name_text_linear).setVisibility(View.GONE);
			findViewById(R.id.pat_name_linear).setVisibility(View.GONE);
			firstNameLayout.setVisibility(View.VISIBLE);
			secondNameLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setupBirthField() {
		// In birth-date mode the unit spinner is hidden and the keyboard is suppressed; clicks and
		// focus on the field go to the listeners below.
		if (AppSettings.getInstance().getPatientAge() != 0) {
			ageUnitSpinner.setVisibility(View.GONE);
			ageLabel.setText(R.string.pat_info_birth);
			newOrderAge.setHint(DateUtil.formatDateForSetting(
					AEcgOrderActivity.this, new Date()));
			newOrderAge.setInputType(InputType.TYPE_NULL);
			newOrderAge.setOnClickListener(new OrderClickListener(this));
			newOrderAge.setOnFocusChangeListener(new OrderFocusListener(this));
		}
	}

	final void fillPatInfo(OrderInfo orderInfo, PatInfo patientInfo, OrderItemInfo item) {
		// Does nothing when both orderInfo and item are null; when an order and a patient are both
		// given, they are merged into a new item first.
		if (orderInfo != null || item != null) {
			if (orderInfo != null && patientInfo != null) {
				item = new OrderItemInfo(patientInfo.getPatID(),
						patientInfo.getPatName(), patientInfo.getPatSex(), patientInfo.getPatBirthday(),
						orderInfo.getOrderUUID(), orderInfo.getOrderID(), orderInfo.getExamRoom(),
						orderInfo.getRefPhysician(), orderInfo.getRequestRoom(), orderInfo.getTechnician(),
						orderInfo.getPhysician(), orderInfo.getOrderDate(), orderInfo.getExamStatus(),
						orderInfo.getServerID(), orderInfo.getPatBedNumber(), orderInfo.getPatAge(),
						orderInfo.getPatAgeUnit(), orderInfo.getPatHeight(), orderInfo.getPatWeight(),
						orderInfo.getPatHeightUnit(), orderInfo.getPatWeightUnit(), orderInfo.getPatHighBloodPresure(),
						orderInfo.getPatLowBloodPresure(), orderInfo.getPatBloodPresureUnit(), orderInfo.getPatRace(),
						orderInfo.getPatPharmarcy(), orderInfo.getPatUserCustomLable(), orderInfo.getPatBedNumber());
			}
			newOrderId.setText(item.getPatID());
			if (!StringUtils.isBlank(item.getPatID())) {
				// A non-blank, purely alphanumeric ID such as "AB12" locks the ID field; an ID
				// like "AB-12", or a blank one, stays editable.
				if (item.getPatID().matches("[0-9a-zA-Z]+")) {
					setNameFieldEnabled(false);
				} else {
					setNameFieldEnabled(true);
				}
			} else {
				setNameFieldEnabled(true);
			}
			if (!AppSettings.getInstance().isPatientNameShown()) {
				// The single name field shows the stored name with its first separator removed;
				// split-name mode splits it into given name and surname.
				String brokenName = StringUtils.stripFirstSeparator(item.getPatName());
				newOrderName2.setText(brokenName);
			} else {
				String[] names = StringUtils.splitNameAndSurname(item.getPatName());
				etFirstName.setText(names[0].trim());
				etSecondName.setText(names[1].trim());
			}
			int sexCode = item.getPatSex();
			int sexid;
			if (sexCode == 0) {
				sexid = R.id.pat_sex_m;
			} else if (sexCode == 1) {
				sexid = R.id.pat_sex_f;
			} else {
				sexid = R.id.pat_sex_n;
			}
			newOrderSex.check(sexid);
			if (AppSettings.getInstance().getPatientAge() == 0) {
				// A null or zero stored age leaves the field blank; a null unit selects position
				// 0.
				if (item.getPatAge() != null && item.getPatAge().intValue() != 0) {
					newOrderAge.setText(item.getPatAge() + "");
				} else {
					newOrderAge.setText(null);
				}
				ageUnitSpinner.setSelection(item.getPatAgeUnit() == null ? 0
						: item.getPatAgeUnit().intValue());
			} else {
				Date birth = item.getPatBirthday();
				if (birth != null) {
					newOrderAge.setText(DateUtil.formatDateForSetting(
							AEcgOrderActivity.this, birth));
				} else {
					newOrderAge.setText(null);
				}
			}
			applyDeptName = item.getRequestRoom();
			etApplyOffice.setText(applyDeptName);
			bedNumber = item.getPatBedNumber();
			etBedNumber.setText(bedNumber);
			applyNumber = item.getOrderID();
			etFormNumber.setText(item.getOrderID());
			examDeptName = item.getExamRoom();
			etExamOffice.setText(examDeptName);
			techName = item.getTechnician();
			etTecName.setText(techName);
			doctorName = item.getPhysician();
			etDoctorName.setText(doctorName);
			extraValueOne = item.getPatHeight();
			extraCodeOne = item.getPatHeightUnit();
			etExtraOne.setText(extraValueOne);
			extraValueTwo = item.getPatWeight();
			extraCodeTwo = item.getPatWeightUnit();
			etExtraTwo.setText(extraValueTwo);
			bpCode = item.getPatBloodPresureUnit();
			// When the stored pressure unit differs from the configured one, the shown values are
			// converted by the form builder while bpHighValue and bpLowValue keep the stored raw
			// values; a null unit clears both fields.
			if (bpCode != null
					&& !bpCode.equals(patientSettings.getBloodPressureUnit())) {
				bpHighValue = item.getPatHighBloodPresure();
				etBpHigh.setText(formBuilder.convertBloodPressure(bpCode,
						bpHighValue));
				bpLowValue = item.getPatLowBloodPresure();
				etBpLow.setText(formBuilder.convertBloodPressure(bpCode,
						bpLowValue));
			} else {
				if (bpCode != null) {
					bpLowValue = item.getPatLowBloodPresure();
					etBpLow.setText(bpLowValue);
					bpHighValue = item.getPatHighBloodPresure();
					etBpHigh.setText(bpHighValue);
				} else {
					etBpHigh.setText("");
					etBpLow.setText("");
				}

			}
			raceIndex = item.getPatRace();
			updateRaceText();
			pharmacyName = item.getPatPharmarcy();
			etPharmacist.setText(item.getPatPharmarcy());
			customLabel = item.getPatUserCustomLable();
			customValue = item.getPatUserCustomValue();
			// The custom value is shown only when the currently configured custom label equals the
			// label stored with the order.
			if (patientSettings.hasUserCustom()
					&& !TextUtils.isEmpty(patientSettings.getUserCustom())
					&& patientSettings.getUserCustom().equals(item.getPatUserCustomLable())) {
				etCustom.setText(customValue);
			}
		}
	}

	void confirmExitOrder(OrderItemInfo orderInfo) {
		hideKeyboard();
		// The form is filled with the found patient before the confirmation appears, so the user
		// sees what would be reused.
		fillPatInfo(null, null, orderInfo);
		DialogUtil.showConfirmDialog(this, R.string.order_info_exit_title,
				new OrderResultCallback(this, orderInfo));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BarCodeResult result = new BarCodeResult();
		// Only a successful scan is handled, and its extras must be present.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String barCode = bundle.getString("result");
			String str = bundle.getString("barCodeFormat");
			NoOpSink.ignore(str + "------barCode----");
			// Linear barcode formats are only recorded in result; any other format is parsed as an
			// order form and fills the form as a new order.
			if (str.equals("UPC_A") || str.equals("UPC_E")
					|| str.equals("EAN_13") || str.equals("EAN_8")
					|| str.equals("RSS14") || str.equals("CODE_39")
					|| str.equals("CODE_93") || str.equals("CODE_128")
					|| str.equals("ITF")) {
				result.setFormat("ONE_CODE");
				result.setContent(barCode);
				result.setValid(true);
			} else {
				result.parse(barCode);
				orderUuid = null;
				serverId = null;
				okButton.setText(R.string.login_ok);
				Order_form form = result.getParsedData();
				OrderItemInfo scanned = new OrderItemInfo();
				scanned.setPatID(form.getPatient_id());
				scanned.setPatName(form.getPatient_name());
				// ReportUtils turns the scanned sex value into the same 0/1/2 codes used by the
				// radio buttons.
				scanned.setPatSex(ReportUtils.parseGenderCode(form.getSex()));
				scanned.setPatBirthday(form.getDate_of_birth());
				fillPatInfo(null, null, scanned);
				// fillPatInfo may have locked the ID field for an alphanumeric ID; a scanned order
				// keeps it editable.
				setNameFieldEnabled(true);
				if (TextUtils.isEmpty(form.getPatient_id())) {
					newOrderId.requestFocus();
					newOrderId.setFocusable(true);
				}
			}
		}
	}

	/**
	 * Despite the name, this toggles the patient ID field; when disabling it, focus moves to the
	 * name label or the given-name row, depending on name mode.
	 */
	private void setNameFieldEnabled(boolean enabled) {
		newOrderId.setEnabled(enabled);
		if (!enabled) {
			newOrderId.setFocusable(false);
			if (!AppSettings.getInstance().isPatientNameShown()) {
				newOrderName.requestFocus();
				newOrderName.setFocusable(true);
			} else {
				firstNameLayout.requestFocus();
				firstNameLayout.setFocusable(true);
			}
		} else {
			newOrderId.setFocusable(true);
			newOrderId.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.order_info_delete:
			ArrayList<OrderItemInfo> itemList = new ArrayList<OrderItemInfo>();
			// Checked positions from the adapter's map are turned into items of displayList, so
			// the map and displayList must still line up.
			for (Map.Entry<Integer, Boolean> entry : listAdapter.getCheckedMap()
					.entrySet()) {
				if (entry.getValue().booleanValue()) {
					itemList.add(displayList.get(entry.getKey().intValue()));
				}
			}
			if (itemList.size() > 0) {
				new TitledDialogBuilder(this)
						.setTitleResId(R.string.delete_seleted_title)
						.setNegativeButton(R.string.login_cancel,
								new EmptyClickListener(this))
						.setPositiveButton(R.string.login_ok,
								new DeleteOrdersListener(this, itemList))
						.create().show();
			} else {
				DialogUtil.showToast(this, R.string.order_nothing_selected);
			}
			break;
		case R.id.order_search_button_linear:
			hideKeyboard();
			// An empty search restores the full list and clears the filter flag; otherwise names
			// are put into display order and matched case-insensitively on substrings.
			String key = autoComplete.getText().toString().trim();
			if (key == null || "".equals(key)) {
				refreshOrderList(orderList);
				searchFiltered = false;
			} else {
				ArrayList<OrderItemInfo> temp = new ArrayList<OrderItemInfo>();
				for (int i = 0; i < orderList.size(); i++) {
					OrderItemInfo oi = orderList.get(i);
					String str = oi.getPatName();
					str = StringUtils.reorderNameParts(str);
					if (!StringUtils.isBlank(str)
							&& (str.equals(key) || str.toLowerCase().contains(
									key.toLowerCase().trim()))) {
						temp.add(oi);
					}
				}
				refreshOrderList(temp);
				searchFiltered = true;
			}
			// Message 1 is posted after either branch so the handler picks up the rebuilt
			// displayList.
			handler.sendMessage(handler.obtainMessage(1));
			break;
		case R.id.order_download:
			// Select-all is cleared first, then checks run in order: capacity, remote IP, network
			// connection, reachability; each failure posts its own handler message instead of
			// downloading.
			setSelectAllChecked(false);
			if (isRecordFull()) {
				DialogUtil.showToast(this, R.string.order_record_full);
			} else if (StringUtils.isBlank(AppSettings.getInstance()
					.getRemoteIp())) {
				handler.sendEmptyMessage(204);
			} else {
				NetworkUtil net = new NetworkUtil(AEcgOrderActivity.this);
				if (!net.isNetworkConnected()) {
					handler.sendEmptyMessage(201);
				} else if (!net.isNetworkReachable()) {
					handler.sendEmptyMessage(205);
				} else {
					QueryParams queryRequest = new QueryParams();
					// When the configured date filter gives a start date, the query covers that
					// date through today, both as yyyy-MM-dd; otherwise no date range is set.
					Date date = DateUtil.getDateByOffset(AppSettings.getInstance()
							.getDateFilter());
					if (date != null) {
						queryRequest.setStartDate(DateUtil.formatDate(date,
								"yyyy-MM-dd"));
						queryRequest.setEndDate(DateUtil.formatDate(
								new Date(), "yyyy-MM-dd"));
					}
					queryRequest.setOffice(AppSettings.getInstance()
							.getOrderOffice());
					NoOpSink.ignore(queryRequest.toString());
					// Old queued messages and any previous dialog are cleared before the new
					// dialog opens, and its interrupt button routes back to this method's
					// interrupt case.
					removeAllMessages();
					dismissProgressDialog();
					downloadDialog = new OrderDownloadDialog(this);
					downloadDialog.show();
					downloadDialog.getInterruptButton().setOnClickListener(
							this);
					startDownload(queryRequest);
				}
			}
			break;
		case R.id.interrupt:
			// Cancels the running query and closes the dialog, clearing queued messages only while
			// the dialog still exists.
			queryTask.cancel();
			if (downloadDialog != null) {
				removeAllMessages();
				dismissProgressDialog();
			}
			break;
		case R.id.order_ok:
			// 把数据保存到数据中
			if (orderUuid == null) {
				if (isRecordFull()) {
					DialogUtil.showToast(this, R.string.order_record_full);
				} else {
					OrderItemInfo orderItem = findExistingPatient();

					if (!pendingFlag && orderItem != null) {
						confirmExitOrder(orderItem);
					} else {
						submitOrder();
						pendingFlag = false;
					}
				}
			} else {
				submitOrder();
			}
			break;
		case R.id.order_cancel:
			hideKeyboard();
			// Cancelling returns the order passed in when the screen opened (possibly null) under
			// the key orderInfo, with RESULT_OK.
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderInfo", getIntent().getSerializableExtra("order"));
			it.putExtras(bundle);
			setResult(Activity.RESULT_OK, it);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		hideKeyboard();
		// Item IDs 1 to 3 must match the cases in onContextItemSelected.
		menu.add(0, 1, 0, R.string.pat_orderinfo_sample);
		menu.add(0, 2, 0, R.string.pat_orderinfo_edit);
		menu.add(0, 3, 0, R.string.pat_orderinfo_delete);
		menu.setHeaderTitle(R.string.pat_orderinfo_operate);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			// Opens the selected order in AEcgActivity and closes this screen.
			OrderItemInfo orderInfo = displayList.get(menuInfo.position);

			Intent intent = new Intent(AEcgOrderActivity.this,
					AEcgActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderInfo", orderInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, -1);
			finish();
			return true;
		case 2:
			// Editing first expands a collapsed form and stores that state, then loads the order
			// and sets the update label so the next submit replaces it.
			if (isInfoDisplayed()) {
				showList((TextView) findViewById(R.id.order_listopen_text));
				infoDisplayed = false;
				savePatInfoDisplay(infoDisplayed);
			}
			OrderItemInfo editItem = displayList.get(menuInfo.position);
			orderUuid = editItem.getOrderUUID();
			serverId = editItem.getServerID();

			fillPatInfo(null, null, editItem);
			okButton.setText(R.string.pat_info_update);

			return true;
		case 3:
			// Deletion is confirmed first; the listener receives menuInfo to know which row was
			// chosen.
			new TitledDialogBuilder(AEcgOrderActivity.this)
					.setTitleResId(R.string.delete_seleted_title)
					.setNegativeButton(R.string.login_cancel,
							new NoOpClickListener(this))
					.setPositiveButton(R.string.login_ok,
							new ContextDeleteListener(this, menuInfo)).create()
					.show();

			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void setSelectAllChecked(boolean value) {
		// The select-all listener is registered on this box, so changing it from code also fires
		// OrderCheckAllListener.
		selectAllBox.setChecked(value);

	}

	final void reloadAutoComplete() {
		// The list is refilled in place from the database so the autocomplete adapter, which wraps
		// it, sees the new names.
		autoNames.clear();
		List<String> temp = orderItemDao.getPatientNames();
		autoNames.addAll(temp);
	}

	final void updateDownloadProgress(int progress) {
		if (downloadDialog != null) {
			synchronized (downloadDialog) {
				// Checks that the dialog is still showing under the lock, since a cancel may close
				// it while this call is waiting.
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.showError(progress);
				}
			}
		}
	}

	private void initLayoutWidths() {
		leftLayout = (LinearLayout) findViewById(R.id.tableRow1_left_linear);
		rightLayout = (LinearLayout) findViewById(R.id.tableRow1_right_linear);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Each half gets half the screen width with integer division, so 801 pixels gives 400 and
		// 400.
		int width = windowManager.getDefaultDisplay().getWidth();
		TableRow.LayoutParams leftParams = (TableRow.LayoutParams) leftLayout.getLayoutParams();
		leftParams.width = width / 2;
		TableRow.LayoutParams rightParams = (TableRow.LayoutParams) rightLayout.getLayoutParams();
		rightParams.width = width / 2;
		leftLayout.setLayoutParams(leftParams);
		rightLayout.setLayoutParams(rightParams);
	}

	/**
	 * Must run after initView, since every view used here has to be found first.
	 */
	private void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchButtonLayout.setOnClickListener(this);
		barcodeButton = (Button) findViewById(R.id.barcode_search);
		barcodeButton.setOnClickListener(new BarCodeClickListener(this));
		newOrderId.setOnFocusChangeListener(new SearchFocusListener(this));
		etRace.setOnClickListener(new OrderClickListener2(this));
		etRace.setOnFocusChangeListener(new OrderFocusChangeListener(this));
		collectBox.setOnCheckedChangeListener(new NewSampleCheckListener(this));
	}

	final void showRaceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pat_race_dialog_title);
		// The current raceIndex is preselected; RaceSelectListener handles the choice.
		builder.setSingleChoiceItems(R.array.pat_race_array, raceIndex.intValue(), new RaceSelectListener(this));
		Dialog dialog = builder.create();
		dialog.setOnKeyListener(new KeyDismissListener(this));
		dialog.show();
	}

	private boolean isInfoDisplayed() {
		// Stored as a string; with nothing stored the value is false, so the form starts expanded.
		return Boolean.parseBoolean(AppSettings.getInstance()
				.getString2("pat_info_display", "false", AppSettings.persistMode));
	}

	void savePatInfoDisplay(boolean displaySetting) {
		AppSettings.getInstance().putValueInMode("pat_info_display", Boolean.toString(displaySetting), AppSettings.persistMode);
	}

	private void updateRaceText() {
		// The race text comes from the race array at raceIndex, and only when race is enabled.
		if (patientSettings.hasRace()) {
			etRace.setText(AppSettings.getInstance().getArrayItem(R.array.pat_race_array, raceIndex.intValue()));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The adapter is told to redraw after the screen comes back, since the lists may have
		// changed while it was stopped.
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((RadioButton) findViewById(R.id.pat_sex_m)).setText(R.string.pat_sex_male);
		((RadioButton) findViewById(R.id.pat_sex_f)).setText(R.string.pat_sex_female);
		((RadioButton) findViewById(R.id.pat_sex_n)).setText(R.string.pat_sex_no);
		if (collectBox != null) {
			collectBox.setText(R.string.collectAfterNew);
		}
	}

	@Override
	protected void onStop() {
		// Outside demo mode 0, autoPatientId is handed to StringUtils before the activity stops.
		if (AppSettings.getInstance().getDemo() != 0) {
			StringUtils.formatAndStoreSerial(autoPatientId);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns the latest list copy of the order the screen was opened with, matched by
		// UUID, so edits made here are passed back; without an opening order no result is set. The
		// key is always consumed.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, AEcgActivity.class);
			OrderItemInfo intentInfo = (OrderItemInfo) getIntent()
					.getSerializableExtra("order");
			if (intentInfo != null) {
				OrderItemInfo tempOrder = intentInfo;
				for (int i = 0; i < orderList.size(); i++) {
					if (intentInfo.getOrderUUID().equals(orderList.get(i).getOrderUUID())) {
						tempOrder = orderList.get(i);
						break;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderInfo", tempOrder);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
