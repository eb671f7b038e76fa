/*
 * Reads and writes ECG reports in the 110 format by moving data between an EcgFile110 model and
 * the inherited report and patientInfo objects. loadFile parses the file, and fillEcgData copies
 * its sections into report and patientInfo. saveFile and saveTo first push report back through
 * writeExamInfo and writeIntervals, then serialize the model. generateDiagnosis runs ECGDiag on
 * raw samples and stores the resulting measurements in both report and the file model. The
 * fileExists flag, set at construction and by setFilePath, decides whether writeExamInfo also
 * fills the device, version and channel layout sections.
 */
package com.dallatec.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.dallatec.data.WholeParameters;
import com.dallatec.ecg110.protocol.EcgFile110;
import com.dallatec.ecg110.protocol.codes.DeviceModel;
import com.dallatec.ecg110.protocol.codes.LeadType;
import com.dallatec.ecg110.protocol.codes.ReportType;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.data.EcgRecord;
import com.dallatec.util.AppSettings;
import com.dallatec.util.NoOpSink;
import com.dallatec.interpret.ConvertDiagToEcgStruct;
import com.dallatec.interpret.ECGDiag;
import com.dallatec.interpret.PatientAge;

import java.io.File;

public class Ecg110FileHandler extends EcgReportFile {
	/**
	 * True when the path existed at the last check. A true value makes writeExamInfo leave the
	 * device, GUID, channel layout, institution and average-waveform fields in ecgFile untouched
	 * instead of writing defaults.
	 */
	private boolean fileExists = false;

	/**
	 * ecgFile, patientInfo and report are inherited and are replaced here with new empty
	 * instances, so nothing from a file is present until loadFile succeeds. The existence check
	 * runs before any read.
	 */
	public Ecg110FileHandler(Context context, String filePath) {
		super(context, filePath);
		ecgFile = new EcgFile110();
		checkFileExists(filePath);
		patientInfo = new PatientInfo();
		report = new EcgReportInfo();
	}

	/**
	 * Copies the twelve lead waveforms and the per-lead measurement strings from an EcgRecord into
	 * the file's semi-processed measurement section. Each setter takes exactly the source named on
	 * its line. The measure numbers do not follow setter order (QDuration takes measure 09 between
	 * the P2 and R1 amplitudes), so sorting these lines by number would move values into other
	 * slots.
	 */
	private void writeMeasurements(EcgRecord ecgInterfaceAll, EcgFile110 ecgFile110) {
		ecgFile110.getmSemipMInfo().setTmpLeadI(ecgInterfaceAll.waveData.getWaveform01());
		ecgFile110.getmSemipMInfo().setTmpLeadII(ecgInterfaceAll.waveData.getWaveform02());
		ecgFile110.getmSemipMInfo().setTmpLeadIII(ecgInterfaceAll.waveData.getWaveform03());
		ecgFile110.getmSemipMInfo().setTmpLeadAVR(ecgInterfaceAll.waveData.getWaveform04());
		ecgFile110.getmSemipMInfo().setTmpLeadAVL(ecgInterfaceAll.waveData.getWaveform05());
		ecgFile110.getmSemipMInfo().setTmpLeadAVF(ecgInterfaceAll.waveData.getWaveform06());
		ecgFile110.getmSemipMInfo().setTmpLeadV1(ecgInterfaceAll.waveData.getWaveform07());
		ecgFile110.getmSemipMInfo().setTmpLeadV2(ecgInterfaceAll.waveData.getWaveform08());
		ecgFile110.getmSemipMInfo().setTmpLeadV3(ecgInterfaceAll.waveData.getWaveform09());
		ecgFile110.getmSemipMInfo().setTmpLeadV4(ecgInterfaceAll.waveData.getWaveform10());
		ecgFile110.getmSemipMInfo().setTmpLeadV5(ecgInterfaceAll.waveData.getWaveform11());
		ecgFile110.getmSemipMInfo().setTmpLeadV6(ecgInterfaceAll.waveData.getWaveform12());
		ecgFile110.getmSemipMInfo().setPOnset(ecgInterfaceAll.waveData.formatHeartRates());
		ecgFile110.getmSemipMInfo().setPOffset(ecgInterfaceAll.waveData.formatPDurations());
		ecgFile110.getmSemipMInfo().setQRSOnset(ecgInterfaceAll.waveData.formatPrIntervals());
		ecgFile110.getmSemipMInfo().setQRSOffset(ecgInterfaceAll.waveData.formatQrsDurations());
		ecgFile110.getmSemipMInfo().setTOnset(ecgInterfaceAll.waveData.formatQtIntervals());
		ecgFile110.getmSemipMInfo().setTOffset(ecgInterfaceAll.waveData.formatQtcIntervals());
		ecgFile110.getmSemipMInfo().setQRSMorphology(ecgInterfaceAll.waveData.formatLabels());
		ecgFile110.getmSemipMInfo().setP1Amplitude(ecgInterfaceAll.waveData.formatMeasure01());
		ecgFile110.getmSemipMInfo().setP2Amplitude(ecgInterfaceAll.waveData.formatMeasure02());
		ecgFile110.getmSemipMInfo().setQDuration(ecgInterfaceAll.waveData.formatMeasure09());
		ecgFile110.getmSemipMInfo().setR1Amplitude(ecgInterfaceAll.waveData.formatMeasure03());
		ecgFile110.getmSemipMInfo().setR2Amplitude(ecgInterfaceAll.waveData.formatMeasure04());
		ecgFile110.getmSemipMInfo().setT1Amplitude(ecgInterfaceAll.waveData.formatMeasure07());
		ecgFile110.getmSemipMInfo().setT2Amplitude(ecgInterfaceAll.waveData.formatMeasure08());
		ecgFile110.getmSemipMInfo().setS1Amplitude(ecgInterfaceAll.waveData.formatMeasure05());
		ecgFile110.getmSemipMInfo().setS2Amplitude(ecgInterfaceAll.waveData.formatMeasure06());
		ecgFile110.getmSemipMInfo().setR1Duration(ecgInterfaceAll.waveData.formatMeasure10());
		ecgFile110.getmSemipMInfo().setR2Duration(ecgInterfaceAll.waveData.formatMeasure11());
		ecgFile110.getmSemipMInfo().setVAT(ecgInterfaceAll.waveData.formatMeasure12());
		ecgFile110.getmSemipMInfo().setSTjAmplitude(ecgInterfaceAll.waveData.formatMeasure13());
		ecgFile110.getmSemipMInfo().setST1Amplitude(ecgInterfaceAll.waveData.formatMeasure14());
		ecgFile110.getmSemipMInfo().setST2Amplitude(ecgInterfaceAll.waveData.formatMeasure15());
		ecgFile110.getmSemipMInfo().setST3Amplitude(ecgInterfaceAll.waveData.formatMeasure16());
		ecgFile110.getmSemipMInfo().setST20Amplitude(ecgInterfaceAll.waveData.formatMeasure17());
		ecgFile110.getmSemipMInfo().setST40Amplitude(ecgInterfaceAll.waveData.formatMeasure18());
		ecgFile110.getmSemipMInfo().setST60Amplitude(ecgInterfaceAll.waveData.formatMeasure19());
		ecgFile110.getmSemipMInfo().setST80Amplitude(ecgInterfaceAll.waveData.formatMeasure20());
		// The last* values of waveData fill the start and stop position slots, paired in the same
		// order as the format* calls at the top.
		ecgFile110.getmSemipMInfo().setPAllStartPos(ecgInterfaceAll.waveData.lastHeartRate());
		ecgFile110.getmSemipMInfo().setPAllStopPos(ecgInterfaceAll.waveData.lastPDuration());
		ecgFile110.getmSemipMInfo().setQRSAllStartPos(ecgInterfaceAll.waveData.lastPrInterval());
		ecgFile110.getmSemipMInfo().setQRSAllStopPos(ecgInterfaceAll.waveData.lastQrsDuration());
		ecgFile110.getmSemipMInfo().setTAllStartPos(ecgInterfaceAll.waveData.lastQtInterval());
		ecgFile110.getmSemipMInfo().setTAllStopPos(ecgInterfaceAll.waveData.lastQtcInterval());
		ecgFile110.getmSemipMInfo().setQRSWaveDuration(ecgInterfaceAll.waveData.formatMeasure21());
		ecgFile110.getmSemipMInfo().setPRWaveInterval(ecgInterfaceAll.waveData.formatMeasure22());
		ecgFile110.getmSemipMInfo().setQTWaveInterval(ecgInterfaceAll.waveData.formatMeasure23());
		ecgFile110.getmSemipMInfo().setQAmplitude(ecgInterfaceAll.waveData.formatMeasure24());
		ecgFile110.getmSemipMInfo().setUAmplitude(ecgInterfaceAll.waveData.formatMeasure25());
		ecgFile110.getmSemipMInfo().setPDuration(ecgInterfaceAll.waveData.formatMeasure26());
		ecgFile110.getmSemipMInfo().setS1Duration(ecgInterfaceAll.waveData.formatMeasure27());
		ecgFile110.getmSemipMInfo().setS2Duration(ecgInterfaceAll.waveData.formatMeasure28());
		ecgFile110.getmSemipMInfo().setTDuration(ecgInterfaceAll.waveData.formatMeasure29());
		ecgFile110.getmSemipMInfo().setUWaveDuration(ecgInterfaceAll.waveData.formatMeasure30());
	}

	/**
	 * Pushes patientInfo and report into the patient, exam, data, diagnosis, filter and device
	 * sections of ecgFile before a save. fillEcgData performs the reverse copy, so a field added
	 * on one side is only restored if it is also added on the other.
	 */
	private void writeExamInfo(EcgFile110 ecgFile) {
		// Name and sex pass through ReportUtils helpers here, while fillEcgData reads them back
		// through asIs and parseGenderCode.
		ecgFile.getmPatInfo().setPatientName(ReportUtils.passThrough(patientInfo.getFullName()));
		ecgFile.getmPatInfo().setSex(ReportUtils.toGenderLabel(patientInfo.getGender()));
		ecgFile.getmPatInfo().setPatientID(patientInfo.getPatientId());
		ecgFile.getmPatInfo().setPatBirthDate(patientInfo.getBirthDate());

		ecgFile.getmExamInfo().setPacemaker(report.getPacemaker());
		// The sampling period is written as report.getEachLength() unchanged, while fillEcgData
		// divides the stored period by 1000 when reading.
		ecgFile.getmEcgDataInfo().setSamplingFrequency(report.getSampleFrequence());
		ecgFile.getmEcgDataInfo().setSamplingPeriod(report.getEachLength());
		ecgFile.getmExamInfo().setDiagnostician(report.getPhysician());
		ecgFile.getmExamInfo().setTechnician(report.getTech());
		ecgFile.getmExamInfo().setReferringPhysician(report.getRefPhysician());
		ecgFile.getmExamInfo().setReferringDepartment(report.getRefDept());
		ecgFile.getmExamInfo().setAcquiringDepartment(report.getExamDept());
		ecgFile.getmExamInfo().setSickbedNumber(report.getBedRoom());
		ecgFile.getmExamInfo().setExaminationStatus(report.getExaminationStatus());
		ecgFile.getmExamInfo().setReferringID(report.getRequestId());
		ecgFile.getmExamInfo().setExaminationID(report.getCaseId());
		ecgFile.getmExamInfo().setHeight(report.getPatHeight());
		ecgFile.getmExamInfo().setHeightUnit(report.getPatHeightUnit());
		ecgFile.getmExamInfo().setWeight(report.getPatWeight());
		ecgFile.getmExamInfo().setWeightUnit(report.getPatWeightUnit());
		ecgFile.getmExamInfo().setPriority(report.getPriority());

		// Blood pressure is written only when its unit is non-empty. With a blank or null unit,
		// the systolic, diastolic and unit fields in ecgFile keep their earlier values.
		String bpUnit = report.getPatBloodPressureUnit();
		if(!TextUtils.isEmpty(bpUnit)) {
			ecgFile.getmExamInfo().setSystolicBP(report.getPatHighBloodPressure());
			ecgFile.getmExamInfo().setDiastolicBP(report.getPatLowBloodPressure());
			ecgFile.getmExamInfo().setBPUnit(bpUnit);
		}

		ecgFile.getmExamInfo().setDrugsTaken(report.getPatPharmacy());
		ecgFile.getmExamInfo().setEDAN_ExtraInfoTitle(report.getPatUserCustomLabel());
		ecgFile.getmExamInfo().setEDAN_ExtraInfoContent(report.getPatUserCustomValue());
		ecgFile.getmPatInfo().setRace(report.getPatRace());

		// Overall measurement values from report.getWholePara() are stored as strings at this
		// point, between the exam and diagnosis fields.
		writeIntervals(ecgFile);

		ecgFile.getmDiagResultInfo().setDiagnosis(report.getDiagInfo());
		// The diagnosis position comes from the record length and the sampling frequency. A length
		// of 10 or less gives 0; otherwise the result is (length − 10) × frequency, so length 12
		// at 500 gives 2 × 500 = 1000. The same value goes into both diagnosis position fields.
		int nPos = report.getEachLength();
		short syncDate = report.getSampleFrequence();
		if (nPos <= 10)
			nPos = 0;
		else
			nPos = (nPos - 10) * syncDate;
		ecgFile.getmDiagResultInfo().setDiagnosePos(nPos + "");
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnosis(report.getDiagInfo());
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnoePosition(nPos + "");
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnoseTime(report.getCaseTime());
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnostician(report.getPhysician());
		ecgFile.getmDiagResultInfo().setNormalorRhythmExaminationStatus(report.getExaminationStatus());
		ecgFile.getmExamInfo().setExaminationDate(report.getCaseTime());
		// Age is stored as its decimal text; fillEcgData parses it back and casts it to short.
		ecgFile.getmExamInfo().setAge(report.getAge() + "");
		ecgFile.getmExamInfo().setAgeUnit(report.getAgeUnit());
		// Channel0 to Channel11 map to I, II, III, aVR, aVL, aVF and V1 to V6, matching the index
		// order of the channel sequence and lead names written below for new files.
		ecgFile.getmEcgDataInfo().setLeadI(report.getChannel0());
		ecgFile.getmEcgDataInfo().setLeadII(report.getChannel1());
		ecgFile.getmEcgDataInfo().setLeadIII(report.getChannel2());
		ecgFile.getmEcgDataInfo().setLeadAVR(report.getChannel3());
		ecgFile.getmEcgDataInfo().setLeadAVL(report.getChannel4());
		ecgFile.getmEcgDataInfo().setLeadAVF(report.getChannel5());
		ecgFile.getmEcgDataInfo().setLeadV1(report.getChannel6());
		ecgFile.getmEcgDataInfo().setLeadV2(report.getChannel7());
		ecgFile.getmEcgDataInfo().setLeadV3(report.getChannel8());
		ecgFile.getmEcgDataInfo().setLeadV4(report.getChannel9());
		ecgFile.getmEcgDataInfo().setLeadV5(report.getChannel10());
		ecgFile.getmEcgDataInfo().setLeadV6(report.getChannel11());
		// The baseline filter is stored through baselineFilterForCode while the other filters are
		// written as plain numbers, so the read side parses a float here but integers for the rest.
		ecgFile.getmDevSettingInfo().setBaselineFilterFrequency(baselineFilterForCode(report.getBaselineFilter()) + "");
		ecgFile.getmDevSettingInfo().setNotchFilterFrequency(report.getPowerlineFilterFrequence() + "");
		ecgFile.getmDevSettingInfo().setLowPassFilterFrequency(report.getLowPassFilter() + "");
		ecgFile.getmDevSettingInfo().setMyoelectricityFilterFrequency(report.getMFilter110() + "");
		// Both filter time fields are always written as "0", whatever the report holds.
		ecgFile.getmDevSettingInfo().setLowPassFilterFrequencyTime("0");
		ecgFile.getmDevSettingInfo().setMyoelectricityFilterFrequencyTime("0");
		// Device ID is written on every save. The block below runs only for a path that did not
		// exist at the last check, so an existing file keeps its own device, GUID and layout
		// values.
		ecgFile.getmDeviceInfo().setAcquiringDeviceID(report.getDeviceNo());
		if (!fileExists) {
			ecgFile.getmDeviceInfo().setSoftwareInformation(ReportUtils.getAppNameVersion(context));
			ecgFile.getmDeviceInfo().setAcquiringDeviceIPAddress(ReportUtils.getMacAddress(context));
			ecgFile.getmDeviceInfo().setAcquiringDeviceModel(DeviceModel.D_SE_601.getModel());
			ecgFile.getmDeviceInfo().setAcquiringDeviceSampleBoard(ReportType.DX12.getValue());
			ecgFile.getmVersionInfo().setFileGUID(report.getFileGuid());
			// The channel count, the sequence 0/1/…/11 and the lead names I/II/…/V6 list twelve
			// entries each in the same order.
			ecgFile.getmDevSettingInfo().setSmapleChannelCount("12");
			ecgFile.getmDevSettingInfo().setChannelSequence("0" + "/" + "1" + "/" + "2" + "/" + "3" + "/" + "4" + "/" + "5" + "/" + "6" + "/" + "7" + "/" + "8" + "/" + "9" + "/" + "10" + "/" + "11");
			ecgFile.getmDevSettingInfo().setChannelSequenceName(LeadType.Standard_12lead.getLabel());
			ecgFile.getmDevSettingInfo().setLeadNames("I" + "/" + "II" + "/" + "III" + "/" + "aVR" + "/" + "aVL" + "/" + "aVF" + "/" + "V1" + "/" + "V2" + "/" + "V3" + "/" + "V4" + "/" + "V5" + "/" + "V6");
			ecgFile.getmExamInfo().setInstitution(AppSettings.getInstance().getInstitution());
			ecgFile.getmSemipMInfo().setAvgWaveformCount("12");
			// Average-waveform frequency follows the report's sampling frequency, while its count
			// and period are fixed text values.
			ecgFile.getmSemipMInfo().setAvgSamplingFrequency(report.getSampleFrequence() + "");
			ecgFile.getmSemipMInfo().setAvgWaveformSamplingPeriod("1200");
		}
	}

	/**
	 * Writes each WholeParameters field as decimal text. toMeasureData reads the same fields back,
	 * so both lists need to change together.
	 */
	private void writeIntervals(EcgFile110 ecgFile) {
		ecgFile.getmSemipMInfo().setHR(report.getWholePara().heartRate + "");
		ecgFile.getmSemipMInfo().setPAxis(report.getWholePara().pAxis + "");
		ecgFile.getmSemipMInfo().setPALLDuration(report.getWholePara().pDuration + "");
		ecgFile.getmSemipMInfo().setPRInterval(report.getWholePara().prInterval + "");
		ecgFile.getmSemipMInfo().setQRSAxis(report.getWholePara().qrsAxis + "");
		ecgFile.getmSemipMInfo().setQRSDuration(report.getWholePara().qrsDuration + "");
		ecgFile.getmSemipMInfo().setQTcbAllInterval(report.getWholePara().qtcInterval + "");
		ecgFile.getmSemipMInfo().setQTInterval(report.getWholePara().qtInterval + "");
		ecgFile.getmSemipMInfo().setTAxis(report.getWholePara().tAxis + "");
		ecgFile.getmSemipMInfo().setRV5(report.getWholePara().rv5Amplitude + "");
		ecgFile.getmSemipMInfo().setRV6(report.getWholePara().rv6Amplitude + "");
		ecgFile.getmSemipMInfo().setSV1(report.getWholePara().sv1Amplitude + "");
		ecgFile.getmSemipMInfo().setSV2(report.getWholePara().sv2Amplitude + "");
		// The RR interval is carried in WholeParameters.rrInterval; toMeasureData reads it back into
		// the same field.
		ecgFile.getmSemipMInfo().setRRInterval(report.getWholePara().rrInterval + "");
	}

	/**
	 * Rebuilds a WholeParameters from the measurement strings, parsing each with
	 * ReportUtils.parseIntValue and narrowing it to short. A stored value outside −32768..32767
	 * therefore wraps; for example, 40000 becomes −25536.
	 */
	private WholeParameters toMeasureData(EcgFile110 ecgFile) {
		WholeParameters measureData = new WholeParameters();
		measureData.heartRate = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getHR());
		measureData.pAxis = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getPAxis());
		measureData.pDuration = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getPALLDuration());
		measureData.prInterval = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getPRInterval());
		measureData.qrsAxis = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getQRSAxis());
		measureData.qrsDuration = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getQRSDuration());
		measureData.qtcInterval = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getQTcbAllInterval());
		measureData.qtInterval = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getQTInterval());
		measureData.tAxis = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getTAxis());
		measureData.rv5Amplitude = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getRV5());
		measureData.rv6Amplitude = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getRV6());
		measureData.sv1Amplitude = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getSV1());
		measureData.sv2Amplitude = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getSV2());
		measureData.rrInterval = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getRRInterval());
		return measureData;
	}

	/**
	 * Records File.exists at call time only. A file created or deleted later is not noticed until
	 * setFilePath or a new handler runs the check again.
	 */
	private void checkFileExists(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			fileExists = true;
		else
			fileExists = false;
	}

	/**
	 * Copies a parsed EcgFile110 into patientInfo and report; loadFile calls it only after
	 * readFromFile succeeded. The channel setters run out of numeric order, which has no effect
	 * because each one writes its own field.
	 */
	protected void fillEcgData(EcgFile110 ecgFile) {
		patientInfo.setNames(ReportUtils.asIs(ecgFile.getmPatInfo().getPatientName()));
		patientInfo.setGender(ReportUtils.parseGenderCode(ecgFile.getmPatInfo().getSex()));
		patientInfo.setPatientId(ecgFile.getmPatInfo().getPatientID());
		patientInfo.setBirthDate(ReportUtils.parseBirthDate(ecgFile.getmPatInfo().getBirthDate()));
		report.setChannel0(ecgFile.getmEcgDataInfo().getLeadI());
		report.setChannel1(ecgFile.getmEcgDataInfo().getLeadII());
		report.setChannel6(ecgFile.getmEcgDataInfo().getLeadV1());
		report.setChannel7(ecgFile.getmEcgDataInfo().getLeadV2());
		report.setChannel8(ecgFile.getmEcgDataInfo().getLeadV3());
		report.setChannel9(ecgFile.getmEcgDataInfo().getLeadV4());
		report.setChannel10(ecgFile.getmEcgDataInfo().getLeadV5());
		report.setChannel11(ecgFile.getmEcgDataInfo().getLeadV6());
		report.setChannel2(ecgFile.getmEcgDataInfo().getLeadIII());
		report.setChannel3(ecgFile.getmEcgDataInfo().getLeadAVR());
		report.setChannel4(ecgFile.getmEcgDataInfo().getLeadAVL());
		report.setChannel5(ecgFile.getmEcgDataInfo().getLeadAVF());
		// The file's sampling period is divided by 1000 with integer division, so 10999 becomes
		// 10; writeExamInfo multiplies the value by 1000 again, so only the remainder is lost.
		report.setEachLength(ReportUtils.parseIntValue(ecgFile.getmEcgDataInfo().getSamplingPeriod()) / 1000);
		// The lead count comes from the device settings channel count, which writeExamInfo sets to
		// "12" for new files.
		report.setLeadNum((short)ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getSmapleChannelCount()));
		report.setSampleFrequence((short)ReportUtils.parseIntValue(ecgFile.getmEcgDataInfo().getSamplingFrequency()));

		report.setPhysician(ecgFile.getmExamInfo().getDiagnostician());
		report.setTech(ecgFile.getmExamInfo().getTechnician());
		report.setRefPhysician(ecgFile.getmExamInfo().getReferringPhysician());
		report.setRefDept(ecgFile.getmExamInfo().getReferringDepartment());
		report.setExamDept(ecgFile.getmExamInfo().getAcquiringDepartment());
		report.setBedRoom(ecgFile.getmExamInfo().getSickbedNumber());
		report.setRequestId(ecgFile.getmExamInfo().getReferringID());
		// The referring ID is only joined with a text label and handed to NoOpSink.ignore; report
		// already holds it from the line above.
		NoOpSink.ignore("--申请号--" + ecgFile.getmExamInfo().getReferringID());
		report.setExaminationStatus(ecgFile.getmExamInfo().getExaminationStatus());
		report.setPatHeight(ecgFile.getmExamInfo().getHeight());
		report.setPatWeight(ecgFile.getmExamInfo().getWeight());
		report.setPatHeightUnit(ecgFile.getmExamInfo().getHeightUnit());
		report.setPatWeightUnit(ecgFile.getmExamInfo().getWeightUnit());
		// As on the write side, blood pressure is copied only when the file has a non-empty unit;
		// otherwise report keeps its previous values.
		String bpUnit = ecgFile.getmExamInfo().getBPUnit();
		if(!TextUtils.isEmpty(bpUnit)) {
			report.setPatHighBloodPressure(ecgFile.getmExamInfo().getSystolicBP());
			report.setPatLowBloodPressure(ecgFile.getmExamInfo().getDiastolicBP());
			report.setPatBloodPressureUnit(bpUnit);
		}

		report.setPatRace(ecgFile.getmPatInfo().getRace());
		report.setPatPharmacy(ecgFile.getmExamInfo().getDrugsTaken());
		report.setPatUserCustomLabel(ecgFile.getmExamInfo().getEDAN_ExtraInfoTitle());
		report.setPatUserCustomValue(ecgFile.getmExamInfo().getEDAN_ExtraInfoContent());
		report.setPriority(ecgFile.getmExamInfo().getPriority());
		report.setDiagInfo(ecgFile.getmDiagResultInfo().getDiagnosis());

		// The parsed measurements become the whole parameters and are also serialized into the
		// measure info, so both views start from the same values.
		WholeParameters iparam = toMeasureData(ecgFile);
		report.setWholePara(iparam);
		// Date and time are joined with no separator before parsing, so parseDateTime receives one
		// string. A null part becomes the text "null" through string concatenation.
		String examinationDate = ecgFile.getmExamInfo().getExaminationDate() + ecgFile.getmExamInfo().getExaminationTime();
		report.setCaseTime(ReportUtils.parseDateTime(examinationDate));
		report.setAge((short) ReportUtils.parseIntValue(ecgFile.getmExamInfo().getAge()));
		report.setAgeUnit(ecgFile.getmExamInfo().getAgeUnitToShort());
		report.setCaseId(ecgFile.getmExamInfo().getExaminationID());

		report.setDeviceNo(ecgFile.getmDeviceInfo().getAcquiringDeviceID());
		report.setMeasureInfo(iparam.serialize());
		report.setBaseFilter110(ReportUtils.parseFloatValue(ecgFile.getmDevSettingInfo().getBaselineFilterFrequency()));
		report.setPowerlineFilterFrequence((short) ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getNotchFilterFrequency()));
		report.setLowPassFilter110(ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getLowPassFilterFrequency()));
		// The myoelectric filter value is narrowed to short and widened back to int, so 70000
		// would become 4464.
		report.setMFilter110((int) (short) ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getMyoelectricityFilterFrequency()));
		report.setPacemaker((short) ReportUtils.parseIntValue(ecgFile.getmExamInfo().getPacemaker()));
		report.setFileGuid(ecgFile.getmVersionInfo().getFileGUID());
	}

	/**
	 * Runs ECGDiag on the raw samples and replaces fileData with a fresh EcgRecord holding the
	 * result. Measurements go into report both serialized and as whole parameters, and
	 * writeMeasurements copies the waveforms and per-lead values into ecgFile. Nothing reaches
	 * disk until saveFile or saveTo runs.
	 */
	@Override
	public void generateDiagnosis(boolean isEnglish, short[] ecgData,
			short sampleRate, PatientAge age, short leadOff) {
		fileData = new EcgRecord();
		fileData.reset();
		ECGDiag diagAlgorithm = new ECGDiag();
		diagAlgorithm.EcgDiag(ecgData, sampleRate, leadOff, age);

		ConvertDiagToEcgStruct.convertDiagToMeasureInfo(fileData, diagAlgorithm);
		report.setMeasureInfo(fileData.waveData.wholeParams.serialize());
		report.setWholePara(fileData.waveData.wholeParams);
		fileData.waveData.wholeParams = report.getWholePara();
		// A 3000-byte buffer is allocated before convertDiagToDiagStr fills it. Diagnosis text is
		// produced only when isEnglish is true; otherwise report keeps its previous diagnosis.
		fileData.report.payload = new byte[3000];
		if (isEnglish) {
			ConvertDiagToEcgStruct.convertDiagToDiagStr(context, fileData, diagAlgorithm);
			// new String(byte[]) decodes all 3000 bytes with the platform default charset, so
			// bytes left at zero become NUL characters in the diagnosis string.
			report.setDiagInfo(new String(fileData.report.payload));
		}

		writeMeasurements(fileData, ecgFile);
	}

	/**
	 * Returns true only when the path is non-empty, the file exists and readFromFile succeeds. On
	 * any false result fillEcgData is not called, and report and patientInfo are unchanged.
	 */
	@Override
	public boolean loadFile() {
		boolean result = false;

		if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			if (ecgFile.readFromFile(filePath)) {
				fillEcgData(ecgFile);
				result = true;
			}
		}

		return result;
	}

	/**
	 * Writes the 110 XML form to the given path, which shadows the filePath field. fileExists
	 * still reflects the handler's own path, so that path decides whether default device and
	 * layout fields are filled.
	 */
	@Override
	public boolean saveTo(String filePath) {
		boolean result = false;

		if(!TextUtils.isEmpty(filePath) && ecgFile != null) {
			writeExamInfo(ecgFile);
			result = ecgFile.saveTo110XML(filePath);
		}

		return result;
	}

	/**
	 * Re-runs the existence check so the next save decides on default device and layout fields
	 * from the new path.
	 */
	@Override
	public void setFilePath(String filePath) {
		super.setFilePath(filePath);
		checkFileExists(filePath);
	}

	/**
	 * Saves to the handler's own filePath through saveToFile. Like saveTo, it calls writeExamInfo
	 * first, so report changes made since loading are written. Returns false for an empty path or
	 * a null ecgFile.
	 */
	@Override
	public boolean saveFile() {
		boolean result = false;

		if(!TextUtils.isEmpty(filePath) && ecgFile != null) {
			writeExamInfo(ecgFile);
			result = ecgFile.saveToFile(filePath);
		}

		return result;
	}
}
