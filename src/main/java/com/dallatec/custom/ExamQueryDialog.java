/*
 * Shows an exam query filter dialog, fills it from the values saved in QueryPrefs, and writes the
 * edited filters back when the user confirms. show2 builds the dialog and must run first, since it
 * looks up every view and attaches this object as the listener for focus, checkbox, spinner,
 * button and dismiss events. Focusing a date or department field opens a date picker or starts a
 * DeptListLoadTask, and the helper listener classes reach back through the package-private fields.
 * The OK button captures the patient id and times and sets confirmed; onDismiss then saves them
 * and reports the outcome to callback.
 */
package com.dallatec.custom;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.DateUtil;
import com.dallatec.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExamQueryDialog implements DialogInterface.OnClickListener , DialogInterface.OnDismissListener , View.OnFocusChangeListener , AdapterView.OnItemSelectedListener , CompoundButton.OnCheckedChangeListener{

	private ScreenMetrics screenSize;
	private EditText applyOffInput;
	private EditText checkOfficeInput;
	private Spinner examTimeSpinner;
	private EditText patientIdInput;
	private CheckBox examedBox;
	private CheckBox fixedBox;
	private CheckBox diagnosedBox;
	private CheckBox verifiedBox;
	private CheckBox consultedBox;
	private CheckBox consultingBox;
	
	EditText startTimeInput;
	EditText endTimeInput;
	Context context;
	ScrollView contentScroll;
	/**
	 * These hold the item labels and tick flags of the department picker that is currently open.
	 * showDeptDialog rebuilds them, and they are indexed like the loaded list.
	 */
	public String[] deptNames = null;
	public boolean[] deptChecked = null;

	SystemService examDeptService;

	/**
	 * Each holds the status code of its ticked checkbox, or null when the box is unticked;
	 * onDismiss joins the non-null codes for saving.
	 */
	private String examedValue;
	private String consultingValue;
	private String consultedValue;
	private String fixedValue;
	private String diagnosedValue;
	private String verifiedValue;
	/**
	 * The OK button handler captures these values, and onDismiss saves them.
	 */
	private String patientIdText;
	private String startTimeValue;
	private String endTimeValue;
	/**
	 * Position of the time range spinner. At 0 the OK handler stores an empty time range; at 5 the
	 * date fields become editable.
	 */
	private int selectedIndex = 0;
	private AlertDialog dialog;
	public ExamQueryCallback callback;
	/**
	 * Set by the button handler and read by onDismiss to choose between saving and reporting
	 * false.
	 */
	private boolean confirmed;
	
	
	public ExamQueryDialog( Context context, ExamQueryCallback callback ){
		this.context = context;
		this.callback = callback;
		screenSize = new ScreenMetrics(context);
		examDeptService = RepositoryFactory.createSystemService(context);
	}
	
	/**
	 * Runs the department load in the background; the field's view id also serves as the request
	 * type.
	 */
	private void loadDepartments( int source ){
		DeptListLoadTask task = new DeptListLoadTask( this );
		task.execute( new Integer[]{ source } );
	}

	
	/**
	 * Builds the picker labels from the list in order and resets every tick to false, so index i
	 * in the picker, in deptChecked and in the list all refer to the same department. Passing null
	 * as the checked items opens the picker with nothing ticked, even if a selection was saved
	 * earlier.
	 */
	void showDeptDialog(int source, Object arrays) {

		switch (source) {
		case R.id.query_applyOff:
			List<Req_dept_dict> apons = (List<Req_dept_dict>) arrays;
			deptNames = new String[apons.size()];
			deptChecked = new boolean[apons.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = apons.get(i).getDept_name();
				deptChecked[i] = false;
			}
			break;
		case R.id.query_checkOffice:
			List<Dept_dict> offices = (List<Dept_dict>) arrays;
			deptNames = new String[offices.size()];
			deptChecked = new boolean[offices.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = offices.get(i).getDept_name();
				deptChecked[i] = false;
			}
			break;
		}

		new AlertDialog.Builder(context).setTitle(R.string.select_dept_title)
				.setMultiChoiceItems(deptNames, null, new DeptMultiChoiceListener(this))
				.setPositiveButton(R.string.login_ok, new DeptConfirmListener(this, source, arrays))
				.setNegativeButton(R.string.login_cancel, new DeptCancelListener(this)).create()
				.show();
	}
	
	/**
	 * Opens the picker on the date already in the field. Touches outside it don't close it, and
	 * its cancel button restores focus like the other sub-dialogs do.
	 */
	private void showDatePicker( EditText input) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( DateUtil.parseDate(input.getText().toString() , DateUtil.DATE_FORMAT ) );
		DatePickerDialog datePicker = new DatePickerDialog(context,
				new ExamQueryDateListener(this, input), calendar
						.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar
						.get(Calendar.DAY_OF_MONTH));
		datePicker.setCanceledOnTouchOutside(false);
		datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(
				R.string.login_cancel), new ExamQueryDateCancelListener(this));

		datePicker.show();
	}
	
	
	/**
	 * Turns the confirmed ticks into comma-joined names and codes, shows the names in the field
	 * and saves both right away, before the query dialog's own OK. For example, ticks on items 0
	 * and 2 with names A and C and codes 01 and 03 give "A,C" and "01,03". No ticks clears the
	 * field and both saved values; a null or empty array changes nothing.
	 */
	void applyRequestDepts (boolean[] chooseItems,
			List<Req_dept_dict> offices) {
		if (chooseItems != null && chooseItems.length > 0) {
			List<Req_dept_dict> selectedDepts = new ArrayList();

			for (int i = 0; i < chooseItems.length; i++) {
				if (chooseItems[i]) {
					selectedDepts.add(offices.get(i));
				}
			}

			StringBuffer deptNames = new StringBuffer("");
			StringBuffer deptCodes = new StringBuffer("");

			if (selectedDepts.size() > 0) {
				for (int i = 0; i < selectedDepts.size(); i++) {
					deptNames.append(selectedDepts.get(i).getDept_name())
							.append(",");
					deptCodes.append(selectedDepts.get(i).getDept_code())
							.append(",");
				}

				// Drops the trailing comma the loop leaves behind.
				deptNames.deleteCharAt(deptNames.length() - 1);
				deptCodes.deleteCharAt(deptCodes.length() - 1);
				applyOffInput.setText(deptNames.toString());
				QueryPrefs.setApplyOffCode(deptCodes.toString());
				QueryPrefs.setApplyOffName(deptNames.toString());
			} else {
				applyOffInput.setText("");
				QueryPrefs.setApplyOffCode("");
				QueryPrefs.setApplyOffName("");
			}
		}
	}
	
	/**
	 * For any position other than 5, the start comes from DateUtil.getDateByOffset and falls back
	 * to now when that returns null. The end is set to now and both fields are locked.
	 */
	private void updateDateRange( int offset ){
		
		Date startTime = null;
		Date now = null;
		// index 5 is the custom range: restored from the saved query and editable
		if( offset!=5 ){
			startTime = DateUtil.getDateByOffset(offset);
			if( startTime==null ){
				startTime = new Date();
			}
			now = new Date();
			startTimeInput.setText( DateUtil.formatDate(startTime, DateUtil.DATE_FORMAT) );
			endTimeInput.setText( DateUtil.formatDate(now, DateUtil.DATE_FORMAT) );
		}else{
			// Saved times are in DATETIME_FORMAT and are converted to DATE_FORMAT for display.
			startTimeInput.setText( DateUtil.formatDate( DateUtil.parseDate( QueryPrefs.getStartTime(),DateUtil.DATETIME_FORMAT ),DateUtil.DATE_FORMAT ) );
			endTimeInput.setText( DateUtil.formatDate( DateUtil.parseDate( QueryPrefs.getEndTime(),DateUtil.DATETIME_FORMAT ),DateUtil.DATE_FORMAT ) );
		}

		if( offset!=5 ){
			startTimeInput.setEnabled(false);
			endTimeInput.setEnabled(false);
		}else{
			startTimeInput.setEnabled(true);
			endTimeInput.setEnabled(true);
		}
	}



	/**
	 * Works the same way as applyRequestDepts, but for the examining department field and its own
	 * QueryPrefs keys.
	 */
	final void applyCheckDepts( boolean[] chooseItems,List<Dept_dict> offices ){
		if (chooseItems != null && chooseItems.length > 0) {
			List<Dept_dict> selectedDepts = new ArrayList();

			for (int i = 0; i < chooseItems.length; i++) {
				if (chooseItems[i]) {
					selectedDepts.add(offices.get(i));
				}
			}

			StringBuffer deptNames = new StringBuffer("");
			StringBuffer deptCodes = new StringBuffer("");

			if (selectedDepts.size() > 0) {
				for (int i = 0; i < selectedDepts.size(); i++) {
					deptNames.append(selectedDepts.get(i).getDept_name())
							.append(",");
					deptCodes.append(selectedDepts.get(i).getDept_code())
							.append(",");
				}

				deptNames.deleteCharAt(deptNames.length() - 1);
				deptCodes.deleteCharAt(deptCodes.length() - 1);

				checkOfficeInput.setText(deptNames.toString());
				QueryPrefs.setCheckOffCode(deptCodes.toString());
				QueryPrefs.setCheckOffName(deptNames.toString());
			} else {
				checkOfficeInput.setText("");
				QueryPrefs.setCheckOffCode("");
				QueryPrefs.setCheckOffName("");
			}

		}
	}
	
	
	/**
	 * Fills the newly found views from QueryPrefs. It runs after the listeners are attached, so
	 * setChecked here also fires onCheckedChanged; the block further down sets the same values
	 * directly.
	 */
	private void restoreSelections(){
		
		patientIdInput.setText( QueryPrefs.getPatientId() );
		
		selectedIndex = QueryPrefs.getQueryTime();
		examTimeSpinner.setSelection(selectedIndex);
		
		updateDateRange(selectedIndex);
		
		applyOffInput.setText( QueryPrefs.getApplyOffName() );
		
		checkOfficeInput.setText( QueryPrefs.getCheckOffName() );

		String statusWords = QueryPrefs.getExamStatus();
		String consultStatus = QueryPrefs.getConsultStatus();

		// Boxes are matched by substring on the saved comma list, so "2,6" ticks the examed and
		// diagnosed boxes.
		if (statusWords.contains("2")) {
			examedBox.setChecked(true);
		}
		if (statusWords.contains("3")) {
			fixedBox.setChecked(true);
		}
		if (statusWords.contains("6")) {
			diagnosedBox.setChecked(true);
		}
		if (statusWords.contains("7")) {
			verifiedBox.setChecked(true);
		}
		
		if (consultStatus.contains("CONSULTED")) {
			consultedBox.setChecked(true);
		}

		if (consultStatus.contains("CONSULTING")) {
			consultingBox.setChecked(true);
		}
		
		
		//查询类型Checkbox值恢复
		if( examedBox.isChecked() ){
			examedValue = "2";
		}
		
		if( fixedBox.isChecked() ){
			fixedValue = "3";
		}
		
		if( diagnosedBox.isChecked() ){
			diagnosedValue = "6";
		}
		
		if( verifiedBox.isChecked() ){
			verifiedValue = "7";
		}
		
		if( consultedBox.isChecked() ){
			consultedValue = "CONSULTED";
		}
		
		if( consultingBox.isChecked() ){
			consultingValue = "CONSULTING";
		}
		
	}
	
	/**
	 * Must be called before any other method that touches views. Each call inflates a new layout
	 * and looks the views up again.
	 */
	public void show2() {
		View contentView = View.inflate(context,
				R.layout.net_examquery_layout, null);
		
		this.dialog = new AlertDialog.Builder(context)
		.setTitle(R.string.file_net_query)
		.setPositiveButton(R.string.login_ok, this)
		.setNegativeButton(R.string.login_cancel, this)
		.create();

		// The dialog width is the shorter screen side, e.g. 1080 on a 1080x1920 screen, so the
		// dialog fits in either orientation.
		int screenWidth = screenSize.getScreenWidth();
		int screenHeight = screenSize.getScreenHeight();
		int dlgWidth = screenWidth>screenHeight? screenHeight : screenWidth ;
		dialog.setView(contentView, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener( new ExamQueryCancelListener(this) );
	    dialog.show();
	    // The size is set and the views are looked up after show(), once the AlertDialog has
	    // installed its content view.
	    dialog.getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	    patientIdInput = (EditText)dialog.findViewById( R.id.query_patID );
	    startTimeInput = (EditText)dialog.findViewById( R.id.query_startTime );
	    endTimeInput = (EditText)dialog.findViewById( R.id.query_endTime );
	    applyOffInput = (EditText)dialog.findViewById( R.id.query_applyOff );
	    examTimeSpinner = (Spinner)dialog.findViewById( R.id.exam_query_datetime) ;
	    checkOfficeInput = (EditText)dialog.findViewById( R.id.query_checkOffice) ;
	    examedBox = (CheckBox)dialog.findViewById( R.id.query_examed );
	    fixedBox = (CheckBox)dialog.findViewById( R.id.query_fixed );
	    diagnosedBox = (CheckBox)dialog.findViewById( R.id.query_diagnosed );
	    verifiedBox = (CheckBox)dialog.findViewById( R.id.query_verified );
	    consultedBox = (CheckBox)dialog.findViewById( R.id.query_consulted );
	    consultingBox = (CheckBox)dialog.findViewById( R.id.query_consulting );
	    contentScroll = (ScrollView)dialog.findViewById(R.id.query_content_linear);
	    
	    
	    startTimeInput.setOnFocusChangeListener(this);
	    endTimeInput.setOnFocusChangeListener(this);
	    applyOffInput.setOnFocusChangeListener(this);
	    checkOfficeInput.setOnFocusChangeListener(this);
	    examedBox.setOnCheckedChangeListener(this);
	    fixedBox.setOnCheckedChangeListener(this);
	    diagnosedBox.setOnCheckedChangeListener(this);
	    verifiedBox.setOnCheckedChangeListener(this);
	    consultedBox.setOnCheckedChangeListener(this);
	    consultingBox.setOnCheckedChangeListener(this);
	    // With this listener, onDismiss runs whenever the dialog closes, including after either
	    // button or a cancel.
	    dialog.setOnDismissListener(this);
	    examTimeSpinner.setOnItemSelectedListener(this);
	    
	    // Runs last, so every view has been found and every listener attached before values are
	    // restored.
	    restoreSelections();
	}
	
	
	/**
	 * Closes the dialog only if show2 has created it and it is still showing.
	 */
	public void dismiss(){
		if( dialog!=null && dialog.isShowing() ){
			dialog.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch(button.getId()){
		case R.id.query_examed:
			if(checked){
				examedValue = "2";
			}else{
				examedValue = null;
			}
			break;
		case R.id.query_diagnosed:
			if(checked){
				diagnosedValue = "6";
			}else{
				diagnosedValue = null;
			}
			break;
		case R.id.query_consulted:
			if(checked){
				consultedValue = "CONSULTED";
			}else{
				consultedValue = null;
			}
			break;
		case R.id.query_fixed:
			if(checked){
				fixedValue = "3";
			}else{
				fixedValue = null;
			}
			break;
		case R.id.query_verified:
			if(checked){
				verifiedValue = "7";
			}else{
				verifiedValue = null;
			}
			break;
		case R.id.query_consulting:
			if(checked){
				consultingValue = "CONSULTING";
			}else{
				consultingValue = null;
			}
			break;
		}
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case DialogInterface.BUTTON_NEGATIVE:
			confirmed = false;
			break;
		case DialogInterface.BUTTON_POSITIVE:
			patientIdText=patientIdInput.getText().toString();
			if ( selectedIndex != 0 ) {
				startTimeValue = QueryPrefs.formatDayStart( DateUtil.parseDate(startTimeInput.getText().toString() , DateUtil.DATE_FORMAT ) );
				endTimeValue = QueryPrefs.formatDayEnd( DateUtil.parseDate(endTimeInput.getText().toString() , DateUtil.DATE_FORMAT ) );
			} else {
				startTimeValue = "";
				endTimeValue = "";
			}
			confirmed=true;
			break;
		}
	}

	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if( confirmed ){
		
			String statusWordCode = QueryPrefs.joinNonEmpty( new String[] {examedValue,fixedValue,diagnosedValue,verifiedValue} )	;
			String consultStatus = QueryPrefs.joinNonEmpty( new String[] {consultedValue,consultingValue} );
			String examTimeString = QueryPrefs.joinRange(startTimeValue, endTimeValue);
			
			QueryPrefs.setPatientId( patientIdText );
			QueryPrefs.setExamStatus( statusWordCode );
			QueryPrefs.setConsultStatus( consultStatus );
			QueryPrefs.setExamTime( examTimeString  );
			callback.onDialogResult( true );
		}else{
			callback.onDialogResult( false );
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if( !hasFocus ){
			return;
		}
		switch( v.getId() ){
			case R.id.query_startTime:
				showDatePicker(startTimeInput);
				break;
			case R.id.query_endTime:
				showDatePicker( endTimeInput );
				break;
			case R.id.query_applyOff:
				loadDepartments( R.id.query_applyOff );
				break;
			case R.id.query_checkOffice:
				loadDepartments( R.id.query_checkOffice);
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		QueryPrefs.setQueryTime(String.valueOf(position));
		updateDateRange(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

   
}
