/*
 * Shows the order query dialog, fills it from OrderQueryPrefs, and on OK saves the inputs and
 * reports through QueryCallback. showQueryDialog must run first, since it looks up the views every
 * other method uses. Focus on a date field opens a date picker; focus on a dept field runs
 * DeptLoadTask, whose result opens a multi-choice dialog whose listeners share deptNames and
 * deptChecked with this class. Button clicks set confirmed, and onDismiss reads it to decide
 * between saving and just reporting.
 */
package com.dallatec.custom;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderQueryDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * Receives focus after pickers close, so a field's next focus fires onFocusChange again;
	 * package-private so the listener classes can reach it.
	 */
	ScrollView scrollView;
	private Spinner timeSpinner;
	EditText startTimeEdit;
	EditText endTimeEdit;
	private EditText patIdEdit;
	private EditText applyOffEdit;
	private EditText checkOfficeEdit;
	private ScreenMetrics screenMetrics;
	private AlertDialog dialog;
	/**
	 * Set by the button handler, read in onDismiss, and reset to false by each showQueryDialog.
	 */
	private boolean confirmed;
	Context context;
	public QueryCallback callback;

	/**
	 * DeptLoadTask reads the dept lists through this.
	 */
	SystemService deptRepository;

	public OrderQueryDialog(Context context, QueryCallback callback) {
		this.context = context;
		this.callback = callback;
		this.screenMetrics = new ScreenMetrics(context);
		this.deptRepository = RepositoryFactory.createSystemService(context);
	}

	/**
	 * 按时间类型恢复查询条件
	 */
	private void refreshTimeFields(int type) {
		// Id and dept names are reloaded from prefs on every call, so an unsaved edit in those
		// fields is replaced whenever the spinner selection changes.
		patIdEdit.setText(OrderQueryPrefs.getQueryId());
		applyOffEdit.setText(OrderQueryPrefs.getApplyOffName());
		checkOfficeEdit.setText(OrderQueryPrefs.getCheckOfficeName());

		// Type 5 restores the editable saved range; any other type puts
		// DateUtil.getDateByOffset(type), or today when that is null, in start and today in end,
		// and locks both fields.
		if (type != 5) {
			Date date = DateUtil.getDateByOffset(type);
			if (date == null) {
				date = new Date();
			}
			String startTime = DateUtil.formatDate(date, DateUtil.DATE_FORMAT);
			startTimeEdit.setText(startTime);
			String endTime = DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT);
			endTimeEdit.setText(endTime);
		} else {
			startTimeEdit.setText(OrderQueryPrefs.getStartTime());
			endTimeEdit.setText(OrderQueryPrefs.getEndTime());
		}

		if (type != 5) {
			startTimeEdit.setEnabled(false);
			endTimeEdit.setEnabled(false);
		} else {
			startTimeEdit.setEnabled(true);
			endTimeEdit.setEnabled(true);
		}
	}

	/**
	 * Names and check flags of the dept dialog last built by showDeptDialog; index i matches item
	 * i of the list it was given.
	 */
	public String[] deptNames = null;
	public boolean[] deptChecked = null;

	@SuppressWarnings("unchecked")
	void showDeptDialog(int type, Object data) {
		switch (type) {
		case R.id.query_applyOff:
			List<Req_dept_dict> reqDepts = (List<Req_dept_dict>) data;
			deptNames = new String[reqDepts.size()];
			deptChecked = new boolean[reqDepts.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = reqDepts.get(i).getDept_name();
				deptChecked[i] = false;
			}
			break;
		case R.id.query_checkOffice:
			List<Dept_dict> depts = (List<Dept_dict>) data;
			deptNames = new String[depts.size()];
			deptChecked = new boolean[depts.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = depts.get(i).getDept_name();
				deptChecked[i] = false;
			}
			break;
		}

		// Passing null as checked items shows every row unchecked, matching the all-false
		// deptChecked.
		new AlertDialog.Builder(context).setTitle(R.string.select_dept_title)
				.setMultiChoiceItems(deptNames, null, new DeptMultiChoiceListener2(this))
				.setPositiveButton(R.string.login_ok, new DeptConfirmListener2(this, type, data))
				.setNegativeButton(R.string.login_cancel, new DeptCancelListener2(this)).create().show();
	}

	/**
	 * Joins the checked depts into comma-separated names and codes, shows the names and saves both
	 * at once, before the query dialog is confirmed, so a later cancel keeps them. Depts A and B
	 * with codes 1 and 2 give "A,B" and "1,2". Null or empty flags change nothing; no checked row
	 * clears the field and both prefs.
	 */
	void applyApplyOffSelection(boolean[] flags, List<Req_dept_dict> depts) {
		if (flags == null || flags.length <= 0)
			return;

		List<Req_dept_dict> selected = new ArrayList<Req_dept_dict>();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				selected.add(depts.get(i));
			}
		}

		StringBuffer nameBuffer = new StringBuffer("");
		StringBuffer codeBuffer = new StringBuffer("");
		if (selected.size() > 0) {
			for (int j = 0; j < selected.size(); j++) {
				nameBuffer.append(selected.get(j).getDept_name()).append(",");
				codeBuffer.append(selected.get(j).getDept_code()).append(",");
			}
			// Removes the trailing comma; the buffer holds at least one dept here.
			nameBuffer.deleteCharAt(nameBuffer.length() - 1);
			codeBuffer.deleteCharAt(codeBuffer.length() - 1);
			applyOffEdit.setText(nameBuffer.toString());
			OrderQueryPrefs.setApplyOffCode(codeBuffer.toString());
			OrderQueryPrefs.setApplyOffName(nameBuffer.toString());
		} else {
			applyOffEdit.setText("");
			OrderQueryPrefs.setApplyOffCode("");
			OrderQueryPrefs.setApplyOffName("");
		}
	}

	private void loadDepts(int type) {
		// A new task is created per call because an AsyncTask instance can be executed only once.
		new DeptLoadTask(this).execute(type);
	}

	private void showDatePicker(EditText editText) {
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the date resolveDate gives for this field.
		calendar.setTime(resolveDate(editText));
		DatePickerDialog dialog = new DatePickerDialog(context, new DateSetListener(this, editText),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setCanceledOnTouchOutside(false);
		// Replaces the picker's negative button so that cancelling also moves focus off the field.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getResources().getString(R.string.login_cancel),
				new DatePickerCancelListener(this));
		dialog.show();
	}

	/**
	 * Same steps as applyApplyOffSelection, applied to the check office field and its prefs.
	 */
	final void applyCheckOfficeSelection(boolean[] flags, List<Dept_dict> depts) {
		if (flags == null || flags.length <= 0)
			return;

		List<Dept_dict> selected = new ArrayList<Dept_dict>();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				selected.add(depts.get(i));
			}
		}

		StringBuffer nameBuffer = new StringBuffer("");
		StringBuffer codeBuffer = new StringBuffer("");
		if (selected.size() > 0) {
			for (int j = 0; j < selected.size(); j++) {
				nameBuffer.append(selected.get(j).getDept_name()).append(",");
				codeBuffer.append(selected.get(j).getDept_code()).append(",");
			}
			nameBuffer.deleteCharAt(nameBuffer.length() - 1);
			codeBuffer.deleteCharAt(codeBuffer.length() - 1);
			checkOfficeEdit.setText(nameBuffer.toString());
			OrderQueryPrefs.setCheckOfficeCode(codeBuffer.toString());
			OrderQueryPrefs.setCheckOfficeName(nameBuffer.toString());
		} else {
			checkOfficeEdit.setText("");
			OrderQueryPrefs.setCheckOfficeCode("");
			OrderQueryPrefs.setCheckOfficeName("");
		}
	}

	private void restoreTimeSelection() {
		// Spinner positions equal time types, so the saved type serves directly as the position.
		timeSpinner.setSelection(OrderQueryPrefs.getTimeType());
		refreshTimeFields(OrderQueryPrefs.getTimeType());
	}

	private void saveQueryInputs() {
		OrderQueryPrefs.setApplyOffName(applyOffEdit.getText().toString());
		OrderQueryPrefs.setCheckOfficeName(checkOfficeEdit.getText().toString());

		// Dates are saved only for type 5; other types are recomputed from today when read.
		if (OrderQueryPrefs.getTimeType() == 5) {

			OrderQueryPrefs.setStartTime(startTimeEdit.getText().toString());
			OrderQueryPrefs.setEndTime(endTimeEdit.getText().toString());
		}

		OrderQueryPrefs.setQueryId(patIdEdit.getText().toString());
	}

	public Date resolveDate(EditText edit) {
		Date d = null;
		// Reads the saved time type, which onItemSelected keeps in step with the spinner. For a
		// type other than 5 the end field gives today; for type 5 the field's text is parsed, and
		// a null result falls back to today.
		if (OrderQueryPrefs.getTimeType() != 5) {
			if (startTimeEdit.getId() == edit.getId()) {
				d = DateUtil.getDateByOffset(OrderQueryPrefs.getTimeType());
			}
			if (endTimeEdit.getId() == edit.getId()) {
				d = new Date();
			}
		} else {
			d = DateUtil.parseDate(edit.getText().toString(), DateUtil.DATE_FORMAT);
		}
		if (d == null) {
			d = new Date();
		}
		return d;
	}

	public void showQueryDialog() {
		int title = AppSettings.getInstance().isNetMode() ? R.string.file_net_query : R.string.file_native_query;
		View view = View.inflate(context, R.layout.net_orderquery_layout, null);
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setPositiveButton(R.string.login_ok, this)
				.setNegativeButton(R.string.login_cancel, this).create();
		
		// Width is the shorter screen side: 1920 by 1080 gives 1080, so the dialog fits in either
		// orientation.
		int screenW = screenMetrics.getScreenWidth();
		int screenH = screenMetrics.getScreenHeight();
		if (screenW > screenH) {
			screenW = screenH;
		}

		this.confirmed = false;
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new OrderQueryCancelListener(this));
		dialog.show();
		dialog.getWindow().setLayout(screenW, LayoutParams.WRAP_CONTENT);
		// Set after show(), so this listener handles every dismissal, including a cancel via the
		// back key. On that path confirmed stays false.
		dialog.setOnDismissListener(this);

		// Views are looked up after show, once the dialog's content, including the inflated view,
		// is installed.
		scrollView = (ScrollView) dialog.findViewById(R.id.order_query_mian_linear);
		timeSpinner = (Spinner) dialog.findViewById(R.id.order_query_datetime);
		startTimeEdit = (EditText) dialog.findViewById(R.id.order_query_startTime);
		endTimeEdit = (EditText) dialog.findViewById(R.id.order_query_endTime);
		patIdEdit = (EditText) dialog.findViewById(R.id.order_query_pat_id);
		applyOffEdit = (EditText) dialog.findViewById(R.id.order_query_applyOff);
		checkOfficeEdit = (EditText) dialog.findViewById(R.id.order_query_checkOffice);
		
		startTimeEdit.setOnFocusChangeListener(this);
		endTimeEdit.setOnFocusChangeListener(this);
		// In local mode the dept fields get no focus listener, so no dept list is ever loaded.
		if (!AppSettings.getInstance().isLocalMode()) {
			applyOffEdit.setOnFocusChangeListener(this);
			checkOfficeEdit.setOnFocusChangeListener(this);
		}
		timeSpinner.setOnItemSelectedListener(this);
		restoreTimeSelection();
	}

	public void dismissQueryDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			this.confirmed = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.confirmed = false;
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only OK sets confirmed; Cancel and the back key both report false without saving.
		if (this.confirmed) {
			saveQueryInputs();
			this.callback.onResult(true);
		} else {
			this.callback.onResult(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus is ignored; each field that gains focus starts its own picker or loader.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.order_query_startTime:
				showDatePicker(startTimeEdit);
				break;
			case R.id.order_query_endTime:
				showDatePicker(endTimeEdit);
				break;
			case R.id.order_query_applyOff:
				loadDepts(R.id.query_applyOff);
				break;
			case R.id.order_query_checkOffice:
				loadDepts(R.id.query_checkOffice);
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored before the fields refresh, so resolveDate and saveQueryInputs see
		// the new type.
		OrderQueryPrefs.setTimeType(position + "");
		refreshTimeFields(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
