package com.dallatec.Activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.data.WholeParameters;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.serapp.service.ReceiveDiagService;
import com.dallatec.service.OrderDao;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Analysis screen of one saved exam: patient, measurements and diagnosis on the left, the wave
 * sub-screen (12x1, 6x2+1 or 3x4+1) embedded on the right.
 */
public class AecgAnalyseAcitivity2 extends ActivityGroup implements ValueResultCallback {

	/** The exam being shown and its 12 leads; the wave sub-screens read them. */
	static EcgReportFile ecgFile;
	/**
	 * Static and shared with the wave sub-screens. It is cleared on each onCreate and counts as
	 * ready at 12 arrays.
	 */
	static List<short[]> samples = new ArrayList<short[]>();
	/**
	 * Static, so the values outlive the screen that set them.
	 */
	public static int sampleRate = 500;
	static int leadCount = 12;
	public static float timeScale = 1;

	Handler handler;
	Exam_item_info examInfo, fileInfo;
	OrderDao orderService;
	NewOrderDialog orderDialog;
	/**
	 * A single thread, so the load, the saves and the release run one at a time in order.
	 * onDestroy shuts it down.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	ViewGroup subActivityContainer;
	ArrayAdapter<String> resultAdapter;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	boolean swallowTouch, longPressed;
	Dialog reportDialog;
	LoadingDialog loadingDialog, saveDialog;
	ReportStyle reportStyle = ReportStyle.REPORTSTYLE_PDF;
	String reportPath;
	int printCount;
	boolean stopRequested;
	int leadType = R.id.analyse_12lead;

	private final List<String> diagLines = new ArrayList<String>();
	private TextView measureView, patientView;
	private DiagnoseUpdateReceiver diagReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aecg_analyse_layout);
		handler = new AnalyseMessageHandler(this);
		// Both fields refer to the same object.
		examInfo = (Exam_item_info) getIntent().getSerializableExtra("examItemInfo");
		fileInfo = examInfo;
		orderService = RepositoryFactory.createOrderRepository(this);
		subActivityContainer = (ViewGroup) findViewById(R.id.analyse_container);
		patientView = (TextView) findViewById(R.id.analyse_pat_info);
		measureView = (TextView) findViewById(R.id.pat_measureInfo_table);
		ListView resultList = (ListView) findViewById(R.id.pat_exam_resultInfoList);
		resultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, diagLines);
		resultList.setAdapter(resultAdapter);
		AnalyseLongClickListener longClick = new AnalyseLongClickListener(this);
		measureView.setOnLongClickListener(longClick);
		resultList.setOnLongClickListener(longClick);
		AnalyseLeadTypeClickListener leadClick = new AnalyseLeadTypeClickListener(this);
		findViewById(R.id.analyse_12lead).setOnClickListener(leadClick);
		findViewById(R.id.analyse_62lead).setOnClickListener(leadClick);
		findViewById(R.id.analyse_34lead).setOnClickListener(leadClick);
		findViewById(R.id.analyse_close).setOnClickListener(new AecgAnalyseClickListener(this));
		// the report is written to a file, shared (mail and other apps) or printed
		View.OnClickListener reportClick = new View.OnClickListener() {
			public void onClick(View v) {
				// Share maps to email, print to print, and report to a file.
				showReportDialog(v.getId() == R.id.analyse_share ? PrintOutputType.EMAIL_TYPE
						: v.getId() == R.id.analyse_print ? PrintOutputType.PRINT_TYPE : PrintOutputType.FILE_TYPRE);
			}
		};
		for (int id : new int[] { R.id.analyse_report, R.id.analyse_share, R.id.analyse_print })
			findViewById(id).setOnClickListener(reportClick);
		// the chosen gain goes to every wave of the shown wave sub-screen
		findViewById(R.id.analyse_gain).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The embedded wave screen is registered as "subActivity"; it is null until one is
				// shown.
				EcgWaveActivity waves = (EcgWaveActivity) getLocalActivityManager().getActivity("subActivity");
				if (waves != null)
					new GainDialog(AecgAnalyseAcitivity2.this, new GainChangeListener(waves));
			}
		});
		// 701: upload the exam and edit its order from here
		View.OnClickListener netClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.analyse_upload)
					new ExamItemUploadTask(AecgAnalyseAcitivity2.this).execute(new ArrayList<Exam_item_info>(Collections.singletonList(examInfo)));
				else
					new OrderFormLoadTask(AecgAnalyseAcitivity2.this).execute(examInfo.getPatient_id());
			}
		};
		for (int id : new int[] { R.id.analyse_upload, R.id.analyse_order }) {
			findViewById(id).setOnClickListener(netClick);
			// Upload and order are shown only in net mode.
			findViewById(id).setVisibility(isNetwork() ? View.VISIBLE : View.GONE);
		}
		updateLeadButtons(leadType);
		diagReceiver = new DiagnoseUpdateReceiver(this);
		// Paired with the unregisterReceiver in onDestroy.
		registerReceiver(diagReceiver, new IntentFilter(ReceiveDiagService.readDiagnoseSuccessAction));
		// 701: the service polls the sync server for remote diagnoses and broadcasts them to diagReceiver
		if (isNetwork())
			startService(new Intent(this, ReceiveDiagService.class));
		// Cleared before loading, so checkReportReady stays false until the new leads arrive.
		samples.clear();
		// a newly opened exam starts at its last window, not where the previous exam was paged to
		EcgWaveActivity.startTime = -1;
		// The file loads on the executor, off the UI thread.
		executor.execute(new EcgFileLoadRunnable(this));
	}

	private void showReportDialog(PrintOutputType type) {
		reportDialog = new AlertDialog.Builder(this).setTitle(R.string.analyse_reportdialig_title)
				.setItems(R.array.report_format, new ReportFormatDialogListener(this, type))
				.create();
		reportDialog.show();
	}

	/** Edits are allowed unless demo mode is on; demo exams are never saved. */
	boolean canEdit() {
		return AppSettings.getInstance().getDemo() == 0;
	}

	/** True once the exam's leads are loaded, so a wave format can be shown. */
	boolean checkReportReady() {
		// Exactly 12 lead arrays are required.
		return ecgFile != null && samples.size() == 12;
	}

	void updateLeadType(int id) {
		leadType = id;
	}

	void updateLeadButtons(int id) {
		int[] ids = { R.id.analyse_12lead, R.id.analyse_62lead, R.id.analyse_34lead };
		for (int i = 0; i < ids.length; i++)
			((Button) findViewById(ids[i])).setEnabled(ids[i] != id);
	}

	Class getActivityClass(int id) {
		switch (id) {
		case R.id.analyse_62lead:
			return Ecg6x2Add1Activity.class;
		case R.id.analyse_34lead:
			return Ecg3x4Add1Activity.class;
		default:
			// Any other id falls back to 12x1.
			return Ecg12x1Activity.class;
		}
	}

	/** Message 2 with the intent of the wave sub-screen; the handler embeds it. */
	void sendActivityMessage(Message msg, Class cls) {
		Intent intent = new Intent(this, cls);
		// The sub-screen sizes itself to the container's height.
		intent.putExtra("remainHeight", subActivityContainer.getHeight());
		msg.what = 2;
		msg.obj = intent;
		handler.sendMessage(msg);
	}

	boolean isNetwork() {
		return AppSettings.getInstance().isNetMode();
	}

	/** In 701 the "diagnosing" mark this device set when opening the exam is released. */
	void finishAnalyse() {
		// The default true means that without the extra nothing is released. AEcgActivity passes
		// false.
		if (isNetwork() && !getIntent().getBooleanExtra("isDiagnosing", true))
			executor.execute(new DiagnosingReleaseTask(this));
		finish();
	}

	/** Writes the report of the chosen style beside the exam file. */
	boolean exportReport() {
		return ReportExporter.exportReport(this, ecgFile, reportStyle, PrintOutputType.FILE_TYPRE,
				EcgWaveActivity.startTime);
	}

	void fillReport(Exam_item_info info) {
		patientView.setText(StringUtils.reorderNameParts(info.getPatient_name()) + "  " + info.getPatient_id() + "\n"
				+ info.getSex() + "  " + (info.getAge() == null ? "" : info.getAge() + info.getAge_unit()));
	}

	void showMeasureInfo(String measure) {
		measureView.setText(measure == null ? "" : measure);
	}

	/** One list row per diagnosis line, without the "code^" prefix. */
	void showDiagResult(String diag) {
		// Only the backing list is changed; the caller must notify the adapter.
		diagLines.clear();
		if (diag == null)
			return;
		// Lines split on LF or CRLF. The text after the first separator is kept, and blank results
		// are dropped.
		for (String line : diag.split("\r?\n")) {
			int sep = line.indexOf(EcgConstants.PLACEHOLDER_G);
			String text = (sep >= 0 ? line.substring(sep + 1) : line).trim();
			if (text.length() > 0)
				diagLines.add(text);
		}
	}

	void saveDiagResult(String diag) {
		ecgFile.getReport().setDiagInfo(diag);
		saveFile();
	}

	void saveMeasureInfo(String measure) {
		ecgFile.getReport().setMeasureInfo(measure);
		// the exam file and the report are written from the whole parameters; the RR interval is not edited
		WholeParameters para = new WholeParameters(measure);
		// The RR interval is carried over from the previous parameters.
		para.rrInterval = ecgFile.getReport().getWholePara().rrInterval;
		ecgFile.getReport().setWholePara(para);
		saveFile();
	}

	private void saveFile() {
		if (!canEdit()) {
			// In demo mode message 6 reports failure and nothing is written.
			handler.sendEmptyMessage(6);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				// Message 5 means saved; 6 means failed.
				handler.sendEmptyMessage(ecgFile.saveFile() ? 5 : 6);
			}
		});
	}

	/** Shares the report file (mail and other apps). */
	void openReport(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(path.endsWith("pdf") ? "application/pdf" : "image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startReportIntent(intent);
	}

	void printReport(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), path.endsWith("pdf") ? "application/pdf" : "image/*");
		startReportIntent(intent);
	}

	private void startReportIntent(Intent intent) {
		try {
			startActivity(Intent.createChooser(intent, getString(R.string.analyse_report)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** The sync server's automatic analysis result (AnalyseResultTask) replaces the shown diagnosis. */
	void onAnalyseResult(final String result) {
		// AnalyseResultTask calls from the executor; the list may only change on the UI thread
		runOnUiThread(new Runnable() {
			public void run() {
				showDiagResult(result);
				resultAdapter.notifyDataSetChanged();
			}
		});
	}

	void setBusy(boolean busy) {
		// busy = true does nothing; only false dismisses the loading dialog.
		if (!busy)
			DialogUtil.dismissDialog(loadingDialog);
	}

	/** NewOrderDialog (ORDER_EDIT) reports the edited order: the patient block is refreshed. */
	@Override
	public void onResult(int type, Object result) {
		fillReport(examInfo);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(diagReceiver);
		if (isNetwork())
			stopService(new Intent(this, ReceiveDiagService.class));
		// shutdown lets queued tasks such as the release still run after finish.
		executor.shutdown();
		super.onDestroy();
	}
}
