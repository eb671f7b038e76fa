/*
 * Supports the ECG acquisition screen: it keeps paper speed, gain and filter settings consistent
 * across AppSettings, the wave drawer and the Bluetooth device, buffers live samples, and saves a
 * finished exam. Samples reach the activity's shared shortSamples list through appendWaveData only
 * after checkTrigger arms pendingCollect, and collectWaveList disarms it and takes the newest 120
 * seconds; both work under a lock on that list. saveExam resamples those samples into the report,
 * runs the diagnosis, builds the Exam_master with its file paths, writes the exam file and the
 * configured exports, then records the exam unless in demo mode. prepare and setDuration put
 * filter values and record length into the report beforehand.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.analysis.Ecg110FileHandler;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.bean.form.Order_form;
import com.dallatec.custom.UImageBtn;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.ecg110.protocol.codes.SyncState;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.interpret.PatientAge;
import com.dallatec.service.ExamDao;
import com.dallatec.service.SystemService;
import com.dallatec.dao.OrderDao;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.task.UploadManager;
import com.dallatec.task.UploadTask;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.LocaleUtil;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.SignalResampler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The Context given to the constructor must be an AEcgActivity, and nearly all the state read and
 * written here lives on that activity.
 */
public class EcgAcquisitionHelper {
	private OrderDao orderDao;
	/**
	 * Zero, or below 0.01 for the floats, means not yet loaded: the text getters then fill these
	 * from AppSettings, and the setters overwrite them.
	 */
	private float gainValue = 0;
	private float speedValue = 0;
	private int filterValue = 0;
	private AEcgActivity activity;
	private int dotsPerUnit;

	private ExamDao recordStore;
	private SystemService uploader;

	/**
	 * Set by startExamTask; acquireTask is also registered with the upload dialog as its stop
	 * callback.
	 */
	private UploadTask acquireTask;
	private UploadManager examItemTask;

	/**
	 * Set by saveExam and read by copyExamItemInfo, so that method and startAcquire need a prior
	 * saveExam.
	 */
	private Exam_master examMaster;
	private Date startTime = null;
	private boolean saving = false;
	/**
	 * Armed by checkTrigger and disarmed by collectWaveList; appendWaveData drops samples while it
	 * is false.
	 */
	private boolean pendingCollect = false;

	/**
	 * Copies an order's patient and request fields into the report file; if either argument is
	 * null it returns without changing anything.
	 */
	public void applyOrderForm(EcgReportFile device, Order_form orderForm) {
		if (device == null || orderForm == null)
			return;

		// A quick exam's order is anonymous: it has no name to split.
		if (orderForm.getPatient_name() != null)
			device.getPatientInfo().setNames(orderForm.getPatient_name());

		device.getPatientInfo().setGender(
				ReportUtils.parseGenderCode(orderForm.getSex()));

		String patientId = orderForm.getPatient_id();

		device.getPatientInfo().setPatientId(patientId);

		device.getPatientInfo().setBirthDate(orderForm.getDate_of_birth());

		// A null age or age unit leaves the report's previous value, and shortValue narrows the
		// age to a short.
		if (orderForm.getAge() != null)
			device.getReport().setAge(orderForm.getAge().shortValue());

		if (orderForm.getAge_unit() != null)
			device.getReport().setAgeUnit(
					(short) ReportUtils.parseAgeUnitIndex(
							orderForm.getAge_unit()));

		device.getReport().setBedRoom(orderForm.getSickbed_no());

		device.getReport().setCaseId(orderForm.getExam_id());

		device.getReport().setPerformedName(orderForm.getPerformed_name());

		device.getReport().setRefDept(orderForm.getReq_dept_name());

		device.getReport().setRequestId(orderForm.getAppoint_id());

		device.getReport().setPhysician(orderForm.getReporter_name());

		device.getReport().setExamItem(orderForm.getExam_item());

		device.getReport().setExamClass(orderForm.getExam_class());

		device.getReport().setRefPhysician(orderForm.getReq_physician_name());

		device.getReport().setTech(orderForm.getTechnician_name());

		// Model and sample rate come from the activity, not the order, and the lead count is fixed
		// at 12.
		device.getReport().setDeviceModel(activity.deviceModel);

		device.getReport().setLeadNum((short) 12);

		device.getReport().setSampleFrequence((short) activity.bluetoothReceiver.getSampleRate());

		device.getReport().setFileGuid(orderForm.getRecord_guid());

		device.getReport().setPatHeight(orderForm.getBody_height());

		device.getReport().setPatWeight(orderForm.getBody_weight());

		device.getReport().setPatHeightUnit(orderForm.getBody_height_unit());

		device.getReport().setPatWeightUnit(orderForm.getBody_weight_unit());

		String pressureUnit = orderForm.getPressure_unit();
		String sbp = orderForm.getSystolic_pressure();
		String dbp = orderForm.getDiastolic_pressure();
		device.getReport().setPatHighBloodPressure(sbp);
		device.getReport().setPatLowBloodPressure(dbp);
		device.getReport().setPatBloodPressureUnit(pressureUnit);

		device.getReport().setPatRace(orderForm.getRace());

		device.getReport().setPatPharmacy(orderForm.getMedicine_history());

		device.getReport().setPatUserCustomValue(orderForm.getCustom_1_value());
		device.getReport().setPatUserCustomLabel(orderForm.getCustom_1());

		device.getReport().setPriority(orderForm.getPriority());
	}

	/**
	 * Runs under the lock on shortSamples that collectWaveList and hasEnoughData also take, so
	 * neither sees a half-appended chunk.
	 */
	public void appendWaveData(short[] wave) {
		synchronized (activity.shortSamples) {
			if (!activity.sampleRunning || !pendingCollect)
				return;

			// Window in samples: at 500 samples per second it is 120 × 500 = 60000.
			int pointCount = 120 * activity.sampleRate;

			for (int i = 0; i < wave.length; i++)
				activity.shortSamples.add(wave[i]);

			int total = activity.shortSamples.size();

			// Once the buffer holds twice the window, keep only the newest 120 seconds
			if (total > pointCount * 2) {
				// Trimming only past twice the window keeps copies rare: at 500 per second the
				// list grows past 120000, then drops to the newest 60000. The copy goes into temp
				// first because subList is a view of the list about to be cleared.
				List<Short> temp = new ArrayList<Short>();
				temp.addAll(activity.shortSamples.subList(total - pointCount,
						total));
				activity.shortSamples.clear();
				activity.shortSamples.addAll(temp);
				temp.clear();
			}
		}
	}

	/**
	 * Fills an upload item from the report and from examMaster, which saveExam must already have
	 * set; a null argument makes it do nothing.
	 */
	public void copyExamItemInfo(EcgReportFile source, Exam_item_info target) {
		if (source != null && target != null) {
			target.setDiag_result(source.getReport().getDiagInfo());
			target.setExam_date_time(source.getReport()
					.getCaseTime());
			target.setExam_id(source.getReport().getCaseId());
			target.setMeasure_info(source.getReport()
					.getMeasureInfo());
			target.setAge((int) source.getReport().getAge());

			// Stored units run one above the label index, so 2 becomes 1 and 1 becomes 0; 0 also
			// maps to 0 and shares the label of unit 1.
			int index = source.getReport().getAgeUnit();

			if (index != 0)
				index -= 1;
			else
				index = 0;

			target.setAge_unit(ReportUtils.toAgeUnitLabel(index));

			target.setPatient_id(source.getPatientInfo().getPatientId());
			target.setPatient_name(source.getPatientInfo().getFullName());
			target.setSex(ReportUtils.toGenderLabel(source
					.getPatientInfo().getGender()));

			target.setFile_path(examMaster.getFile_path());
			target.setPath(examMaster.getPath());
			target.setResult_status(examMaster.getResult_status());
			target.setPerformed_by(examMaster.getPerformed_by());
			target.setPerformed_name(examMaster.getPerformed_name());
			target.setReporter(examMaster.getReporter());
			target.setReporter_name(examMaster.getReporter_name());
		}
	}

	/**
	 * Writes the exports beside the saved exam file and returns whether they succeeded; an
	 * unanalysed report yields false with nothing written.
	 */
	private boolean saveReports() {
		boolean report = false;

		if (activity.deviceConfig.isAnalyzed()) {
			// 700 is the value the login screen stores for native mode; in that mode the export
			// formats come from settings.
			if (AppSettings.getInstance().getWorkingMode() == 700) {
				Set<String> formats = getFormatSet();

				// For records longer than 65 seconds the scp format is left out (see
				// needScpConversion).
				if (needScpConversion())
					formats.remove("scp");

				// A null or empty format set counts as success.
				if (formats != null && formats.size() > 0) {
					String filePath = activity.deviceConfig.getFilePath();

					Iterator<String> iterator = formats.iterator();

					// Export each configured format, stopping at the first failure
					while (iterator.hasNext()) {
						// A format not matched below leaves report as it was, which starts out
						// false, so such an entry first in the set ends the loop with false.
						String format = iterator.next();

						if (format.equals("dcm") || format.equals("scp")
								|| format.equals("xml")) {
							// The sibling file keeps the base name: ".../a.dat" becomes
							// ".../a.xml" for xml. The path must contain a dot, since a
							// lastIndexOf of -1 makes substring throw.
							String otherFile = filePath.substring(0,
									filePath.lastIndexOf(".")) + "." + format;
							report = activity.deviceConfig.getEcgFile()
									.edanConvertToOtherFile(filePath, otherFile);
						} else if (format.equals("pdf")) {
							// PDF and image exports get the record length minus 10 as their length
							// argument.
							report = ReportExporter.exportReport(activity,
									activity.deviceConfig,
									ReportStyle.REPORTSTYLE_PDF,
									PrintOutputType.FILE_TYPRE,
									activity.deviceConfig.getReport().getEachLength() - 10);
						} else if (format.equals("jpg")) {
							report = ReportExporter.exportReport(activity,
									activity.deviceConfig,
									ReportStyle.REPORTSTYLE_JPG,
									PrintOutputType.FILE_TYPRE,
									activity.deviceConfig.getReport().getEachLength() - 10);
						} else if (format.equals("bmp")) {
							report = ReportExporter.exportReport(activity,
									activity.deviceConfig,
									ReportStyle.REPORTSTYLE_BMP,
									PrintOutputType.FILE_TYPRE,
									activity.deviceConfig.getReport().getEachLength() - 10);
						}

						if (!report)
							break;
					}
				} else
					report = true;
			} else {
				// In any other mode an XML file is always written beside the exam file.
				String filePath = activity.deviceConfig.getFilePath();
				String otherFile = filePath.substring(0,
						filePath.lastIndexOf(".")) + ".xml";
				report = activity.deviceConfig.getEcgFile().saveTo110XML(otherFile);

				// When web skip is set, the PDF result replaces the XML result as the return
				// value.
				if (AppSettings.getInstance().isWebSkip())
					report = ReportExporter.exportReport(activity,
							activity.deviceConfig, ReportStyle.REPORTSTYLE_PDF,
							PrintOutputType.FILE_TYPRE,
							activity.deviceConfig.getReport().getEachLength() - 10);
			}
		}

		return report;
	}

	/**
	 * Resamples the collected signal from the Bluetooth rate to the report's rate.
	 * Ecg110FileHandler reports get one array per lead, indices 0 to 11; other reports get the
	 * single array from resample.
	 */
	private void fillAnalysisData(EcgReportFile entity, List<Short> source) {
		if (entity instanceof Ecg110FileHandler) {
			List analysisData = SignalResampler.resampleLeads(source,
					activity.bluetoothReceiver.getSampleRate(), entity.report.getSampleFrequence());
			entity.getReport().setChannel0((short[]) analysisData.get(0));
			entity.getReport().setChannel1((short[]) analysisData.get(1));
			entity.getReport().setChannel2((short[]) analysisData.get(2));
			entity.getReport().setChannel3((short[]) analysisData.get(3));
			entity.getReport().setChannel4((short[]) analysisData.get(4));
			entity.getReport().setChannel5((short[]) analysisData.get(5));
			entity.getReport().setChannel6((short[]) analysisData.get(6));
			entity.getReport().setChannel7((short[]) analysisData.get(7));
			entity.getReport().setChannel8((short[]) analysisData.get(8));
			entity.getReport().setChannel9((short[]) analysisData.get(9));
			entity.getReport().setChannel10((short[]) analysisData.get(10));
			entity.getReport().setChannel11((short[]) analysisData.get(11));
		} else
			entity.getReport().setData(
					SignalResampler.resample(source,
							activity.bluetoothReceiver.getSampleRate(), entity.report.getSampleFrequence()));

	}

	// Start time is the current time minus the recorded duration
	private Date getAcquireStartTime() {
		Date saveTime = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(saveTime);

		int seconds = activity.deviceConfig.getReport().getEachLength();
		// Calendar is lenient by default, so a negative second borrows from the minute: at
		// 10:00:05 with a 10 second record, SECOND becomes -5 and the result is 09:59:55.
		calendar.set(Calendar.SECOND, saveTime.getSeconds() - seconds);
		saveTime = calendar.getTime();
		// clear only resets the calendar; the Date already taken from it is unaffected.
		calendar.clear();

		return saveTime;
	}

	/**
	 * A speed below 0.01 counts as unset and is loaded from settings first.
	 */
	public String getSpeedText() {
		if (speedValue < 0.01)
			speedValue = AppSettings.getInstance().getSpeed();

		String speed = String.valueOf(speedValue);
		String[] parts = speed.split("\\.");

		// A fractional part starting with 0 is dropped: 25.0 gives "25mm/s", while 12.5 stays
		// "12.5mm/s".
		if (parts.length > 1 && parts[1].charAt(0) == '0')
			speed = parts[0];

		return speed + "mm/s";
	}

	public float getSpeedValue() {
		return speedValue;
	}

	/**
	 * tag indexes the four speeds below; any other value throws ArrayIndexOutOfBoundsException
	 * before any state changes.
	 */
	public void setSpeed(int tag) {
		// Integer division happens before the float conversion: width 1000 with dotsPerUnit 3
		// gives 333.
		float displayWidth = activity.waveSurface.getWidth() / dotsPerUnit;
		float speedSettings[] = { 5, 12.5f, 25, 50 };
		// Example: sampleRate 500, displayWidth 100 and speed 25 give 500 / 2500 = 0.2.
		activity.samplesPerPixel = (activity.sampleRate)
				/ (displayWidth * speedSettings[tag]);
		NoOpSink.ignore("mNumberPoint--->" + activity.samplesPerPixel);
		activity.sampleSpeedIndex = 0;
		activity.sampleGainIndex = 1;
		AppSettings.getInstance().setSpeed(speedSettings[tag]);
		activity.speedIndex = tag;
		activity.waveDrawer.setPaperSpeed(speedSettings[tag]);
		activity.waveDrawer.restart();

		speedValue = speedSettings[tag];
	}

	/**
	 * Persists the lead for rhythm slot index, then restarts the drawer so it redraws with it.
	 */
	public void setRhythmLead(int index, int lead) {
		AppSettings.getInstance().setRhythm(index, lead);
		activity.waveDrawer.restart();
	}

	/**
	 * Loads and formats the same way as getSpeedText: 10.0 gives "10mm/mV", while 2.5 stays
	 * "2.5mm/mV".
	 */
	public String getGainText() {
		if (gainValue < 0.01)
			gainValue = AppSettings.getInstance().getGain();

		String gain = String.valueOf(gainValue);
		String[] parts = gain.split("\\.");

		if (parts.length > 1 && parts[1].charAt(0) == '0')
			gain = parts[0];

		return gain + "mm/mV";
	}

	/**
	 * tag indexes the four gains; an out-of-range value throws before anything changes.
	 */
	public void setGain(int tag) {
		float gains[] = { 2.5f, 5, 10, 20 };

		activity.waveDrawer.setAmplitude(gains[tag]);
		AppSettings.getInstance().setGain(gains[tag]);
		activity.gainIndex = tag;
		activity.waveDrawer.setAmplitude(gains[tag]);
		activity.waveDrawer.restart();

		gainValue = gains[tag];
	}

	/**
	 * A zero cache is filled from settings: the muscle filter wins unless it is 0, in which case
	 * the low filter is used.
	 */
	public String getFilterText() {
		if (filterValue == 0) {
			int filter = AppSettings.getInstance().getMuscleFilter();

			if(filter==0){
				filter = AppSettings.getInstance().getLowFilter();
			}
			filterValue = filter;
		}

		String filter;

		// 180 is the off position (index 0 in setFilter) and shows as an off label in Chinese or
		// English, depending on the locale.
		if (filterValue == 180)
			filter = LocaleUtil.isChinese() ? "关闭" : "Off";
		else {
			NoOpSink.ignore("lFilter------------------------>" + filterValue);
			filter = String.valueOf(filterValue) + "Hz";
		}

		return filter;
	}

	/**
	 * Repeats the muscle-then-low filter choice straight from settings, without the cache, and
	 * points filterIndex at the matching entry of R.array.filter; indexOfValue maps 180 to 0.
	 */
	public void updateFilterButton(UImageBtn btn) {
		int filter = AppSettings.getInstance().getMuscleFilter();

		if(filter==0){
			filter = AppSettings.getInstance().getLowFilter();
		}

		if (filter == 180) {
			if (LocaleUtil.isChinese())
				btn.setText("关闭");
			else
				btn.setText("Off");
		} else
			btn.setText(String.valueOf(filter) + "Hz");

		String[] filterOptions = activity.getResources().getStringArray(
				R.array.filter);
		activity.filterIndex = indexOfValue(filterOptions, filter, "Hz");
	}

	public int getInputChannel() {
		return AppSettings.getInstance().getCellectTool();
	}

	/**
	 * tag indexes the seven cutoffs, with 180 as the off position; the drawer and the device both
	 * get the new cutoff before the cache is updated.
	 */
	public void setFilter(int tag) {
		int filters[] = { 180, 25, 35, 45, 75, 100, 150 };
		activity.filterIndex = tag;
		NoOpSink.ignore("filter-------------------->" + filters[tag]);

		activity.waveDrawer.setFilterCutoff(filters[tag]);
		float baseFilter = activity.filterValue;

		// A base filter within 0.01 of 0.05 is sent to the device as 0.
		if (Math.abs(baseFilter - 0.05) < 0.01)
			baseFilter = 0;

		activity.btDevice.setFilters(baseFilter, filters[tag],
				activity.acFilterHz, activity.sampleRate);
		activity.waveDrawer.restart();
		filterValue = filters[tag];
	}

	public void setLeadCount(int leadCount) {
		activity.deviceConfig.report.setLeadNum((short) leadCount);
	}

	public void setWorkMode(int mode) {
		AppSettings.getInstance().setWorkingMode(mode);
	}

	/**
	 * Casts ctx, so anything but an AEcgActivity throws ClassCastException here.
	 */
	public EcgAcquisitionHelper(Context ctx) {
		activity = (AEcgActivity) ctx;
		dotsPerUnit = FileUtils.getAvailableRatio(activity);
		recordStore = RepositoryFactory
				.createQueryRepository(activity);
		uploader = RepositoryFactory
				.createSystemService(ctx);
		orderDao = new OrderDao(activity);
	}

	/**
	 * Disarms pendingCollect before taking the lock, so appendWaveData adds nothing further. The
	 * result is null unless the buffer holds more than 120 seconds, so exactly 120 seconds passes
	 * hasEnoughData yet yields null here.
	 */
	public List<Short> collectWaveList() {
		pendingCollect = false;
		List<Short> filterList = null;
		synchronized (activity.shortSamples) {
			int pointCount = 120 * activity.sampleRate;
			int length = activity.shortSamples.size();

			// The result is a subList view backed by shortSamples, not a copy.
			if (length > pointCount)
				filterList = activity.shortSamples.subList(length - pointCount,
						length);
		}

		return filterList;
	}

	public boolean hasEnoughData() {
		synchronized (activity.shortSamples) {
			return activity.shortSamples.size() >= 120 * activity.sampleRate;
		}
	}

	/**
	 * Bounds are strict, so a point on any edge is outside; a null point or rect gives false.
	 */
	public boolean pointInRect(Point point, Rect rect) {
		return (point != null && rect != null) && point.x > rect.left
				&& point.x < rect.right && point.y > rect.top
				&& point.y < rect.bottom;
	}

	/**
	 * The right limit is rect.right / 8 in absolute coordinates, not an eighth of the width: left
	 * 0 and right 800 give x in (0, 100).
	 */
	public boolean pointInLeftEighth(Point point, Rect rect) {
		return (point != null && rect != null) && point.x > rect.left
				&& point.x < rect.right / 8 && point.y > rect.top
				&& point.y < rect.bottom;
	}

	/**
	 * Maps the persisted speed, gain and filter to indexes in the resource arrays (0 when nothing
	 * matches) and loads the three rhythm lead slots. The local gainValue and filterValue shadow
	 * the fields, which stay untouched.
	 */
	public void reloadSettings() {
		float mlSpeed = AppSettings.getInstance().getSpeed();
		String[] speedOptions = activity.getResources().getStringArray(
				R.array.speed);
		int speedPosition = indexOfValue(speedOptions, mlSpeed, "mm/s");
		activity.speedIndex = speedPosition;

		float gainValue = AppSettings.getInstance().getGain();
		String[] gainOptions = activity.getResources().getStringArray(
				R.array.gain);
		int gainPosition = indexOfValue(gainOptions, gainValue, "mm/mV");
		activity.gainIndex = gainPosition;

		int filterValue = AppSettings.getInstance().getMuscleFilter();

		if(filterValue==0){
			filterValue = AppSettings.getInstance().getLowFilter();
		}

		String[] highOptions = activity.getResources().getStringArray(
				R.array.filter);
		int highPosition = indexOfValue(highOptions, filterValue, "Hz");
		activity.filterIndex = highPosition;

		NoOpSink.ignore("mCurFilter---------------->" + activity.filterIndex
				+ "----------" + filterValue);

		for (int i = 0; i < 3; i++) {
			activity.rhythmLeadIndexes[i] = AppSettings.getInstance().getRhythm(i);
		}
	}

	/**
	 * Pushes the persisted filter settings to the device and the activity and caches the cutoff;
	 * applyToExam later copies them into the report.
	 */
	public void refreshWaveParams() {
		int lowValue = AppSettings.getInstance().getMuscleFilter();

		if(lowValue==0){
			lowValue = AppSettings.getInstance().getLowFilter();
		}
		activity.filterValue = AppSettings.getInstance().getBaseFilter();
		float mLowValue = activity.filterValue;

		if (Math.abs(mLowValue - 0.05) < 0.01)
			mLowValue = 0;

		// When getDemo() is 0 the AC filter setting is used as is; otherwise it is capped at 50,
		// so 60 becomes 50.
		if (AppSettings.getInstance().getDemo() == 0) {
			activity.acFilterHz = AppSettings.getInstance()
					.getInterflowFilter();
		} else {
			int mHightValue = AppSettings.getInstance().getInterflowFilter();
			if (mHightValue > 50) {
				activity.acFilterHz = 50;
			} else {
				activity.acFilterHz = mHightValue;
			}
		}

		activity.btDevice.setFilters(mLowValue, lowValue, activity.acFilterHz,
				activity.sampleRate);
		filterValue = lowValue;
	}

	/**
	 * Maps a filter type and cutoff to a code using exact float comparison. Type 0 gives 4 for 25
	 * or 50, else 1. Types 1 and 2 give 9 and 19 for 50, 5 and 7 for 25, 1 for 5 and 2 otherwise,
	 * and any other type gives 0.
	 */
	public int lookupFilterCode(int type, float cutoff, boolean pacemaker) {
		int value = 1;

		switch (type) {
		case 0:
			if (cutoff == 50)
				value = 4;
			else if (cutoff == 25)
				value = 4;
			break;
		case 1:
			if (cutoff == 50)
				value = 9;
			else if (cutoff == 25)
				value = 5;
			else if (cutoff != 5)
				value = 2;
			break;
		case 2:
			if (cutoff == 50)
				value = 19;
			else if (cutoff == 25)
				value = 7;
			else if (cutoff != 5)
				value = 2;
			break;
		default:
			value = 0;
			break;
		}

		return value;
	}

	/**
	 * Returns the first item with the suffix whose number satisfies value - number < 0.01; 180
	 * returns 0 at once, and no match also returns 0. For "5mm/s", "12.5mm/s", "25mm/s", value 25
	 * gives index 2, while value 10 gives index 1 because 10 - 12.5 < 0.01. The text left after
	 * removing the suffix must parse as a float, or Float.valueOf throws.
	 */
	public int indexOfValue(String[] array, float value, String prefix) {
		int index = 0;

		if (value != 180) {
			for (int i = 0; i < array.length; i++) {
				String item = array[i];

				if (item.contains(prefix)) {
					float tem = Float.valueOf(item.replace(prefix, ""));
					if (value - tem < 0.01) {
						index = i;
						break;
					}
				}
			}
		}

		return index;
	}

	private Set<String> getFormatSet() {
		return AppSettings.getInstance().getSampleStopSet();
	}

	/**
	 * Fills in the order's own Exam_master for a save at saveTime and returns it. Diagnosis and
	 * measurement text are read from the report, so the diagnosis must run first.
	 */
	public Exam_master buildExamMaster(Date saveTime) {
		Exam_master exam = activity.orderForm.getExam_master();

		// Sample mode 1 with a pending sample gets a fresh id of the form
		// yyyyMMddHHmmss-deviceNumber, which is then copied into the report's case id.
		if (activity.samplePending
				&& (activity.sampleMode == 1))
			exam.setExam_id(DateUtil.formatDate(new Date(), "yyyyMMddHHmmss")
					+ "-" + AppSettings.getInstance().getDeviceNumberOrGenerate());

		exam.setExam_date_time(saveTime);
		exam.setResult_status(2);
		exam.setUpload_status(UploadState.UNUPLOADED.getLabel());
		exam.setDiagsync_status(SyncState.UNSYNCHRONIZED
				.getLabel());

		String recordGuid = exam.getRecord_guid();
		activity.deviceConfig.getReport().setFileGuid(recordGuid);
		exam.setDiag_result(activity.deviceConfig.getReport().getDiagInfo());
		exam.setMeasure_info(activity.deviceConfig.getReport().getMeasureInfo());

		activity.deviceConfig.getReport().setCaseId(exam.getExam_id());

		String fileName = FileUtils.buildTimestampName(saveTime, recordGuid);
		String absolutePath = "";
		String logicalPath = "";

		// getSaveMode returns the demo setting. Modes 1 and 2 reuse fixed files on external
		// storage, deleting any old copy, and leave the logical path empty; any value other than
		// 0, 1 or 2 leaves both paths empty.
		if (getSaveMode() == 1) {
			fileName = FileUtils.getExternalStorageDir().getPath() + "/"
					+ "acmemed/com";
			absolutePath = fileName + "/test.dat";
			deleteFile(absolutePath);
		} else if (getSaveMode() == 2) {
			fileName = FileUtils.getExternalStorageDir().getPath() + "/"
					+ "acmemed/com";
			absolutePath = fileName + "/test1.dat";
			deleteFile(absolutePath);
		} else if (getSaveMode() == 0) {
			logicalPath = FileUtils.getDateDirPath(saveTime);
			absolutePath = FileUtils.getDataFilePath(activity, logicalPath,
					fileName);
			logicalPath = File.separator + logicalPath + File.separator
					+ fileName + ".dat";
		}

		exam.setPath(logicalPath);
		exam.setFile_path(absolutePath);

		return exam;
	}

	/**
	 * The result of delete is not checked.
	 */
	private void deleteFile(String filePath) {
		File file = new File(filePath);

		if (file.exists())
			file.delete();
	}

	/**
	 * Saves the current recording and returns whether the exam file and every export were written.
	 */
	public boolean saveExam() {
		List<Short> wave;

		// While sampling, the newest 120 seconds come from the live buffer; otherwise the
		// activity's stored samples are used.
		if (activity.sampleRunning) {
			wave = collectWaveList();
		} else
			wave = activity.sampleValues;

		fillAnalysisData(activity.deviceConfig, wave);
		// The start time uses the report's record length, so setDuration must be called before
		// saving.
		Date saveTime = getAcquireStartTime();
		activity.deviceConfig.getReport().setCaseTime(saveTime);
		PatientAge patientAge = new PatientAge();
		fillPatientAge(patientAge);
		// The diagnosis gets the samples at the Bluetooth rate, the patient age, the auto-save
		// flag and the lead-off state. It must precede buildExamMaster, which copies its results.
		activity.deviceConfig.generateDiagnosis(isAutoSave(),
				SignalResampler.prepareSamples(wave, activity.bluetoothReceiver.getSampleRate()),
				(short) activity.bluetoothReceiver.getSampleRate(), patientAge,
				activity.btDevice.getLeadOff());
		examMaster = buildExamMaster(saveTime);
		// saveReports derives the export file names from this path.
		activity.deviceConfig.setFilePath(examMaster.getFile_path());
		activity.deviceConfig.getReport().setResultStatus(ReportUtils.toReportStatusLabel(examMaster.getResult_status()));

		// The exam file (.dat) is written first; the exports beside it follow.
		boolean result = activity.deviceConfig.saveFile() && saveReports();
		NoOpSink.ignore("保存是否成功：------------》" + result);

		// Database and upload errors are only printed and do not change the result. In demo
		// mode nothing is stored and the saving flag is cleared.
		if (!isDemo()) {
			if (result) {
				try {
					Exam_item_info examItem = new Exam_item_info();
					copyExamItemInfo(activity.deviceConfig, examItem);
					uploader.uploadItem(examItem);
					recordStore.saveExam(examMaster, activity.orderForm.getPatient_info());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else
			saving = false;

		return result;
	}

	/**
	 * Without an item the dialog is dismissed. Otherwise the progress bar is scaled to the total
	 * upload length, cast to int, and the upload runs on its own thread, reporting to the
	 * activity's handler.
	 */
	private void startExamTask(Exam_item_info examItem) {
		if (examItem != null) {
			examItemTask = new UploadManager(activity, examItem);
			long fileLength = examItemTask.getTotalLength();
			activity.uploadDialog.getProgressBar().setProgress(0);
			activity.uploadDialog.getProgressBar().setMax((int) fileLength);
			acquireTask = new UploadTask(examItemTask, activity.handler);
			Thread sampleThread = new Thread(acquireTask);
			sampleThread.start();
		} else
			activity.uploadDialog.dismissDialog();
	}

	private void fillPatientAge(PatientAge patientAge) {
		short ageUnit = activity.deviceConfig.getReport().getAgeUnit();
		short age = activity.deviceConfig.getReport().getAge();

		// Without an age, assume 35 years
		if (age == 0) {
			age = 35;
			ageUnit = 1;
		}

		// Unit 1 is years, 2 months, 3 weeks converted to days and 4 days, so 3 weeks gives nDay
		// 21; any other unit leaves all three fields at their defaults.
		switch (ageUnit) {
		case 1:
			patientAge.nAge = age;
			break;
		case 2:
			patientAge.nMonth = age;
			break;
		case 3:
			patientAge.nDay = (short) (7 * age);
			break;
		case 4:
			patientAge.nDay = age;
			break;
		default:
			break;
		}

		patientAge.nSex = (short) activity.deviceConfig.getPatientInfo().getGender();
	}

	/**
	 * Returns the demo setting as an int, and buildExamMaster picks its storage location from it.
	 */
	public int getSaveMode() {
		return AppSettings.getInstance().getDemo();
	}

	/**
	 * Copies the filters and device settings into the report; refreshWaveParams must run first so
	 * that filterValue and acFilterHz are current.
	 */
	public void applyToExam() {
		activity.deviceConfig.getReport().setBaseFilter110(activity.filterValue);
		activity.deviceConfig.getReport().setPowerlineFilterFrequence((short) activity.acFilterHz);
		NoOpSink.ignore("mFilter--------------------->>>" + filterValue);
		// Cutoffs under 75 are stored as the muscle filter. Higher ones, 180 included, are stored
		// as low-pass with the muscle filter cleared: 35 gives MFilter 35, while 100 gives MFilter
		// 0 and low-pass 100.
		if (filterValue < 75) {
			activity.deviceConfig.getReport().setMFilter110(filterValue);
		} else {
			activity.deviceConfig.getReport().setMFilter110(0);
			activity.deviceConfig.getReport().setLowPassFilter110(filterValue);
		}

		NoOpSink.ignore("--PreferenceUtil.getInstance().getDeviceNumberOrGenerate()--"
				+ AppSettings.getInstance().getDeviceNumberOrGenerate());

		activity.deviceConfig.getReport().setDeviceNo(
				AppSettings.getInstance().getDeviceNumberOrGenerate());

		if (activity.pacemakerCheckBox.isChecked()) {
			activity.deviceConfig.getReport().setPacemaker((short) 1);
		} else {
			activity.deviceConfig.getReport().setPacemaker((short) 0);
		}
	}

	/**
	 * False in demo mode or when auto confirm is disabled; otherwise the stored auto-confirm
	 * choice.
	 */
	public boolean isAutoConfirm() {
		return !isDemo() && AppSettings.getInstance().isAutoConfirmEnabled() ? AppSettings.getInstance().isAutoConfirm()
				: false;
	}

	public boolean isAutoSave() {
		return AppSettings.getInstance().isAutoDial();
	}

	public boolean isDemo() {
		return AppSettings.getInstance().isDemo();
	}

	/**
	 * True when scp is configured and the record is longer than 65 seconds, in which case
	 * saveReports skips scp.
	 */
	public boolean needScpConversion() {
		Set<String> formats = getFormatSet();
		return formats != null && formats.size() > 0 && formats.contains("scp")
				&& activity.deviceConfig.getReport().getEachLength() > 65;
	}

	/**
	 * Only a sample set of 1 arms collection; otherwise pendingCollect keeps its value and false
	 * is returned.
	 */
	public boolean checkTrigger() {
		boolean capture = false;

		if (AppSettings.getInstance().getSampleSet() == 1) {
			pendingCollect = true;
			capture = true;
		}

		return capture;
	}

	public boolean isTestMode() {
		return AppSettings.getInstance().isDemo();
	}

	public boolean isOfflineMode() {
		return AppSettings.getInstance().isLocalMode();
	}

	/**
	 * Starts the upload only in offline mode with a reachable network. No connection posts 201 and
	 * an unreachable network posts 205 to the activity's handler, while a reachable network
	 * outside offline mode does nothing. The item is built from examMaster, so saveExam must come
	 * first.
	 */
	public void startAcquire(Handler handler) {
		NetworkUtil netUtil = new NetworkUtil(activity);
		Exam_item_info examItem = new Exam_item_info();
		copyExamItemInfo(activity.deviceConfig, examItem);

		if (netUtil.isNetworkConnected()) {
			if (netUtil.isNetworkReachable()) {
				if (isOfflineMode()) {
					activity.uploadDialog = new UploadDialog(
							activity, activity.handler);

					activity.uploadDialog.show();
					startExamTask(examItem);
					// The stop callback is set after startExamTask because that call creates
					// acquireTask.
					activity.uploadDialog
							.setStopCallback(acquireTask);
				}
			} else
				activity.handler.sendEmptyMessage(205);
		} else
			activity.handler.sendEmptyMessage(201);
	}

	/** Record length in seconds of the exam being saved. */
	public void setDuration(int seconds) {
		activity.deviceConfig.getReport().setEachLength(seconds);
	}

	/** Before a recording: the current filters and device settings go into the exam. */
	public void prepare() {
		// refreshWaveParams runs first because applyToExam reads the values it sets.
		refreshWaveParams();
		applyToExam();
	}

	public void setDisplayMode(int mode) {
		AppSettings.getInstance().setDrawMode(mode);
	}

	/**
	 * Display blocks (one per pixel) gathered before the live waves are redrawn: a fiftieth of the
	 * visible width, at least one.
	 */
	public int getRefreshThreshold(int visiblePoints, float pixelScale, boolean hasStorage) {
		// Example: 1000 visible points give 20, and 30 give 1.
		return Math.max(1, visiblePoints / 50);
	}

	/**
	 * Posts the chunk to the activity's handler as message 5.
	 */
	public void sendWaveMessage(short[] wave) {
		Message message = activity.handler.obtainMessage();
		message.obj = wave;
		message.what = 5;
		activity.handler.sendMessage(message);
	}
}
