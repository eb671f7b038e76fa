/*
 * Runs the ECG acquisition screen. onCreate reads the patient order, loads settings, builds the
 * views and the six-button bar, and starts a once-a-second status poll. initDevices picks the
 * device driver and a USB or Bluetooth connector and wraps the connector in a ByteStreamReceiver.
 * initSampler and restartSampling both use what initDevices built, so it must run first.
 * Connectors, timers and worker threads report to the activity through handler, and the activity
 * reads the shared sample lists and flags. A finished recording is handed off by saveSampleResult,
 * and onDestroy cancels the timers and tears down the reader and the connector.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatec.Activity.usb.BaseConnector;
import com.dallatec.Activity.usb.BluetoothConnector;
import com.dallatec.Activity.usb.ByteStreamReceiver;
import com.dallatec.Activity.usb.UsbSampleBoxConnector;
import com.dallatec.R;
import com.dallatec.analysis.EcgFileFactory;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.custom.UImageBtn;
import com.dallatec.device.DeviceFactory;
import com.dallatec.device.EcgDevice;
import com.dallatec.device.SampleBox;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.layout.EcgWaveView;
import com.dallatec.serapp.service.UploadService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Acquisition screen: connects to the sampling box (USB or Bluetooth), shows the live 12-lead
 * waves and records getSampleTime() seconds, then saves the exam and opens the analysis.
 */
public class AEcgActivity extends Activity {

	/** Lead-off text when every electrode is off, as EcgDevice.appendLeadNames builds it. */
	static final String LEAD_NAMES = "R F L C1 C2 C3 C4 C5 C6";

	/**
	 * EcgMessageHandler bound to the main looper, so everything posted by postMessage, the
	 * connectors and the timers is handled on the UI thread.
	 */
	public Handler handler;
	EcgAcquisitionHelper sampleController;
	UploadDialog uploadDialog;
	SampleTimer sampleHelper;
	LoadingDialog savingDialog;
	EcgReportFile deviceConfig;
	Order_form orderForm;
	SampleBox btDevice;
	ByteStreamReceiver bluetoothReceiver;
	BaseConnector deviceManager;
	BluetoothAdapter bluetoothAdapter;
	EcgWaveView waveDrawer;
	SurfaceView waveSurface;
	UImageBtn startButton, speedButton, gainButton, filterButton, fileManageButton, orderButton;
	CheckBox pacemakerCheckBox;
	TextView heartRateView, nameView, patientIdView, ageView, genderView;
	private TextView errorView, countdownView;

	/** 120-s ring of 12-interleaved samples (trigger mode). */
	final List<Short> shortSamples = Collections.synchronizedList(new ArrayList<Short>());
	/** Recording buffer: sampleDuration * 12 * sampleRate values. */
	final List<Short> sampleValues = Collections.synchronizedList(new ArrayList<Short>());
	final List<short[]> waveBlocks = Collections.synchronizedList(new ArrayList<short[]>());

	/**
	 * Default only; initSampler replaces it with the rate reported by bluetoothReceiver.
	 */
	int sampleRate = 500;
	/**
	 * Default only; onCreate overwrites it with AppSettings.getSampleTime().
	 */
	int sampleDuration = 10;
	/** 502 connected, 503 not. */
	int boxConnectState = 503;
	/** Last Bluetooth state (301/302/304/307). */
	int lastBluetoothState;
	/** Grid units across the screen. */
	int screenWidthMm;
	/** Samples per pixel. */
	float samplesPerPixel;
	/** Paper speed. */
	float paperSpeed;
	/** AC (notch) filter, 50/60. */
	int acFilterHz;
	/** Baseline filter. */
	float filterValue;
	/**
	 * Checked positions of the speed, gain and filter choice dialogs (ids 50, 51 and 52).
	 */
	int speedIndex, gainIndex, filterIndex;
	/**
	 * Three rhythm slots; dialog id 53 + i edits slot i, so only ids 53 to 55 map to a slot.
	 */
	int[] rhythmLeadIndexes = new int[3];
	/** Display mode 0..2. */
	int displayMode;
	int sampleGainIndex = 1, sampleSpeedIndex;
	/**
	 * startSampling sets isSampling and stopRequested, and stopSampling clears both. While
	 * isSampling is true, choice dialogs are refused and Back asks for confirmation.
	 */
	boolean isSampling, sampling, sampleRunning, collectSamples = true, stopRequested,
			sampleAborted, sampleStarted, samplePending, restartPending, uploadSuccess,
			saveSucceeded, hasStorage = true;
	int sampleMode, sampleStage, startClickCount, countdownValue;
	Point lastTouchPoint = new Point();
	String deviceModel = "SE-601";

	private EcgDevice device;
	private EcgDataReaderThread readerThread;
	private Timer statusTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aecg_sample_layout);
		// Created before anything that may post a message, including the status timer started at
		// the end of onCreate.
		handler = new EcgMessageHandler(this, getMainLooper());
		// Must precede refreshPatientId, which reads orderForm fields; readOrder always leaves
		// orderForm non-null.
		readOrder(getIntent());
		deviceConfig = EcgFileFactory.create(this, "");
		// Created before the button bar, because the speed, gain and filter labels come from it.
		sampleController = new EcgAcquisitionHelper(this);
		sampleHelper = new SampleTimer(this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		sampleDuration = AppSettings.getInstance().getSampleTime();
		screenWidthMm = FileUtils.getAvailableRatio(this);

		nameView = (TextView) findViewById(R.id.sample_pat_name);
		// Tapping the patient opens the second order screen; it hands the chosen order back.
		nameView.setOnClickListener(v -> startActivityForResult(new Intent(this, AEcgOrderActivity.class), 1));
		patientIdView = (TextView) findViewById(R.id.sample_pat_id);
		ageView = (TextView) findViewById(R.id.sample_pat_age);
		genderView = (TextView) findViewById(R.id.sample_pat_gender);
		heartRateView = (TextView) findViewById(R.id.sample_heart_rate);
		countdownView = (TextView) findViewById(R.id.sample_countdown);
		errorView = (TextView) findViewById(R.id.sample_error_info);
		pacemakerCheckBox = (CheckBox) findViewById(R.id.sample_pacemaker);
		pacemakerCheckBox.setOnClickListener(new CheckToggleListener(this));

		waveSurface = (SurfaceView) findViewById(R.id.sample_wave_surface);
		waveSurface.getHolder().addCallback(new PreviewSurfaceCallback(this));
		waveSurface.setOnTouchListener(new EcgTouchListener(this));
		waveSurface.setOnLongClickListener(new ImageLongClickListener(this));
		waveSurface.setOnClickListener(new RectHitClickListener(this));
		// displayMode is still its default of 0 here.
		waveDrawer = new EcgWaveView(this, waveSurface, displayMode);

		LinearLayout bar = (LinearLayout) findViewById(R.id.sample_buttons_linear);
		startButton = addButton(bar, getString(R.string.ecg_start));
		startButton.setOnClickListener(new EcgActivityButtonListener(this));
		startButton.setOnTouchListener(new FirstChoiceTouchListener(this));
		speedButton = addButton(bar, sampleController.getSpeedText());
		speedButton.setOnClickListener(new ActivityClickListener(this));
		speedButton.setOnTouchListener(new SpeedButtonTouchListener(this));
		gainButton = addButton(bar, sampleController.getGainText());
		gainButton.setOnClickListener(new EcgClickListener(this));
		gainButton.setOnTouchListener(new GainButtonTouchListener(this));
		filterButton = addButton(bar, sampleController.getFilterText());
		filterButton.setOnClickListener(new AEcgClickListener(this));
		filterButton.setOnTouchListener(new FilterButtonTouchListener(this));
		fileManageButton = addButton(bar, getString(R.string.ecg_files));
		fileManageButton.setOnClickListener(new NextStepClickListener(this));
		fileManageButton.setOnTouchListener(new SecondChoiceTouchListener(this));
		orderButton = addButton(bar, getString(R.string.ecg_orders));
		orderButton.setOnClickListener(new AEcgStartListener(this));
		orderButton.setOnTouchListener(new ThirdChoiceTouchListener(this));

		// Runs only after every patient TextView has been looked up.
		refreshPatientId();
		// The first poll runs after 1000 ms and then every 1000 ms on the timer's own thread;
		// onDestroy cancels it.
		statusTimer = new Timer();
		statusTimer.schedule(new StatusPollTask(this), 1000, 1000);
	}

	/**
	 * Width 0 with weight 1 gives every button an equal share of the bar, so six buttons get a
	 * sixth each.
	 */
	private UImageBtn addButton(LinearLayout bar, CharSequence text) {
		UImageBtn btn = new UImageBtn(this, R.drawable.unchoose_bk, text);
		btn.setBackgroundResource(R.drawable.unchoose_bk);
		bar.addView(btn, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return btn;
	}

	/** The order comes as a Bundle under "Order_form", or as an OrderItemInfo under "orderInfo". */
	private void readOrder(Intent intent) {
		// A bundle replaces orderForm; without one, the current form is kept. For example, a
		// result that carries only "orderInfo" overwrites the exam id, patient id, name and age of
		// the order already shown.
		Bundle bundle = intent.getBundleExtra(Order_form.class.getSimpleName());
		if (bundle != null)
			orderForm = (Order_form) bundle.getSerializable(Order_form.class.getSimpleName());
		OrderItemInfo info = (OrderItemInfo) intent.getSerializableExtra("orderInfo");
		if (orderForm == null) {
			orderForm = new Order_form();
		}
		if (info != null) {
			orderForm.setExam_id(info.getOrderID());
			orderForm.setPatient_id(info.getPatID());
			orderForm.setPatient_name(info.getPatName());
			orderForm.setAge(info.getPatAge());
			// A null sex keeps the form's previous sex rather than clearing it.
			if (info.getPatSex() != null)
				orderForm.setSex(ReportUtils.toGenderLabel(info.getPatSex()));
		}
	}

	/** Chooses the device driver, the byte source and the connector (USB or Bluetooth). */
	void initDevices() {
		// The order matters: SampleBox wraps the driver, and the receiver wraps the connector. A
		// collect tool of 1 means USB, and any other value means Bluetooth.
		device = DeviceFactory.create();
		btDevice = new SampleBox(device);
		if (AppSettings.getInstance().getCellectTool() == 1) {
			deviceManager = new UsbSampleBoxConnector(this);
		} else {
			deviceManager = new BluetoothConnector(this, bluetoothAdapter);
		}
		bluetoothReceiver = new ByteStreamReceiver(this, deviceManager);
	}

	void initSampler() {
		// Needs initDevices first; a null bluetoothReceiver or device fails here.
		sampleRate = bluetoothReceiver.getSampleRate();
		device.initFilter(sampleRate, 0, 0, 8);
		sampleController.reloadSettings();
		sampleController.refreshWaveParams();
		// Read after refreshWaveParams so it reflects the reloaded settings.
		paperSpeed = sampleController.getSpeedValue();
	}

	void startReceiverThread() {
		// Each call starts a new thread running DataFetchRunnable.
		new Thread(new DataFetchRunnable(this)).start();
	}

	/** Starts reading the box when a link is up and no reader runs yet. */
	void restartSampling() {
		// A reader that is still alive is kept, so repeated calls never run two readers; a
		// finished or cleared one is replaced.
		if (readerThread == null || !readerThread.isAlive()) {
			readerThread = new EcgDataReaderThread(this, device);
			readerThread.start();
		}
	}

	void stopReceiving() {
		if (readerThread != null) {
			readerThread.stopAcquisition();
			// Cleared so the next restartSampling builds a fresh reader.
			readerThread = null;
		}
		if (bluetoothReceiver != null)
			bluetoothReceiver.disconnect();
	}

	void stopDeviceIfRunning() {
		// The reader is stopped before the connector, so it no longer uses the link being closed.
		stopReceiving();
		if (deviceManager != null)
			deviceManager.stop();
		// stopped once: message 23 and onDestroy both come here, and a USB connector's second
		// stop unregisters its receiver again; the next surface creates a new connector
		deviceManager = null;
		boxConnectState = 503;
	}

	void startSampling() {
		// The buffer is emptied before isSampling turns on, so a new recording never starts with
		// samples from the last one. The countdown then shows "0s".
		sampleValues.clear();
		isSampling = true;
		stopRequested = true;
		startButton.setText(getString(R.string.ecg_stop));
		updateSampleTime(0);
	}

	void stopSampling() {
		isSampling = false;
		stopRequested = false;
		// Cancels the one-second HeartbeatTask so message 20 stops arriving.
		sampleHelper.stop();
		if (startButton != null)
			startButton.setText(getString(R.string.ecg_start));
	}

	/** Message 4 with success: offline mode with auto upload sends the exam first. */
	void saveSampleResult() {
		// In offline mode with auto upload, startAcquire takes over and this screen stays open.
		// Otherwise, net mode with auto upload also starts UploadService for the report's case id.
		// Without auto upload, the result screen opens directly.
		if (savingDialog != null)
			savingDialog.dismiss();
		if (sampleController.isOfflineMode() && AppSettings.getInstance().isAutoUpload())
			sampleController.startAcquire(handler);
		else {
			// 701 uploads the saved exam in the background (UploadService)
			if (AppSettings.getInstance().isNetMode() && AppSettings.getInstance().isAutoUpload())
				startService(new Intent(this, UploadService.class).putExtra("exam_id", deviceConfig.getReport().getCaseId()));
			openResultScreen();
		}
	}

	void openResultScreen() {
		Exam_item_info item = new Exam_item_info();
		sampleController.copyExamItemInfo(deviceConfig, item);
		Intent intent = new Intent(this, AecgAnalyseAcitivity2.class);
		// The analysis screen reads these extras. Because isDiagnosing is false, its finishAnalyse
		// releases the diagnosing mark in net mode.
		intent.putExtra("examItemInfo", item);
		intent.putExtra("activity", getClass().getSimpleName());
		intent.putExtra("uploadSuccess", uploadSuccess);
		intent.putExtra("isDiagnosing", false);
		startActivity(intent);
		// Finishing means Back from the analysis does not return to a stale acquisition screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the order screen launched from the name view; a cancelled or empty
		// result changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			readOrder(data);
			refreshPatientId();
		}
	}

	void refreshPatientId() {
		nameView.setText(orderForm.getPatient_name());
		patientIdView.setText(orderForm.getPatient_id());
		// A null age shows as empty, and any other value as its string form.
		ageView.setText(orderForm.getAge() == null ? "" : String.valueOf(orderForm.getAge()));
		genderView.setText(orderForm.getSex());
	}

	/** True when the storage the exams go to is short of space (sampling is then refused). */
	boolean isStorageLow() {
		// A store type of 1 checks the secondary storage, and any other value checks external
		// storage.
		if (AppSettings.getInstance().getStoreType() == 1)
			return FileUtils.isSecondaryStorageLow(this);
		return FileUtils.isExternalStorageLow();
	}

	/** Shows the recorded seconds; null clears the countdown. */
	void updateSampleTime(Integer seconds) {
		// For example, 7 shows "7s".
		countdownView.setText(seconds == null ? "" : seconds + "s");
	}

	void setErrorInfo(int visibility, int strRes) {
		// A strRes of 0 changes only the visibility and keeps the current text.
		errorView.setVisibility(visibility);
		if (strRes != 0)
			errorView.setText(strRes);
	}

	void showToast(String text, int gravity) {
		showToastWithDuration(text, gravity, Toast.LENGTH_SHORT);
	}

	void showToastResource(int strRes, int gravity) {
		showToast(getString(strRes), gravity);
	}

	void showToastWithDuration(String text, int gravity, int duration) {
		Toast toast = Toast.makeText(this, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	void showAlertDialog(int strRes) {
		new AlertDialog.Builder(this).setMessage(strRes)
				.setPositiveButton(android.R.string.ok, new NoOpClickListener2(this)).show();
	}

	void postMessage(int what, int arg1, String obj) {
		// arg2 is always 0; the message is handled on the main looper.
		Message msg = handler.obtainMessage(what, arg1, 0, obj);
		handler.sendMessage(msg);
	}

	void sendMessageToHandler(int what, int arg1, String obj) {
		postMessage(what, arg1, obj);
	}

	/** Dialog ids: 50 speed, 51 gain, 52 filter, 53 + i rhythm slot i. */
	void showChoiceDialog(int id) {
		// Settings cannot change during a recording.
		if (isSampling)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 50:
			builder.setSingleChoiceItems(R.array.speed, speedIndex, new PrimarySelectListener(this));
			break;
		case 51:
			builder.setSingleChoiceItems(R.array.gain, gainIndex, new SecondarySelectListener(this));
			break;
		case 52:
			builder.setSingleChoiceItems(R.array.filter, filterIndex, new TertiarySelectListener(this));
			break;
		default:
			// Any id other than 50 to 52 comes here. For example, 54 edits slot 1 with
			// rhythmLeadIndexes[1] pre-checked.
			int slot = id - 53;
			builder.setTitle(R.string.choose_rhythm);
			builder.setSingleChoiceItems(EcgConstants.LEAD_ORDER_STANDARD,
					rhythmLeadIndexes[slot], new IndexedSelectListener(this, slot));
			break;
		}
		builder.show();
	}

	void handleAction(int id) {
		showChoiceDialog(id);
	}

	void sendCheckMessage(int id) {
		showChoiceDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a recording is consumed and asks for confirmation; otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSampling) {
			new AlertDialog.Builder(this).setMessage(R.string.ecg_stop)
					.setPositiveButton(android.R.string.ok, new ConfirmActionListener(this))
					.setNegativeButton(android.R.string.cancel, new IgnoreClickListener2(this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The timers are cancelled first so they post nothing while the reader and connector are
		// torn down.
		statusTimer.cancel();
		sampleHelper.stop();
		stopDeviceIfRunning();
		super.onDestroy();
	}
}
