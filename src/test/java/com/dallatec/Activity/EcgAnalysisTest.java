/*
 * Tests the ECG analysis screen on one 20 s exam recorded once from a SampleBoxStandIn: layouts,
 * paging, pinch zoom, gain, calipers, measurement and diagnosis edits, report export, sharing and
 * printing. The first setUp records the exam through AEcgActivity and keeps its file bytes, list
 * item and database row in static fields; every later setUp writes the file back and inserts the
 * row again instead of recording. Each setUp then opens AecgAnalyseAcitivity2 for the exam and
 * waits until its wave sub-activity has a holder. waves() finds that sub-activity through the
 * local activity manager, and waitUntil advances real time and the main looper together.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.analysis.EcgFileFactory;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.custom.wave.CursorOverlay;
import com.dallatec.data.EcgRecord;
import com.dallatec.data2.ExamRepository;
import com.dallatec.db.ExamMasterDao;
import com.dallatec.device.SampleBoxStandIn;
import com.dallatec.interpret.ClassExer;
import com.dallatec.interpret.ConvertDiagToEcgStruct;
import com.dallatec.interpret.ECGDiag;
import com.dallatec.interpret.RCodeEx;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DiagnoseStore;
import com.dallatec.util.UserSession;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The analysis screen on an exam recorded from the sampling-box stand-in. */
@RunWith(HostRunner.class)
public class EcgAnalysisTest {
	/**
	 * Opened fresh in each setUp, and reopened by tests that check what was saved.
	 */
	private AecgAnalyseAcitivity2 analysis;

	/** The exam recorded by the first test (file bytes and its list item), written again for the others. */
	private static byte[] examBytes;
	/**
	 * Null until the first test has recorded; setUp uses this to decide whether to record.
	 */
	private static Exam_item_info exam;
	/**
	 * The database row read back after recording, inserted again for each later test.
	 */
	private static Exam_master examRow;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline, so file loading and saving finish before the triggering call
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		if (exam == null)
			record();
		else {
			// Rewriting the recorded bytes gives each later test the exam as it was recorded.
			Files.write(Paths.get(exam.getFile_path()), examBytes);
			new ExamMasterDao(RuntimeEnvironment.getApplication()).insert(examRow);
		}
		analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), AecgAnalyseAcitivity2.class)
						.putExtra("examItemInfo", exam)).setup().get();
		// The sub-activity and its holder appear after loading, so tests must not touch the waves
		// before this.
		waitUntil(() -> waves() != null && waves().waveHolder != null);
	}

	/** Records 20 s from the sampling-box stand-in and saves it the app's way (as EcgAcquisitionTest does). */
	private static void record() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoupload_key", false).putString("sample_time_key", "20").commit();
		Order_form order = new Order_form();
		order.setExam_id("E7");
		order.setPatient_id("P7");
		order.setPatient_name("Ann Lee");
		order.setRecord_guid("guid-7");
		Bundle bundle = new Bundle();
		bundle.putSerializable("Order_form", order);
		SampleBoxStandIn box = new SampleBoxStandIn(75, 10);
		ActivityController<AEcgActivity> controller = Robolectric.buildActivity(AEcgActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AEcgActivity.class).putExtra("Order_form", bundle)).setup();
		AEcgActivity screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// No real surface exists under Robolectric, so each registered callback is told by hand
		// that it was created.
		for (SurfaceHolder.Callback callback : shadowOf(screen.waveSurface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(screen.waveSurface.getHolder());
		box.start();
		// The pattern only matches a number without a leading zero, so it waits for a real nonzero
		// rate before start is pressed.
		waitUntil(() -> screen.heartRateView.getText().toString().matches("[1-9]\\d*"));
		screen.startButton.performClick();
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The exam item is taken from the intent the save starts, and its file and row are copied
		// for reuse.
		exam = (Exam_item_info) shadowOf(screen).getNextStartedActivity().getSerializableExtra("examItemInfo");
		examBytes = Files.readAllBytes(Paths.get(exam.getFile_path()));
		examRow = new ExamRepository(RuntimeEnvironment.getApplication()).findExam(exam.getExam_id());
		controller.pause().stop().destroy();
		box.interrupt();
	}

	/**
	 * Up to 300 rounds of 20 ms sleep plus 100 ms of looper time, so at most about 6 s real and 30
	 * s of looper clock; on timeout it returns and the next assertion fails.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** One event of a two-finger gesture, the fingers span apart around (50, 50). */
	private static MotionEvent pinch(int action, int fingers, float span) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits span/2 left of x = 50 and finger 1 span/2 right, so span 400 puts them
			// at -150 and 250, and span 0 with one finger puts it at 50.
			at[i].x = 50 + (i == 0 ? -span : span) / 2;
			at[i].y = 50;
		}
		long now = SystemClock.uptimeMillis();
		// The trailing arguments set meta and button state to 0, both precisions to 1, and device,
		// edge flags, source and flags to 0.
		return MotionEvent.obtain(now, now, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A context-menu choice on the given list position. */
	private static MenuItem menuItem(int id, long packedPosition) {
		// Overriding getMenuInfo hands onContextItemSelected the packed list position, as a
		// long-press context menu would.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new ExpandableListView.ExpandableListContextMenuInfo(null, packedPosition, 0);
			}
		};
	}

	private EcgWaveActivity waves() {
		// The analysis screen hosts the wave layout as the sub-activity registered as
		// "subActivity"; the result is null until that exists.
		Activity sub = analysis.getLocalActivityManager().getActivity("subActivity");
		return (EcgWaveActivity) sub;
	}

	@Test
	public void layoutsSwitchAndPagingMovesTheWindow() throws Exception {
		assertTrue(waves() instanceof Ecg12x1Activity);
		// a pinch narrows the wave
		EcgWaveActivity twelve = waves();
		// The width of the first wave's draw area before the pinch, compared against after it.
		int width = twelve.waveViews.get(0).getWaveBody().getDrawArea().width();
		twelve.waveContainer.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 0));
		// The second finger goes down as pointer index 1 at span 400, then the moves close to 300
		// and 200, so the spread shrinks and the draw area must narrow.
		twelve.waveContainer.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 400));
		twelve.waveContainer.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 300));
		twelve.waveContainer.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 200));
		assertTrue(twelve.waveViews.get(0).getWaveBody().getDrawArea().width() < width);
		analysis.findViewById(R.id.analyse_62lead).performClick();
		waitUntil(() -> waves() instanceof Ecg6x2Add1Activity && waves().waveHolder != null);
		assertTrue(waves() instanceof Ecg6x2Add1Activity);
		// a long press on the rhythm strip picks its lead (V1)
		long now = SystemClock.uptimeMillis();
		ListView strip = waves().listView;
		// Touch 5 px inside the strip's right edge, then 1 s of looper time passes, past the
		// long-press timeout, which opens the lead list.
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() - 5, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Item 6 is stored as leadNum "6" and later shows as V1 at the head of the lead names.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(6);
		assertEquals("6", AppSettings.getInstance().getString2("leadNum", "1", AppSettings.persistMode));
		analysis.findViewById(R.id.analyse_34lead).performClick();
		waitUntil(() -> waves() instanceof Ecg3x4Add1Activity && waves().waveHolder != null);
		EcgWaveActivity waves = waves();
		assertTrue(waves instanceof Ecg3x4Add1Activity);
		// the 20 s exam pages by 5 s; the time markers keep their place in the window
		int next = Math.min(EcgWaveActivity.startTime + 5, 10);
		waves.rightButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(next, EcgWaveActivity.startTime);
		waves.leftButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(next - 5, EcgWaveActivity.startTime);
		// startTimes is compared with 0.01 slack, since it is kept as a float.
		assertEquals(next - 5, waves.startTimes[0], 0.01f);
		assertEquals("V1", waves.leadNames[0]);
	}

	@Test
	public void gainChoiceRedrawsTheWavesAndIsStored() {
		// The first row's gain button opens the gain list for that row.
		WaveItemHolder row = waves().waveHolder.getHolders().get(0);
		row.gainButton.performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertEquals("3", AppSettings.getInstance().getString2("gain", "2", AppSettings.persistMode));
		// The button label must be the owner's name for the chosen index 3, not the index itself.
		assertEquals(row.owner.getGainName(3), row.gainButton.getText().toString());
	}

	@Test
	public void longPressOpensTheCropDialogWithCalipersAndGain() {
		EcgWaveActivity waves = waves();
		long now = SystemClock.uptimeMillis();
		// A down with no up, followed by 1 s of looper time, is a long press, which opens the crop
		// dialog.
		waves.waveContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WaveCropDialog crop = waves.cropDialog;
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		crop.cropButton.performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(0, crop.gainIndex);
		((View) crop.measureButton.getParent()).performClick();
		assertTrue(crop.measuring);
		// the caliper's right edge dragged in to one R-R interval of the 75 bpm exam: 0.8 of the 10 s the view spans
		CursorOverlay caliper = ReflectionHelpers.getField(crop.waveView, "cursor");
		int right = caliper.cropRect.right, y = caliper.cropRect.centerY();
		// The caliper's right edge goes to 0.08 of the view's width from its left edge, i.e. 0.8 s
		// of the 10 s shown; at 1000 px wide that is left + 80.
		int to = caliper.cropRect.left + Math.round(0.08f * crop.waveView.getMeasuredWidth());
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			crop.waveView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == 0 ? right : to, y, 0));
		crop.waveView.draw(new Canvas());
		ShadowCanvas readout = shadowOf((Canvas) ReflectionHelpers.getField(crop.waveView, "overlayCanvas"));
		// The last text drawn on the overlay is the readout; the regex keeps the digits before
		// "bpm", which must be 75 within 3.
		String text = readout.getDrawnTextEvent(readout.getTextHistoryCount() - 1).text;
		assertEquals(text, 75, Integer.parseInt(text.replaceAll(".* (\\d+)bpm", "$1")), 3);
	}

	@Test
	public void measurementEditIsStoredAndAnOutOfRangeValueRefused() throws Exception {
		TextView measures = (TextView) analysis.findViewById(R.id.pat_measureInfo_table);
		measures.performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText hr = (EditText) dialog.findViewById(R.id.modify_measure_HR_value);
		// 40000 is out of range, so OK must leave the dialog open.
		hr.setText("40000");
		dialog.findViewById(R.id.modify_measure_ok).performClick();
		assertTrue(dialog.isShowing());
		hr.setText("90");
		((EditText) dialog.findViewById(R.id.modify_measure_QRS2_value)).setText("-30");
		dialog.findViewById(R.id.modify_measure_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("90", measures.getText().toString().split("\r\n")[0]);
		assertEquals("90", new ExamRepository(analysis).findExam(exam.getExam_id()).getMeasure_info().split("\r\n")[0]);
		// the exam file, opened again, and its report carry the edited HR
		String saved = analysis.getString(R.string.analyse_savefile_success);
		// Waiting for the save toast makes sure the file is written before the screen is opened
		// again and reads it.
		waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		analysis = Robolectric.buildActivity(AecgAnalyseAcitivity2.class, analysis.getIntent()).setup().get();
		waitUntil(() -> waves() != null && waves().waveHolder != null);
		// After reopening, both edits come from the exam file's report parameters, not from the
		// screen.
		assertEquals(90, AecgAnalyseAcitivity2.ecgFile.getReport().getWholePara().heartRate);
		assertEquals(-30, AecgAnalyseAcitivity2.ecgFile.getReport().getWholePara().qrsAxis);
		analysis.findViewById(R.id.analyse_report).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntil(() -> !analysis.loadingDialog.isShowing());
		// Choice 0 of the report list writes a PDF; its first page must show the edited rate.
		assertTrue(new PdfTextExtractor(new PdfReader(analysis.reportPath)).getTextFromPage(1).contains("90 bpm"));
	}

	@Test
	public void gainOfTheScreenReachesTheMainWaves() {
		analysis.findViewById(R.id.analyse_gain).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		// Choice 3 of the screen's gain list must reach the first main wave as an amplitude label
		// of 20.
		assertEquals("20", waves().waveViews.get(0).getGridBody().getAmplitudeLabel());
	}

	/** The report shared as PDF beside the exam in email/, printed as JPG from print/ (the exam is marked printed). */
	@Test
	public void reportIsSharedAndPrinted() throws Exception {
		String[] actions = { Intent.ACTION_SEND, Intent.ACTION_VIEW };
		String[] types = { "application/pdf", "image/*" };
		int[] buttons = { R.id.analyse_share, R.id.analyse_print };
		for (int i = 0; i < 2; i++) {
			analysis.findViewById(buttons[i]).performClick();
			// Pass 0 picks item 0 of the share list and pass 1 item 1 of the print list, matching
			// the expected action and type.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
			waitUntil(() -> shadowOf(analysis).peekNextStartedActivity() != null);
			// The started intent is a wrapper whose EXTRA_INTENT holds the actual send or view
			// intent.
			Intent sent = shadowOf(analysis).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(actions[i], sent.getAction());
			assertEquals(types[i], sent.getType());
			// ACTION_SEND carries the file in EXTRA_STREAM, ACTION_VIEW in its data.
			Uri report = i == 0 ? (Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM) : sent.getData();
			assertEquals(analysis.reportPath, report.getPath());
			assertTrue(new File(report.getPath()).isFile());
		}
		// reportPath now holds the last export, the print one.
		assertTrue(analysis.reportPath.contains("/print/"));
		assertEquals("PRINTED", new ExamRepository(analysis).findExam(exam.getExam_id()).getPrint_status());
	}

	@Test
	public void diagnosisEditedWithATemplatePhraseIsSaved() throws Exception {
		ListView results = (ListView) analysis.findViewById(R.id.pat_exam_resultInfoList);
		results.performLongClick();
		DiagnoseEditDialog dialog = (DiagnoseEditDialog) ShadowDialog.getLatestDialog();
		// The template groups load after the dialog opens, so the test waits for at least one.
		waitUntil(() -> dialog.adapter.getGroupCount() > 0);
		// context menu on the first group: add a phrase, delete the next one; a click inserts the phrase; save the list
		int phrases = dialog.adapter.getChildrenCount(0);
		// Menu id 1 on group 0 opens the add dialog for a new phrase.
		dialog.onContextItemSelected(menuItem(1, ExpandableListView.getPackedPositionForGroup(0)));
		AddDiagnoseDialog add = (AddDiagnoseDialog) ShadowDialog.getLatestDialog();
		add.childEdit.setText("Early repolarization");
		add.findViewById(R.id.exam_add_ok).performClick();
		// Menu id 3 on child 1 deletes the phrase now after the added one, so the count returns to
		// what it was.
		dialog.onContextItemSelected(menuItem(3, ExpandableListView.getPackedPositionForChild(0, 1)));
		assertEquals(phrases, dialog.adapter.getChildrenCount(0));
		assertEquals("Early repolarization", dialog.adapter.getChild(0, 0));
		ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.exam_diagnoseInfo_list);
		list.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header and 1 its first child, the added
		// phrase.
		list.performItemClick(null, 1, 0);
		assertTrue(dialog.diagnoseEdit.getText().toString().endsWith("Early repolarization"));
		dialog.findViewById(R.id.exam_diagnose_save).performClick();
		DiagnoseStore saved = new DiagnoseStore();
		saved.loadFromFile(dialog.diagFilePath);
		assertEquals("Early repolarization", saved.getChildItems(0).get(0));
		// typing past 500 bytes is cut back to 500
		String phrase = dialog.diagnoseEdit.getText().toString();
		// Builds 500 'x' characters from a string of 500 NUL chars, so the text passes 500 bytes
		// and must be cut back to exactly 500.
		dialog.diagnoseEdit.setText(phrase + new String(new char[500]).replace('\0', 'x'));
		assertEquals(500, dialog.diagnoseEdit.getText().toString().getBytes().length);
		dialog.diagnoseEdit.setText(phrase);
		dialog.findViewById(R.id.exam_diagnose_ok).performClick();
		String savedText = analysis.getString(R.string.analyse_savefile_success);
		waitUntil(() -> savedText.equals(ShadowToast.getTextOfLatestToast()));
		String diag = new ExamRepository(analysis).findExam(exam.getExam_id()).getDiag_result();
		assertTrue(diag.endsWith("Early repolarization"));
		// The new phrase must also be the last line of the result list, the stored diagnosis and
		// the reloaded exam file.
		assertTrue(analysis.resultAdapter.getItem(analysis.resultAdapter.getCount() - 1).equals("Early repolarization"));
		EcgReportFile file = EcgFileFactory.create(analysis, exam.getFile_path());
		assertTrue(file.loadFile());
		assertTrue(file.getReport().getDiagInfo().trim().endsWith("Early repolarization"));
	}

	@Test
	public void interpretationCodesBecomeStatements() {
		ECGDiag diag = new ECGDiag();
		// Two statements: code 111 with no leads, and code 121 whose lead mask 0x0005 is expected
		// to read as (I,III).
		diag.mRcount[0] = 2;
		diag.mRcodeEx = new RCodeEx[] { new RCodeEx(), new RCodeEx() };
		diag.mRcodeEx[0].nCode = 111;
		diag.mRcodeEx[1].nCode = 121;
		diag.mRcodeEx[1].nLeads = 0x0005;
		diag.mClassExer = new ClassExer();
		EcgRecord record = new EcgRecord();
		// reset clears the record before each conversion, so the second payload does not carry the
		// first one's text.
		record.reset();
		ConvertDiagToEcgStruct.convertDiagToDiagStr(analysis, record, diag);
		// trim drops the trailing spaces and NUL padding of the payload, since String.trim removes
		// every char up to U+0020.
		assertEquals("111^Statement 111 \r\n121^Statement 121(I,III) \r\nResting ECG", new String(record.report.payload).trim());
		// a lead-off statement is followed by its note, not by the normal text
		diag.mRcount[0] = 1;
		diag.mRcodeEx[0].nCode = 113;
		record.reset();
		ConvertDiagToEcgStruct.convertDiagToDiagStr(analysis, record, diag);
		assertEquals("113^Lead off \r\n" + analysis.getString(R.string.leadoff_ecg) + " \r\nResting ECG",
				new String(record.report.payload).trim());
	}

	@Test
	public void reportExportsAsPdfJpgAndBmp() throws Exception {
		// The first bytes of a PDF, a JPEG (0xFF 0xD8) and a BMP; ISO-8859-1 maps each byte to the
		// char of the same value, so the JPEG bytes compare.
		String[] heads = { "%PDF", "\u00ff\u00d8", "BM" };
		for (int which = 0; which < 3; which++) {
			analysis.findViewById(R.id.analyse_report).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
			// The path is read right after the choice and before the wait, so the click must
			// already have set it.
			File report = new File(analysis.reportPath);
			waitUntil(() -> !analysis.loadingDialog.isShowing());
			byte[] bytes = Files.readAllBytes(report.toPath());
			assertTrue(report.getName(), new String(bytes, 0, 4, "ISO-8859-1").startsWith(heads[which]));
		}
	}

	@Test
	public void aMissingExamFileIsReported() throws Exception {
		Exam_item_info gone = new Exam_item_info();
		// No file exists at this path, so the new screen must show the read error toast.
		gone.setFile_path(exam.getFile_path() + ".gone");
		Robolectric.buildActivity(AecgAnalyseAcitivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), AecgAnalyseAcitivity2.class).putExtra("examItemInfo", gone)).setup();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(analysis.getString(R.string.analyse_read_error), ShadowToast.getTextOfLatestToast());
	}
}
