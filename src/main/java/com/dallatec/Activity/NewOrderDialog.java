/*
 * Shows a dialog form for creating or editing an ECG exam order together with the patient's
 * details, then saves it through the order repository. onCreate builds the view, bindViews and
 * initInputs create or find the input widgets, setupForm applies remembered defaults, and fillForm
 * loads any patient and exam passed in. On OK, readInputs and collectSettings copy widget text
 * into the fields, validateInputs checks them, and background tasks call buildMessage, which saves
 * through buildAddMessage or buildEditMessage. The fields are shared state between the reading,
 * validating and saving steps, so these must run in that order. Reflection on the dialog's
 * mShowing flag keeps the dialog open after a button click until saving succeeds.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.custom.EditTextWatcher;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.service.OrderDao;
import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.setting.PatientSettings;
import com.dallatec.util.AgeCalculator;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own listener for the OK and Cancel buttons. The nested listener and task classes it
 * passes itself to call back into the package-private and final members below.
 */
public class NewOrderDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private ScrollView scrollView;
	private int titleRes;
	/**
	 * True when creating a new order and false when editing one; it picks the save path, enables
	 * patient-id prefixing and controls whether fillForm copies exam details.
	 */
	boolean isAdd = true;

	private LinearLayout rootLayout;
	private LinearLayout otherLayout;
	private LinearLayout nameLayout;
	private LinearLayout firstNameLayout;
	private LinearLayout secondNameLayout;

	private RadioGroup sexGroup;
	private RadioGroup priorityGroup;
	RadioGroup sampleGroup;

	private TextView ageLabel;

	EditText patientIdEdit;
	private EditText nameEdit;
	private EditText firstNameEdit;
	private EditText secondNameEdit;
	EditText ageEdit;
	protected EditText heightEdit;
	protected EditText weightEdit;

	protected EditText systolicEdit;
	protected EditText diastolicEdit;
	protected EditText raceEdit;
	protected EditText medicineEdit;

	protected EditText reqDeptEdit;
	protected EditText sickbedEdit;

	protected EditText appointEdit;
	protected EditText performedEdit;
	protected EditText technicianEdit;
	protected EditText reporterEdit;

	protected EditText custom1Edit;

	/**
	 * Values read from the widgets at submit time, or loaded by fillForm when editing; the build
	 * methods pack them into an Order_form.
	 */
	private String patientId;
	private String patientName;
	private String patientFirstName;
	private String patientLastName;

	/**
	 * 0, 1 or 2, as produced by readSex and decoded by ReportUtils.toGenderLabel.
	 */
	private int sex;
	private Integer age;
	private Date birthDate;
	/**
	 * Spinner position in age mode, or the unit returned by AgeCalculator in birth-date mode.
	 */
	int ageUnit;
	private String bodyHeight;
	private String bodyWeight;
	private String bodyHeightUnit;
	private String bodyWeightUnit;
	private String systolicPressure;
	private String diastolicPressure;
	private String pressureUnit;
	private String medicineHistory;
	/**
	 * Index into R.array.pat_race_array; it starts at 0 and is also the preselected item in
	 * showRaceDialog.
	 */
	Integer race = 0;
	String reqDeptName;
	String reqDeptCode;
	private String sickbedNo;
	private String appointId;
	String performedName;
	String performedBy;
	private String technicianId;
	private String technicianName;
	private String reporterId;
	private String reporterName;

	private String custom1Value;
	private String custom1;
	private String priority;
	private String sourceType;

	private PatientSettings formSettings;
	private ArrayAdapter<String> ageUnitAdapter;
	private OrderFormBuilder pressureFormatter;
	private Spinner ageUnitSpinner;

	private OrderDao orderService;
	SystemService patientRecord;
	int orderIndex;
	ValueResultCallback callback;
	private Exam_master exam;
	private Patient_info patient;

	/**
	 * Set by the third constructor; when true, an OK click that does not start SaveOrderTask shows
	 * a toast instead of submitting.
	 */
	boolean recordFull = false;
	Context context;
	/**
	 * Working mode read from settings in initInputs and setupDeptClicks; mode 701 enables the
	 * department pickers, and any mode other than 700 makes an exam department required outside
	 * demo mode.
	 */
	private int deptMode = 700;
	/**
	 * Date last taken from the birth-date field by updateBirthDate; refreshBirthDate shows it as
	 * the hint when the field is blank.
	 */
	private Date selectedDate = new Date();

	/**
	 * True when the dialog was opened from AecgAnalyseAcitivity2; show and the Cancel button then
	 * register and unregister the screen helper.
	 */
	boolean fromAnalyse = false;
	private String[] deptNames = null;
	int selectedDeptIndex = 0;
	/**
	 * Chooses between buildAddMessage and buildEditMessage; it is set only through setCallback.
	 */
	FormOperation dialogType;
	
	/**
	 * When true, an OK click skips SaveOrderTask and falls through to the record-full check or to
	 * submitOrder.
	 */
	boolean submitting = false;
	ScreenMetrics screenHelper;

	/**
	 * Add-mode constructor for an order that already carries patient and exam data; fillForm shows
	 * the patient part.
	 */
	public NewOrderDialog(Context context, Order_form order) {
		super(context);
		this.context = context;
		this.titleRes = R.string.pat_dialog_title_add;
		this.exam = order.getExam_master();
		this.patient = order.getPatient_info();
		screenHelper = new ScreenMetrics(this.context);
		orderService = RepositoryFactory
				.createOrderRepository(getContext());
		patientRecord = RepositoryFactory.createSystemService(
				context);
		checkFromAnalyse();
		this.isAdd = true;
	}

	/**
	 * Edit-mode constructor; orderIndex is kept for the caller's list, and fillForm also loads the
	 * exam fields because isAdd is false.
	 */
	public NewOrderDialog(Context context, Order_form order, int orderIndex) {
		super(context);
		this.context = context;
		this.titleRes = R.string.pat_dialog_title_edit;
		this.orderIndex = orderIndex;
		this.exam = order.getExam_master();
		this.patient = order.getPatient_info();
		screenHelper = new ScreenMetrics(this.context);
		orderService = RepositoryFactory
				.createOrderRepository(getContext());
		patientRecord = RepositoryFactory.createSystemService(
				context);
		checkFromAnalyse();
		this.isAdd = false;
	}

	/**
	 * Add-mode constructor with no order, so exam and patient stay null; setupForm then loads the
	 * department list and fillForm does nothing.
	 */
	public NewOrderDialog(Context context, boolean record_full) {
		super(context);
		this.context = context;
		this.titleRes = R.string.pat_dialog_title_add;
		screenHelper = new ScreenMetrics(this.context);
		orderService = RepositoryFactory
				.createOrderRepository(getContext());
		patientRecord = RepositoryFactory.createSystemService(
				context);
		checkFromAnalyse();
		this.isAdd = true;
		this.recordFull = record_full;
	}

	/**
	 * Saves the edited order: identifiers, guids, class, item, status, visit and second custom
	 * field come from the loaded exam, and the rest come from the fields read in submitOrder.
	 * Message.what is 0 with the form in obj on success, 1 when the save returns false, or the
	 * code from setErrorCode on an exception.
	 */
	private Message buildEditMessage() {
		Message message = new Message();
		Date date = exam.getOrder_date_time();
		
		// Converts the entered pressures and unit to their stored form before packing; this
		// overwrites the fields in place.
		systolicPressure = ReportUtils.toKpaValue(pressureUnit, systolicPressure);
		diastolicPressure = ReportUtils.toKpaValue(pressureUnit, diastolicPressure);
		pressureUnit = ReportUtils.toStoredPressureUnit(pressureUnit);
		
		// The exam's order date is passed in both date positions, so editing does not change them.
		Order_form order_form = new Order_form(exam.getExam_id(), appointId,
				performedBy, performedName, exam.getExam_class(),
				exam.getExam_item(), patientId, patientName,
				ReportUtils.toGenderLabel(sex), age,
				ReportUtils.toAgeUnitLabel(ageUnit), birthDate,
				ReportUtils.toRaceLabel(race),
				bodyHeight, bodyHeightUnit, bodyWeight, bodyWeightUnit,
				systolicPressure, diastolicPressure, pressureUnit, sourceType,
				exam.getVisit_id(), sickbedNo, date, reqDeptCode, reqDeptName,
				UserSession.getCurrentUser().getUserID(),
				UserSession.getCurrentUser().getUserName(),
				AppSettings.getInstance().getDeviceNumberOrGenerate(),
				technicianId, technicianName, reporterId, reporterName,
				exam.getResult_status(), custom1, custom1Value,
				exam.getCustom_2(), exam.getCustom_2_value(), medicineHistory,
				date, exam.getFile_guid(),
				exam.getRecord_guid(), priority, exam.getFile_path());
		try {
			boolean result = this.orderService.saveOrder(order_form);
			if (result) {
				message.obj = order_form;
				message.what = 0;
			} else {
				message.what = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setErrorCode(message, ex);
		}
		return message;
	}

	/**
	 * Creates a new order stamped with the current time. It uses the same result codes as
	 * buildEditMessage, and on success in add mode also confirms the trimmed patient id with the
	 * system service.
	 */
	private Message buildAddMessage() {
		Message message = new Message();
		Date date = new Date();
		Order_form order_form = null;

		NetworkUtil network = new NetworkUtil(getContext());
		String mac = network.getDeviceMac();
		String str_date = DateUtil.formatDate(date, "yyyyMMddHHmmss");
		// For example, a timestamp in yyyyMMddHHmmss form followed by "-" and the device MAC; two
		// saves from one device in the same second would produce the same id.
		String exam_id = str_date + "-" + mac;// "exam_id" is the combination
		// of date and mac address
		String uuid = UUID.randomUUID().toString();
		
		systolicPressure = ReportUtils.toKpaValue(pressureUnit, systolicPressure);
		diastolicPressure = ReportUtils.toKpaValue(pressureUnit, diastolicPressure);
		pressureUnit = ReportUtils.toStoredPressureUnit(pressureUnit);
		
		// The new order uses exam class and item "1", an empty visit id, an empty second custom
		// field and path, result status 1, and the current time in both date positions.
		order_form = new Order_form(exam_id, appointId, performedBy,
				performedName, "1", "1", patientId, patientName,
				ReportUtils.toGenderLabel(sex), age,
				ReportUtils.toAgeUnitLabel(ageUnit),
				birthDate, ReportUtils.toRaceLabel(race),
				bodyHeight, bodyHeightUnit, bodyWeight,
				bodyWeightUnit, systolicPressure, diastolicPressure,
				pressureUnit, sourceType, "", sickbedNo, date, reqDeptCode,
				reqDeptName, UserSession.getCurrentUser().getUserID(),
				UserSession.getCurrentUser().getUserName(), AppSettings
						.getInstance().getDeviceNumberOrGenerate(),
				technicianId, technicianName, reporterId, reporterName, 1,
				custom1, custom1Value, "", "", medicineHistory, date, uuid,
				uuid, priority, "");
		try {
			boolean result = this.orderService.updateOrder(order_form);
			if (result) {
				if (isAdd) {
					patientRecord.confirmPatientId(patientId.trim());
				}
				message.obj = order_form;
				message.what = 0;
			} else {
				message.what = 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setErrorCode(message, ex);
		}
		return message;
	}

	/**
	 * Restores the sex radio id that saveDefaults stored; it runs before fillForm, so a loaded
	 * patient's sex replaces it.
	 */
	private void checkSexRadio() {
		int sex = AppSettings.getInstance().getPatSexId();
		this.sexGroup.check(sex);
	}

	/**
	 * Remembers form choices for the next new order, but only when the demo setting is 0.
	 * Department, physician and technician names are stored only in local mode and only when not
	 * blank, so an empty entry keeps the earlier default.
	 */
	final void saveDefaults() {
		if (AppSettings.getInstance().getDemo() == 0) {
			if (AppSettings.getInstance().isLocalMode()) {
				if (!StringUtils.isBlank(reqDeptName)) {
					AppSettings.getInstance().setPatApplyOff(reqDeptName);
				}
				if (!StringUtils.isBlank(performedName)) {
					AppSettings.getInstance().setPatExamOff(performedName);
				}
				if (!StringUtils.isBlank(reporterName)) {
					AppSettings.getInstance().setPatDoctor(reporterName);
				}
				if (!StringUtils.isBlank(technicianName)) {
					AppSettings.getInstance().setPatTechnician(technicianName);
				}
			}
			// Stores 1 when the close option is checked and 0 otherwise; setupForm maps these back
			// to the two radio buttons.
			int index = this.sampleGroup.getCheckedRadioButtonId() == R.id.order_sample_close ? 1
					: 0;
			AppSettings.getInstance().setSampleAfterNew(index);
			// Stores the raw checked radio id, which is -1 if none is checked; checkSexRadio
			// passes it straight back to RadioGroup.check.
			int sexId = sexGroup.getCheckedRadioButtonId();
			AppSettings.getInstance().setPatSex(sexId);
		}
	}

	/**
	 * Starts LoadTextTask for this dialog; setupForm calls it only when adding without a patient.
	 */
	private void loadDeptList() {

		LoadTextTask request = new LoadTextTask(this);
		request.execute();
	}

	/**
	 * Submit path for a normal OK click: hide the keyboard, read the widgets into fields, then
	 * validate. readInputs and collectSettings must come first, because validateInputs checks the
	 * fields and not the widgets. If validation fails, the showing flag is cleared so the dialog
	 * stays open with the error shown.
	 */
	void submitOrder(DialogInterface dialog) {
		this.hideKeyboard();
		this.readInputs();
		this.collectSettings();
		boolean isValid = this.validateInputs();
		if (isValid) {
			OrderSaveTask task = new OrderSaveTask(this);
			task.execute(dialog);
		} else {
			this.clearShowingFlag(dialog);
		}
	}

	/**
	 * Maps a save exception to a result code: 2 for a network connection failure, 3 for a socket
	 * failure, and 1 for a database or any other exception, which is the same code as a save that
	 * returns false.
	 */
	void setErrorCode(Message message, Exception ex) {
		if (ex instanceof DatabaseException) {
			message.what = 1;
		} else if (ex instanceof NetConnectException) {
			message.what = 2;
		} else if (ex instanceof SocketFailException) {
			message.what = 3;
		} else {
			message.what = 1;
		}
	}

	/**
	 * Asks for confirmation about the given order; OK and Cancel both get the order, and a key
	 * listener is attached for the back key.
	 */
	void showExitConfirm(Order_form record) {
		AlertDialog dialog = new TitledDialogBuilder(getContext())
				.setTitleResId(R.string.order_info_exit_title)
				.setPositiveButton(R.string.login_ok,
						new PatientSelectListener(this, record))
				.setNegativeButton(R.string.login_cancel,
						new PatientConfirmListener(this, record)).create();
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.show();
	}

	/**
	 * Loads a patient and, when editing, the exam's details into the widgets. It does nothing when
	 * patient is null, and a null exam is replaced with an empty one so the reads below do not
	 * fail.
	 */
	private void fillForm(Exam_master exam, Patient_info patient) {
		if (patient != null) {
			if (exam == null) {
				exam = new Exam_master();
			}

			patientIdEdit.setText(patient.getPatient_id());
			// A loaded, non-blank patient id is locked so the order stays tied to that patient.
			if (!StringUtils.isBlank(patient.getPatient_id())) {
				patientIdEdit.setEnabled(false);
			}

			// Uses a single name field, or splits the stored name into two fields, depending on
			// the name display setting; setupNameFields shows the matching layout.
			if (!AppSettings.getInstance().isPatientNameShown()) {
				String patient_name = StringUtils.reorderNameParts(patient.getPatient_name());
				nameEdit.setText(patient_name);
			} else {
				String[] names = StringUtils.splitNameAndSurname(patient
						.getPatient_name());
				firstNameEdit.setText(names[0].trim());
				secondNameEdit.setText(names[1].trim());
			}

			int gender = ReportUtils.parseGenderCode(patient.getSex());
			
			// Gender code 0 checks male, 1 checks female, and any other value checks the third
			// option.
			sexGroup.check(gender == 0 ? R.id.updateInfo_pat_sex_m
					: gender == 1 ? R.id.updateInfo_pat_sex_f
							: R.id.updateInfo_pat_sex_n);

			// Priority index 0 checks routine; any other index checks emergency.
			int priorityCode = ReportUtils.parseFlagTypeIndex(exam.getPriority());
			priorityGroup.check(priorityCode == 0 ? R.id.order_priority_r
					: R.id.order_priority_e);

			// Patient-age setting 0 is age mode, with number plus unit spinner; any other value is
			// birth-date mode, which shows the formatted date of birth. A null or zero age is
			// shown as empty.
			if (AppSettings.getInstance().getPatientAge() == 0) {
				String patAgeS = exam.getAge() == null
						|| exam.getAge() == 0 ? "" : exam.getAge() + "";

				int unitIndex = ReportUtils.parseAgeUnitIndex(exam.getAge_unit());
				// A stored unit index of 4 is shown as age "1" with unit index 3, whatever age was
				// stored.
				if (unitIndex == 4) {
					patAgeS = "1";
					unitIndex = 3;
				}
				ageEdit.setText(patAgeS);

				ageUnitSpinner.setSelection(unitIndex);
			} else {
				Date birth = patient.getDate_of_birth();
				if (birth != null) {
					ageEdit.setText(DateUtil.formatDateForSetting(context, birth));
				} else {
					ageEdit.setText(null);
				}
			}

			this.race = ReportUtils.parseRaceIndex(patient.getRace());
			this.raceEdit.setText(AppSettings.getInstance().getArrayItem(
					R.array.pat_race_array, race));

			if (!this.isAdd) {
				this.reqDeptCode = exam.getReq_dept();
				this.reqDeptName = exam.getReq_dept_name();
				this.reqDeptEdit.setText(this.reqDeptName);

				this.sickbedNo = exam.getSickbed_no();
				this.sickbedEdit.setText(this.sickbedNo);

				this.appointId = exam.getAppoint_id();
				this.appointEdit.setText(this.appointId);

				this.performedBy = exam.getPerformed_by();
				this.performedName = exam.getPerformed_name();
				this.performedEdit.setText(this.performedName);

				this.technicianId = exam.getTechnician();
				this.technicianName = exam.getTechnician_name();
				this.technicianEdit.setText(this.technicianName);

				this.reporterId = exam.getReporter();
				this.reporterName = exam.getReporter_name();
				this.reporterEdit.setText(this.reporterName);

				this.bodyHeight = exam.getBody_height();
				this.bodyHeightUnit = exam.getBody_height_unit();

				this.heightEdit.setText(this.bodyHeight);

				this.bodyWeight = exam.getBody_weight();
				this.bodyWeightUnit = exam.getBody_weight_unit();
				this.weightEdit.setText(this.bodyWeight);


				// Pressure is shown without conversion when the stored unit, in display form,
				// matches the configured unit; otherwise pressureFormatter converts it. When the
				// stored unit is empty, the pressure fields are left unset.
				this.pressureUnit = ReportUtils.toDisplayPressureUnit(exam.getPressure_unit());
				
				if (TextUtils.isEmpty(this.pressureUnit)
						|| this.pressureUnit
								.equals(this.formSettings.getBloodPressureUnit())) {
					if (!TextUtils.isEmpty(this.pressureUnit)){
						this.diastolicPressure = ReportUtils.toPaValue(exam.getPressure_unit(), exam.getDiastolic_pressure());
						this.diastolicEdit.setText(this.diastolicPressure);
		
						this.systolicPressure = ReportUtils.toPaValue(exam.getPressure_unit(), exam.getSystolic_pressure());
						this.systolicEdit.setText(this.systolicPressure);
					}
				} else {

					this.systolicPressure = exam.getSystolic_pressure();
					this.systolicEdit.setText(pressureFormatter
							.convertPressure(this.pressureUnit,
									this.systolicPressure));

					this.diastolicPressure = exam.getDiastolic_pressure();
					this.diastolicEdit.setText(pressureFormatter
							.convertPressure(this.pressureUnit,
									this.diastolicPressure));
				}
				this.medicineHistory = exam.getMedicine_history();
				this.medicineEdit.setText(this.medicineHistory);

				this.custom1Value = exam.getCustom_1_value();
				this.custom1 = exam.getCustom_1();
				// The custom label and value are always copied, but the text is shown only when
				// the custom field is enabled.
				if (formSettings.hasUserCustom()) {
					custom1Edit.setText(this.custom1);
				}
			}
		}
	}

	/**
	 * Shows a titled error dialog whose OK button uses a no-op listener.
	 */
	private void showError(String message) {
		DialogInterface.OnClickListener ok = new NoopClickListener(this);
		TitledDialogBuilder builder = new TitledDialogBuilder(getContext());
		builder.setTitleResId(R.string.newOrder_error_title).setMessage(message)
				.setPositiveButton(R.string.login_ok, ok);
		builder.create().show();
	}

	/**
	 * Appends a resource string and a CRLF; validateInputs later strips the last CRLF before
	 * display.
	 */
	private void appendResString(StringBuilder sb, int resID) {
		sb.append(getContext().getResources().getString(resID)).append("\r\n");
	}

	/**
	 * Enables or disables identity fields, but only those that already hold text, so empty fields
	 * always stay editable. All sex buttons stay enabled while the third option is checked.
	 */
	private void setFieldsEnabled(boolean isEnabled) {
		if (!AppSettings.getInstance().isPatientNameShown()) {
			if (!TextUtils.isEmpty(this.nameEdit.getText().toString()))
				this.nameEdit.setEnabled(isEnabled);
		} else {
			if (!TextUtils.isEmpty(this.firstNameEdit.getText().toString()))
				this.firstNameEdit.setEnabled(isEnabled);
			if (!TextUtils.isEmpty(this.secondNameEdit.getText().toString()))
				this.secondNameEdit.setEnabled(isEnabled);
		}

		if (AppSettings.getInstance().getPatientAge() == 1) {
			if (!TextUtils.isEmpty(this.ageEdit.getText().toString())) {
				this.ageEdit.setEnabled(isEnabled);
				this.ageEdit.setClickable(isEnabled);
			}
		}

		final int count = this.sexGroup.getChildCount();
		if (this.sexGroup.getCheckedRadioButtonId() == R.id.updateInfo_pat_sex_n) {
			for (int i = 0; i < count; i++) {
				this.sexGroup.getChildAt(i).setEnabled(true);
			}
		} else {
			for (int i = 0; i < count; i++) {
				this.sexGroup.getChildAt(i).setEnabled(isEnabled);
			}
		}

		if (formSettings.hasRace()) {
			this.raceEdit.setEnabled(isEnabled);
		}
	}

	/**
	 * Keeps only the first failing field, so focus goes to the earliest error in validation order.
	 */
	private void rememberErrorField(EditText[] field, EditText edit) {
		if (field[0] == null) {
			field[0] = edit;
		}
	}

	/**
	 * Sets Dialog's private mShowing flag to false by reflection, two superclasses above the
	 * dialog's runtime class. While it is false, Dialog.dismiss returns early, so the automatic
	 * dismiss after a button click leaves the dialog open. Any reflection failure is printed and
	 * ignored.
	 */
	void clearShowingFlag(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);//设置mShowing值，欺骗android系统
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Passes the order to AEcgActivity as a Serializable inside a Bundle, with the class's simple
	 * name as both the extra key and the bundle key. The context must be an EcgOrderActivity,
	 * because that activity is finished after the new one starts.
	 */
	void openEcgScreen(Order_form order_form) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(Order_form.class.getSimpleName(), order_form);
		intent.putExtra(Order_form.class.getSimpleName(), bundle);
		intent.setClass(getContext(), AEcgActivity.class);
		context.startActivity(intent);
		((EcgOrderActivity) context).finish();
	}

	/**
	 * Sets mShowing back to true, so the dismiss that follows the Cancel click actually closes the
	 * dialog.
	 */
	final void markShowing(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets fromAnalyse when the dialog's context is the analysis activity.
	 */
	private void checkFromAnalyse() {
		if (context instanceof AecgAnalyseAcitivity2) {
			this.fromAnalyse = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title, buttons and view are set before super.onCreate, because AlertDialog builds its
		// content from them there.
		this.setTitle(this.titleRes);
		this.setButton(DialogInterface.BUTTON_POSITIVE, getContext()
				.getResources().getString(R.string.login_ok), this);
		this.setButton(DialogInterface.BUTTON_NEGATIVE, getContext()
				.getResources().getString(R.string.login_cancel), this);
		this.setView(getLayoutInflater().inflate(R.layout.order_new_layout,
				null), 0, 0, 0, 0);
		int width = screenHelper.getWidth();
		int heigth = screenHelper.getHeight(); 
		// The dialog width is the shorter screen side, so it fits in both orientations.
		int dialogWidth = width <= heigth ? width: heigth;

		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		this.setOnCancelListener(new FormCancelListener(this));
		this.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		// findViewById needs the content installed by super.onCreate. fillForm runs last so loaded
		// data replaces the defaults that setupForm applies.
		this.bindViews();
		this.setupDeptClicks();
		this.setupForm();
		this.fillForm(exam, patient);
	}

	@Override
	public void show() {
		if (fromAnalyse) {
			this.screenHelper.registerScreen();
		}
		super.show();
	}

	/**
	 * Finds the layout widgets, then creates the code-built fields and the form builder, and fixes
	 * label and radio widths in pixels.
	 */
	private void bindViews() {
		this.scrollView = (ScrollView) this
				.findViewById(R.id.updateInfo_order_scrollView);

		this.rootLayout = (LinearLayout) this
				.findViewById(R.id.updateInfo_pat_Totalorder_linear);
		this.otherLayout = (LinearLayout) this
				.findViewById(R.id.order_other_linear);

		this.nameLayout = (LinearLayout) this
				.findViewById(R.id.updateInfo_patName_linear);
		this.firstNameLayout = (LinearLayout) this
				.findViewById(R.id.updateInfo_patFirstName_linear);
		this.secondNameLayout = (LinearLayout) this
				.findViewById(R.id.updateInfo_patSecondName_linear);

		this.patientIdEdit = (EditText) this
				.findViewById(R.id.updateInfo_pat_id);
		// Focus goes to the root layout so the patient id field does not take focus and open the
		// keyboard on start.
		this.rootLayout.requestFocus();
		this.patientIdEdit.setOnFocusChangeListener(new OrderFocusListener2(
				this));

		this.nameEdit = (EditText) this.findViewById(R.id.updateInfo_pat_name);
		this.firstNameEdit = (EditText) this
				.findViewById(R.id.updateInfo_pat_FirstNname);
		this.secondNameEdit = (EditText) this
				.findViewById(R.id.updateInfo_pat_Secondname);

		this.sexGroup = (RadioGroup) this
				.findViewById(R.id.updateInfo_pat_sex_group);
		this.priorityGroup = (RadioGroup) this.findViewById(R.id.order_priority);
		this.sampleGroup = (RadioGroup) this.findViewById(R.id.order_sample_group);
		this.ageEdit = (EditText) this.findViewById(R.id.updateInfo_pat_age);
		this.ageUnitSpinner = (Spinner) this
				.findViewById(R.id.updateInfo_pat_age_unit);
		this.ageLabel = (TextView) this.findViewById(R.id.updateInfo_pat_age_text);

		this.initInputs();
		this.initFieldSettings();

		this.initBackground();

		TextView patIDTextView = (TextView) this
				.findViewById(R.id.pat_ID_TextView);
		TextView patNameTextView = (TextView) this
				.findViewById(R.id.pat_name_TextView);// 获取姓名textView文件
		TextView patFirstnametTextView = (TextView) this
				.findViewById(R.id.pat_Firstname_TextView);// 获取姓名textView文件
		TextView patLastnameTextView = (TextView) this
				.findViewById(R.id.pat_Lastname_TextView);// 获取姓名textView文件
		TextView patSexTextView = (TextView) this
				.findViewById(R.id.pat_sex_TextView);// 获取性别textView文件
		RadioButton sexRadioButton1 = (RadioButton) this
				.findViewById(R.id.updateInfo_pat_sex_m);// 获取男radiobutton文件
		RadioButton sexRadioButton2 = (RadioButton) this
				.findViewById(R.id.updateInfo_pat_sex_f);// 获取女radiobutton文件
		RadioButton sexRadioButton3 = (RadioButton) this
				.findViewById(R.id.updateInfo_pat_sex_n);

		TextView orderPriorityTextView = (TextView) this
				.findViewById(R.id.order_priority_TextView);
		RadioButton orderPriorityRadioButton1 = (RadioButton) this
				.findViewById(R.id.order_priority_r);// 获取普通检查radiobutton文件
		RadioButton orderPriorityRadioButton2 = (RadioButton) this
				.findViewById(R.id.order_priority_e);// 获取急诊radiobutton文件

		TextView collectAfterNewTextView = (TextView) this
				.findViewById(R.id.collectAfterNew_TextView);
		RadioButton collectAfterNewRadioButton1 = (RadioButton) this
				.findViewById(R.id.order_sample_open);
		RadioButton collectAfterNewRadioButton2 = (RadioButton) this
				.findViewById(R.id.order_sample_close);

		patIDTextView.setWidth(100);
		patNameTextView.setWidth(100);
		patFirstnametTextView.setWidth(100);
		patLastnameTextView.setWidth(100);
		patSexTextView.setWidth(100);
		sexRadioButton1.setWidth(130);
		sexRadioButton2.setWidth(130);
		sexRadioButton3.setWidth(130);
		ageLabel.setWidth(100);

		orderPriorityTextView.setWidth(100);
		orderPriorityRadioButton1.setWidth(190);
		orderPriorityRadioButton2.setWidth(190);
		collectAfterNewTextView.setWidth(100);
		collectAfterNewRadioButton1.setWidth(190);
		collectAfterNewRadioButton2.setWidth(190);
	}

	/**
	 * Creates the optional fields in code instead of finding them in the layout. Outside local
	 * mode it fills technician and reporter from the logged-in user and locks both fields.
	 */
	private void initInputs() {
		this.deptMode = AppSettings.getInstance().getWorkingMode();
		this.heightEdit = new EditText(getContext());
		this.weightEdit = new EditText(getContext());
		systolicEdit = new EditText(getContext());
		diastolicEdit = new EditText(getContext());
		// Ids 102 and 103 let the down focus move from systolic to diastolic.
		systolicEdit.setId(102);
		diastolicEdit.setId(103);
		systolicEdit.setNextFocusDownId(103);
		heightEdit.addTextChangedListener(new EditTextWatcher(heightEdit));
		weightEdit.addTextChangedListener(new EditTextWatcher(weightEdit));
		systolicEdit.addTextChangedListener(new EditTextWatcher(systolicEdit));
		diastolicEdit.addTextChangedListener(new EditTextWatcher(diastolicEdit));

		this.raceEdit = new EditText(getContext());
		this.medicineEdit = new EditText(getContext());
		this.custom1Edit = new EditText(getContext());
		this.reqDeptEdit = new EditText(getContext());
		this.sickbedEdit = new EditText(getContext());
		this.appointEdit = new EditText(getContext());
		this.performedEdit = new EditText(getContext());
		this.technicianEdit = new EditText(getContext());
		this.reporterEdit = new EditText(getContext());

		if (!AppSettings.getInstance().isLocalMode()) {
			// A user with diagnosis authority becomes reporter, and also technician when holding
			// exam authority; any other user becomes technician only.
			if (UserSession.getCurrentUser().isDiagAuthority()) {
				if (UserSession.getCurrentUser().isExamAuthority()) {
					technicianId = UserSession.getCurrentUser().getUserID();
					technicianName = UserSession.getCurrentUser().getUserName();
				}
				if (UserSession.getCurrentUser().isDiagAuthority()) {
					reporterId = UserSession.getCurrentUser().getUserID();
					reporterName = UserSession.getCurrentUser().getUserName();
				}
				this.technicianEdit.setEnabled(false);
				this.reporterEdit.setEnabled(false);
			} else {
				technicianId = UserSession.getCurrentUser().getUserID();
				technicianName = UserSession.getCurrentUser().getUserName();
				this.technicianEdit.setEnabled(false);
				this.reporterEdit.setEnabled(false);
			}
		}
		// The priority row is shown only when the priority setting is on; otherwise readPriority
		// still reads whatever button the hidden group has checked.
		if(AppSettings.getInstance().isPriority()){
			this.findViewById(R.id.order_prority_linear).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.order_prority_linear).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after initInputs, so the code-built fields already exist when the builder receives this
	 * dialog; formSettings, taken from the builder, decides which optional fields are read and
	 * validated.
	 */
	private void initFieldSettings() {
		this.pressureFormatter = new OrderFormBuilder(getContext(), this);
		this.pressureFormatter.addItems(this.otherLayout);
		this.formSettings = this.pressureFormatter.getSettings();
	}

	private void initBackground() {
		// Display style 0 uses the order_gray color resource; any other style uses a fixed opaque
		// color.
		int bgColor = Color.argb(255, 202, 222, 246);
		if (AppSettings.getInstance().getDisplayStyle() == 0) {
			this.scrollView.setBackgroundColor(getContext().getResources()
					.getColor(R.color.order_gray));
		} else {
			this.scrollView.setBackgroundColor(bgColor);
		}
	}

	/**
	 * Applies the age, name and birth-date modes and the remembered sample choice. In add mode it
	 * also applies the remembered sex and names: the saved defaults in local mode, or the
	 * logged-in user from initInputs otherwise.
	 */
	private void setupForm() {
		this.setupAgeUnitSpinner();
		this.setupNameFields();
		this.setupBirthDateInput();
		int sample_index = AppSettings.getInstance().getSampleAfterNew();
		this.sampleGroup.check(sample_index == 0 ? R.id.order_sample_open
				: R.id.order_sample_close);
		if (this.isAdd) {
			if (patient == null) {
				this.loadDeptList();
			}
			this.checkSexRadio();
			this.onLoadComplete();
			if (AppSettings.getInstance().isLocalMode()) {
				this.performedEdit.setText(AppSettings.getInstance()
						.getPatExamOff());
				this.reporterEdit
						.setText(AppSettings.getInstance().getPatDoctor());
				this.technicianEdit.setText(AppSettings.getInstance()
						.getPatTechnician());
			} else {
				this.reporterEdit.setText(this.reporterName);
				this.technicianEdit.setText(this.technicianName);
			}
		}

		Window window = getWindow();
		View rootView = window.getDecorView();
		rootView.setOnTouchListener(new RefreshTouchListener(this));
	}

	private void onLoadComplete() {
	}

	/**
	 * Fills the age-unit spinner from R.array.pat_ageunit_value; spinner positions are the ageUnit
	 * values read in age mode.
	 */
	private void setupAgeUnitSpinner() {
		TypedArray ageUnits = AppSettings.getInstance().obtainArray(
				R.array.pat_ageunit_value);
		String[] values = new String[ageUnits.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ageUnits.getString(i);
		}
		ageUnitAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, values);
		ageUnitAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageUnitSpinner.setAdapter(ageUnitAdapter);
		ageUnitSpinner.setSelection(0);
		ageUnitSpinner.setOnItemSelectedListener(new AgeUnitSelectListener2(
				this));
	}

	private void setupNameFields() {
		if (AppSettings.getInstance().isPatientNameShown()) {
			this.nameLayout.setVisibility(View.GONE);
			this.firstNameLayout.setVisibility(View.VISIBLE);
			this.secondNameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In birth-date mode the spinner is hidden, and the age field stops accepting keyboard input;
	 * clicking or focusing it opens the date picker instead, with today's date as the hint.
	 */
	private void setupBirthDateInput() {
		if (AppSettings.getInstance().getPatientAge() != 0) {
			this.ageUnitSpinner.setVisibility(View.GONE);
			this.ageLabel.setText(R.string.pat_info_birth);
			this.ageEdit.setHint(DateUtil.formatDateForSetting(getContext(),
					new Date()));
			this.ageEdit.setInputType(InputType.TYPE_NULL);
			this.ageEdit.setOnClickListener(new PickerClickListener(this));
			this.ageEdit.setOnFocusChangeListener(new PickerFocusListener(this));
		}
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The root layout's window token identifies this dialog's window to the input method
		// manager.
		imm.hideSoftInputFromWindow(this.rootLayout.getWindowToken(), 0);
	}

	/**
	 * Opens a date picker preset to the date already in the field, or to today when the field is
	 * blank.
	 */
	final void showDatePicker() {
		String value = this.ageEdit.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (!StringUtils.isBlank(value)) {
			calendar.setTime(DateUtil.parseDateForSetting(getContext(), value));
		}
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the zero-based month is
		// what DatePickerDialog expects.
		int year = calendar.get(1);
		int month = calendar.get(2);
		int day = calendar.get(5);

		DatePickerDialog dialog = new DatePickerDialog(getContext(),
				new DateSetListener2(this), year, month, day);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext()
				.getResources().getString(R.string.login_cancel),
				new DatePickerDismissListener(this));
		dialog.show();
	}

	/**
	 * The race field always opens its chooser. The department pickers are attached only outside
	 * demo mode and in working mode 701; otherwise both department fields are plain text.
	 */
	private void setupDeptClicks() {
		this.raceEdit.setOnClickListener(new RefreshClickListener(this));
		this.raceEdit.setOnFocusChangeListener(new RefreshFocusListener(this));
		this.deptMode = AppSettings.getInstance().getWorkingMode();
		if (!AppSettings.getInstance().isDemo() && deptMode == 701) {
			this.reqDeptEdit.setOnFocusChangeListener(new ReqDeptFocusListener(
					this));
			this.performedEdit
					.setOnFocusChangeListener(new DeptFocusListener(this));
			this.reqDeptEdit.setOnClickListener(new ReqDeptClickListener(this));
			this.performedEdit.setOnClickListener(new DeptClickListener(this));
		}
	}

	/**
	 * Single-choice race list with the current index preselected; outside touches do not close it.
	 */
	final void showRaceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.pat_race_dialog_title);
		builder.setSingleChoiceItems(R.array.pat_race_array, this.race,
				new RaceChoiceListener(this));
		Dialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOnKeyListener(new RefreshKeyListener(this));
		dlg.show();
	}

	/**
	 * In add mode outside net mode, prefixes the configured default id unless the entry already
	 * starts with it, then cuts the result to 30 characters. For example, default "AB" and entry
	 * "123" give "AB123", while entry "AB9" stays as it is. An empty entry or an empty default
	 * leaves the entry unchanged.
	 */
	final String buildPatientId() {
		String patId = this.patientIdEdit.getText().toString();
		if (this.isAdd && !AppSettings.getInstance().isNetMode()) {
			String defaultId = AppSettings.getInstance().getDefaultPatId();

			if (!TextUtils.isEmpty(patId) && !TextUtils.isEmpty(defaultId)
					&& !patId.startsWith(defaultId.trim())) {
				patId = defaultId + patId;
				if (patId.length() > 30) {
					patId = patId.substring(0, 30);
				}
			}
		}
		return patId;
	}

	/**
	 * Reads id, name, sex and age; in two-field mode the last name comes first in the joined name.
	 */
	private void readInputs() {
		this.patientId = this.buildPatientId();
		if (AppSettings.getInstance().isPatientNameShown()) {
			this.patientFirstName = firstNameEdit.getText().toString().trim();
			this.patientLastName = secondNameEdit.getText().toString().trim();
			this.patientName = StringUtils.joinNameParts(patientLastName,
					patientFirstName);
		} else {
			this.patientName = nameEdit.getText().toString();
			this.patientName = StringUtils.insertSeparator(this.patientName);
		}

		this.sex = this.readSex();
		this.readAge();
	}

	/**
	 * Maps the checked button's label to 0 for male, 1 for female and 2 otherwise; with nothing
	 * checked, the label for no sex is compared instead.
	 */
	private int readSex() {
		String sexString;
		if (this.sexGroup.getCheckedRadioButtonId() == -1) {
			sexString = this.getContext().getResources()
					.getString(R.string.pat_sex_no);
		} else {
			sexString = ((RadioButton) this
					.findViewById(this.sexGroup.getCheckedRadioButtonId()))
					.getText().toString().trim();
		}
		return sexString.equals(this.getContext().getResources()
				.getString(R.string.pat_sex_male)) ? 0 : (sexString
				.equals(this.getContext().getResources()
						.getString(R.string.pat_sex_female)) ? 1 : 2);
	}

	/**
	 * Routine unless the emergency button is checked.
	 */
	private String readPriority() {
		String result = FlagType.R.getCode();
		if (this.priorityGroup.getCheckedRadioButtonId() == R.id.order_priority_e) {
			result = FlagType.E.getCode();
		}
		return result;
	}

	/**
	 * In birth-date mode, a blank entry clears age, unit and date. Otherwise age and unit are
	 * derived from the parsed birth date. In age mode, the unit is the spinner position, and an
	 * age that does not parse is left unset here so that validation reports it.
	 */
	private void readAge() {
		if (AppSettings.getInstance().getPatientAge() != 0) {
			String dateString = this.ageEdit.getText().toString().trim();
			if (dateString == null || "".equals(dateString)) {
				this.birthDate = null;
				this.age = null;
				this.ageUnit = 0;
				return;
			}
			this.birthDate = DateUtil.parseDateForSetting(getContext(),
					dateString);
			// The current age and unit fields are passed in together with the parsed birth date.
			int[] ages = AgeCalculator.computeAge(this.age, this.ageUnit,
					this.birthDate);
			this.age = ages[0];
			this.ageUnit = ages[1];
		} else {
			String ageText = this.ageEdit.getText().toString().trim();
			try {
				// An age that is not a number is stored as null rather than raising an error.
				this.age = ageText == null || "".equals(ageText) ? null : Integer
						.valueOf(Integer.parseInt(ageText));
			} catch (NumberFormatException ex) {
				this.age = null;
			}
			this.ageUnit = this.ageUnitSpinner.getSelectedItemPosition();
		}

	}

	/**
	 * Copies only the optional fields that the form settings enable; disabled fields keep any
	 * value loaded by fillForm or set in initInputs. The custom value is taken only when a custom
	 * label is configured.
	 */
	private void collectSettings() {
		if (this.formSettings.hasApplyNumber()) {
			this.appointId = this.appointEdit.getText().toString();
		}

		if (this.formSettings.hasExamDept()) {
			this.performedName = this.performedEdit.getText().toString();
		}

		if (this.formSettings.hasPhysician()) {
			this.reporterName = this.reporterEdit.getText().toString();
		}

		if (this.formSettings.hasApplyDept()) {
			this.reqDeptName = this.reqDeptEdit.getText().toString();
		}

		if (this.formSettings.hasTechnician()) {
			this.technicianName = this.technicianEdit.getText().toString();
		}

		if (this.formSettings.hasBedroom()) {
			this.sickbedNo = this.sickbedEdit.getText().toString();
		}

		if (this.formSettings.hasHeightWeight()) {
			this.bodyHeight = this.heightEdit.getText().toString();
			this.bodyWeight = this.weightEdit.getText().toString();
			this.bodyHeightUnit = this.formSettings.getHeightUnit();
			this.bodyWeightUnit = this.formSettings.getWeightUnit();
		}

		if (this.formSettings.hasBloodPressure()) {
			this.systolicPressure = this.systolicEdit.getText().toString();
			this.diastolicPressure = this.diastolicEdit.getText().toString();
			this.pressureUnit = this.formSettings.getBloodPressureUnit();
		}

		if (this.formSettings.hasRace()) {
		}

		if (this.formSettings.hasPharmacy()) {
			this.medicineHistory = this.medicineEdit.getText().toString();
		}

		if (this.formSettings.hasUserCustom()
				&& !TextUtils.isEmpty(this.formSettings.getUserCustom())) {
			this.custom1Value = this.formSettings.getUserCustom();
			this.custom1 = this.custom1Edit.getText().toString();
		}

		this.priority = this.readPriority();
	}

	/**
	 * Checks every field and collects all messages, so one error dialog lists every problem; focus
	 * moves to the first failing field. Age is checked on the raw widget text, while the other
	 * fields are checked on the values read into fields.
	 */
	private boolean validateInputs() {
		EditText[] focus = new EditText[1];
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isValidShortName(this.patientId)) {
			if (StringUtils.isBlank(this.patientId)) {
				this.appendResString(sb, R.string.newOrder_error_pID_null);
			} else {
				this.appendResString(sb, R.string.newOrder_error_pID);
			}
			this.rememberErrorField(focus, this.patientIdEdit);
		}

		if (!StringUtils.validatePatientName(getContext(), sb,
				this.patientName)) {
			if (this.nameEdit.getVisibility() == View.VISIBLE) {
				this.rememberErrorField(focus, this.nameEdit);
			} else {
				this.rememberErrorField(focus, this.firstNameEdit);
			}
		}

		if (!StringUtils.isValidAgeOrBirthDate(getContext(),
				ageEdit.getText().toString())) {
			if (AppSettings.getInstance().getPatientAge() == 0) {
				this.appendResString(sb, R.string.newOrder_error_pAge1);
			} else {
				this.appendResString(sb, R.string.newOrder_error_pAge2);
			}
			this.rememberErrorField(focus, this.ageEdit);
		}

		// A pressure pair must be both empty or both filled. When both are filled only the
		// systolic error is reported if both fail the range check.
		if (this.formSettings.hasBloodPressure()) {
			if (this.formSettings.hasBloodPressure()) {
				if (TextUtils.isEmpty(this.systolicPressure)
						&& !TextUtils.isEmpty(this.diastolicPressure)) {
					this.appendResString(sb, R.string.pat_bp_null_error);
					this.rememberErrorField(focus, this.systolicEdit);
				} else if (!TextUtils.isEmpty(this.systolicPressure)
						&& TextUtils.isEmpty(this.diastolicPressure)) {
					this.appendResString(sb, R.string.pat_bp_null_error);
					this.rememberErrorField(focus, this.diastolicEdit);
				} else if (!TextUtils.isEmpty(this.systolicPressure)
						&& !TextUtils.isEmpty(this.diastolicPressure)) {
					if (!StringUtils.isValidBloodPressure(this.formSettings,//系统血压
							this.systolicPressure)) {
						this.appendResString(sb, R.string.pat_bp_high_error);
						this.rememberErrorField(focus, this.systolicEdit);
					} else if (!StringUtils.isValidBloodPressure(this.formSettings,
							this.diastolicPressure)) {//舒张压
						this.appendResString(sb, R.string.pat_bp_low_error);
						this.rememberErrorField(focus, this.diastolicEdit);
					}
				}
			}
		}

		if (this.formSettings.hasPharmacy()) {
			if (!StringUtils.isEmptyOrWithin30Bytes(this.medicineHistory)) {
				this.appendResString(sb, R.string.pat_pharmacy_error);
				this.rememberErrorField(focus, this.medicineEdit);
			}
		}

		if (this.formSettings.hasApplyDept()) {
			if (!StringUtils.isWithin30BytesOrBlank(this.reqDeptName)) {
				this.appendResString(sb, R.string.newOrder_error_pApplyDept);
				this.rememberErrorField(focus, this.reqDeptEdit);
			}
		}

		if (this.formSettings.hasBedroom()) {
			if (!StringUtils.isValidCode(this.sickbedNo)) {
				this.appendResString(sb, R.string.newOrder_error_pBedNum);
				this.rememberErrorField(focus, this.sickbedEdit);
			}
		}

		if (this.formSettings.hasApplyNumber()) {
			if (!StringUtils.isValidIdentifier(this.appointId)) {
				this.appendResString(sb, R.string.newOrder_error_pApplyNum);
				this.rememberErrorField(focus, this.appointEdit);
			}
		}

		// A blank exam department is an error only outside demo mode and when the working mode is
		// not 700; that message sets no focus field.
		if (this.formSettings.hasExamDept()) {
			if (StringUtils.isBlank(this.performedName)) {
				if (!AppSettings.getInstance().isDemo()
						&& deptMode != 700) {
					this.appendResString(sb, R.string.Order_examDept_not_empty);
				}
			} else {
				if (!StringUtils.isWithin30BytesOrBlank(this.performedName)) {
					this.appendResString(sb,
							R.string.newOrder_error_pexamDept);
					this.rememberErrorField(focus, this.performedEdit);
				}
			}
		}

		if (this.formSettings.hasTechnician()) {// 技师名称合法
			if (!StringUtils.isWithin60BytesOrBlank(this.technicianName)) {
				this.appendResString(sb, R.string.newOrder_error_pTec);
				this.rememberErrorField(focus, this.technicianEdit);
			}
		}

		if (this.formSettings.hasPhysician()) {// 医生姓名合法
			if (!StringUtils.isWithin60BytesOrBlank(this.reporterName)) {
				this.appendResString(sb, R.string.newOrder_error_pDortor);
				this.rememberErrorField(focus, this.reporterEdit);
			}
		}

		if (this.formSettings.hasUserCustom()) {
			if (!StringUtils.isWithin30BytesOrBlank(this.custom1)) {
				this.appendResString(sb, R.string.newOrder_error_useCustom);
				this.rememberErrorField(focus, this.custom1Edit);
			}
		}

		// The form is valid only if no message was appended.
		final boolean valid = StringUtils.isBlank(sb.toString()) ? true : false;
		if (!valid) {
			// Drops the trailing CRLF; the builder is not empty on this path, so lastIndexOf finds
			// it.
			this.showError(sb.substring(0, sb.lastIndexOf("\r\n")).toString());// 请检查，滚动界面，有错误字段提示
			EditText field2 = focus[0];
			if (field2 != null) {
				field2.requestFocus();
				// The focused field is also made focusable and enabled, since setFieldsEnabled may
				// have disabled it.
				field2.setFocusable(true);
				field2.setEnabled(true);
			}
		}
		return valid;
	}

	/**
	 * Runs the save for the operation set through setCallback; any other operation type returns
	 * null.
	 */
	final Message buildMessage() {
		Message message = null;
		switch (dialogType) {
		case ORDER_ADD:
			message = this.buildAddMessage();
			break;
		case ORDER_EDIT:
			message = this.buildEditMessage();
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * In birth-date mode, shows selectedDate as the hint when the field is blank, or sets the same
	 * text again so the field redraws.
	 */
	public void refreshBirthDate() {
		if (AppSettings.getInstance().getPatientAge() != 0) {
			String value = this.ageEdit.getText().toString();
			if (selectedDate != null) {
				if (StringUtils.isBlank(value)) {
					ageEdit.setHint(DateUtil.formatDateForSetting(
							getContext(), selectedDate));
				} else {
					this.ageEdit.setText(value);
				}
			}
		}
	}

	/**
	 * Shows a department chooser: type 0 lists request departments and type 1 lists performing
	 * departments. The index is reset to 0 to match the item checked first. Any other type reuses
	 * the previous name list, and the list's elements must match the type because the casts are
	 * unchecked.
	 */
	public void showDeptPicker(int type, Object data) {
		this.selectedDeptIndex = 0;
		switch (type) {
		case 0:
			List<Req_dept_dict> reqD = (List<Req_dept_dict>) data;
			deptNames = new String[reqD.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = reqD.get(i).getDept_name();
			}
			break;
		case 1:
			List<Dept_dict> perD = (List<Dept_dict>) data;
			deptNames = new String[perD.size()];
			for (int i = 0; i < deptNames.length; i++) {
				deptNames[i] = perD.get(i).getDept_name();
			}
			break;
		}
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.select_dept_title)
				.setSingleChoiceItems(deptNames, 0,
						new ChoiceIndexListener(this))
				.setPositiveButton(R.string.login_ok,
						new DeptChoiceListener(this, type, data))
				.setNegativeButton(R.string.login_cancel,
						new IgnoreClickListener(this)).create().show();
	}

	/**
	 * Must be called before saving, because buildMessage switches on the operation type set here.
	 */
	public void setCallback(ValueResultCallback callback, FormOperation opType) {
		this.callback = callback;
		dialogType = opType;
	}

	/**
	 * Stores the parsed birth date, or the current time when the field is blank; only birth-date
	 * mode does this.
	 */
	public void updateBirthDate() {
		if (AppSettings.getInstance().getPatientAge() != 0) {
			String value = this.ageEdit.getText().toString();
			if (StringUtils.isBlank(value)) {
				selectedDate = new Date();
			} else {
				selectedDate = DateUtil.parseDateForSetting(getContext(), value);
			}
		}
	}

	/**
	 * In add mode, looks up an existing order for the prefixed patient id and passes on any
	 * exception. Edit mode, or no match, returns null.
	 */
	public Order_form prepareOrder() throws Exception {
		Order_form order_form = null;
		if (this.isAdd) {
			try {
				String pid = this.buildPatientId();
				order_form = this.orderService.findOrder(pid);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
		if (order_form != null) return order_form;
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Cancel restores mShowing so the framework's dismiss closes the dialog.
		case BUTTON_NEGATIVE:
			if (fromAnalyse) {
				this.screenHelper.unregisterScreen();
			}
			this.markShowing(dialog);
			break;
		case BUTTON_POSITIVE:
			// mShowing is cleared first, so the dialog stays open after the click whichever branch
			// runs.
			this.clearShowingFlag(dialog);
			// A new order with a non-blank id goes first to SaveOrderTask with argument 1 while no
			// submit is running; otherwise the record-full toast or the normal submit path runs.
			if (!StringUtils.isBlank(this.buildPatientId()) && this.isAdd && !this.submitting) {
				SaveOrderTask task = new SaveOrderTask(this);
				task.execute(Integer.valueOf(1), dialog);
			} else {
				if (recordFull) {
					DialogUtil.showToast(context, R.string.order_record_full);
				} else {
					submitOrder(dialog);
				}
			}
			break;
		}
	}
}
