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

/**
 * Report file handler for format 110, which reads and writes through the EcgFile110 model.
 */
public class Ecg110FileHandler extends EcgReportFile {
	private boolean fileExists = false;

	/**
	 * The file model has to exist before anything is loaded, and the existence flag is taken from
	 * the path when the handler is built.
	 */
	public Ecg110FileHandler(Context context, String filePath) {
		super(context, filePath);
		ecgFile = new EcgFile110();
		checkFileExists(filePath);
		patientInfo = new PatientInfo();
		report = new EcgReportInfo();
	}

	/**
	 * Copies every per-wave measurement from the analysis record into the file model one field at
	 * a time; a field left out here is not written by the save methods.
	 */
	private void writeMeasurements(EcgRecord ecgInterfaceAll, EcgFile110 ecgFile110) {
		ecgFile110.getmSemipMInfo().setTmpLeadI(ecgInterfaceAll.waveData.getTmpLeadI());
		ecgFile110.getmSemipMInfo().setTmpLeadII(ecgInterfaceAll.waveData.getTmpLeadII());
		ecgFile110.getmSemipMInfo().setTmpLeadIII(ecgInterfaceAll.waveData.getTmpLeadIII());
		ecgFile110.getmSemipMInfo().setTmpLeadAVR(ecgInterfaceAll.waveData.getTmpLeadAVR());
		ecgFile110.getmSemipMInfo().setTmpLeadAVL(ecgInterfaceAll.waveData.getTmpLeadAVL());
		ecgFile110.getmSemipMInfo().setTmpLeadAVF(ecgInterfaceAll.waveData.getTmpLeadAVF());
		ecgFile110.getmSemipMInfo().setTmpLeadV1(ecgInterfaceAll.waveData.getTmpLeadV1());
		ecgFile110.getmSemipMInfo().setTmpLeadV2(ecgInterfaceAll.waveData.getTmpLeadV2());
		ecgFile110.getmSemipMInfo().setTmpLeadV3(ecgInterfaceAll.waveData.getTmpLeadV3());
		ecgFile110.getmSemipMInfo().setTmpLeadV4(ecgInterfaceAll.waveData.getTmpLeadV4());
		ecgFile110.getmSemipMInfo().setTmpLeadV5(ecgInterfaceAll.waveData.getTmpLeadV5());
		ecgFile110.getmSemipMInfo().setTmpLeadV6(ecgInterfaceAll.waveData.getTmpLeadV6());
		ecgFile110.getmSemipMInfo().setPOnset(ecgInterfaceAll.waveData.getPOnset());
		ecgFile110.getmSemipMInfo().setPOffset(ecgInterfaceAll.waveData.getPOffset());
		ecgFile110.getmSemipMInfo().setQRSOnset(ecgInterfaceAll.waveData.getQRSOnset());
		ecgFile110.getmSemipMInfo().setQRSOffset(ecgInterfaceAll.waveData.getQRSOffset());
		ecgFile110.getmSemipMInfo().setTOnset(ecgInterfaceAll.waveData.getTOnset());
		ecgFile110.getmSemipMInfo().setTOffset(ecgInterfaceAll.waveData.getTOffset());
		ecgFile110.getmSemipMInfo().setQRSMorphology(ecgInterfaceAll.waveData.getQRSMorphology());
		ecgFile110.getmSemipMInfo().setP1Amplitude(ecgInterfaceAll.waveData.getP1Amplitude());
		ecgFile110.getmSemipMInfo().setP2Amplitude(ecgInterfaceAll.waveData.getP2Amplitude());
		ecgFile110.getmSemipMInfo().setQDuration(ecgInterfaceAll.waveData.getQDuration());
		ecgFile110.getmSemipMInfo().setR1Amplitude(ecgInterfaceAll.waveData.getR1Amplitude());
		ecgFile110.getmSemipMInfo().setR2Amplitude(ecgInterfaceAll.waveData.getR2Amplitude());
		ecgFile110.getmSemipMInfo().setT1Amplitude(ecgInterfaceAll.waveData.getT1Amplitude());
		ecgFile110.getmSemipMInfo().setT2Amplitude(ecgInterfaceAll.waveData.getT2Amplitude());
		ecgFile110.getmSemipMInfo().setS1Amplitude(ecgInterfaceAll.waveData.getS1Amplitude());
		ecgFile110.getmSemipMInfo().setS2Amplitude(ecgInterfaceAll.waveData.getS2Amplitude());
		ecgFile110.getmSemipMInfo().setR1Duration(ecgInterfaceAll.waveData.getR1Duration());
		ecgFile110.getmSemipMInfo().setR2Duration(ecgInterfaceAll.waveData.getR2Duration());
		ecgFile110.getmSemipMInfo().setVAT(ecgInterfaceAll.waveData.getVAT());
		ecgFile110.getmSemipMInfo().setSTjAmplitude(ecgInterfaceAll.waveData.getSTjAmplitude());
		ecgFile110.getmSemipMInfo().setST1Amplitude(ecgInterfaceAll.waveData.getST1Amplitude());
		ecgFile110.getmSemipMInfo().setST2Amplitude(ecgInterfaceAll.waveData.getST2Amplitude());
		ecgFile110.getmSemipMInfo().setST3Amplitude(ecgInterfaceAll.waveData.getST3Amplitude());
		ecgFile110.getmSemipMInfo().setST20Amplitude(ecgInterfaceAll.waveData.getST20Amplitude());
		ecgFile110.getmSemipMInfo().setST40Amplitude(ecgInterfaceAll.waveData.getST40Amplitude());
		ecgFile110.getmSemipMInfo().setST60Amplitude(ecgInterfaceAll.waveData.getST60Amplitude());
		ecgFile110.getmSemipMInfo().setST80Amplitude(ecgInterfaceAll.waveData.getST80Amplitude());
		ecgFile110.getmSemipMInfo().setPAllStartPos(ecgInterfaceAll.waveData.getPAllStartPos());
		ecgFile110.getmSemipMInfo().setPAllStopPos(ecgInterfaceAll.waveData.getPAllStopPos());
		ecgFile110.getmSemipMInfo().setQRSAllStartPos(ecgInterfaceAll.waveData.getQRSAllStartPos());
		ecgFile110.getmSemipMInfo().setQRSAllStopPos(ecgInterfaceAll.waveData.getQRSAllStopPos());
		ecgFile110.getmSemipMInfo().setTAllStartPos(ecgInterfaceAll.waveData.getTAllStartPos());
		ecgFile110.getmSemipMInfo().setTAllStopPos(ecgInterfaceAll.waveData.getTAllStopPos());
		ecgFile110.getmSemipMInfo().setQRSWaveDuration(ecgInterfaceAll.waveData.getQRSWaveDuration());
		ecgFile110.getmSemipMInfo().setPRWaveInterval(ecgInterfaceAll.waveData.getPRWaveInterval());
		ecgFile110.getmSemipMInfo().setQTWaveInterval(ecgInterfaceAll.waveData.getQTWaveInterval());
		ecgFile110.getmSemipMInfo().setQAmplitude(ecgInterfaceAll.waveData.getQAmplitude());
		ecgFile110.getmSemipMInfo().setUAmplitude(ecgInterfaceAll.waveData.getUAmplitude());
		ecgFile110.getmSemipMInfo().setPDuration(ecgInterfaceAll.waveData.getPDuration());
		ecgFile110.getmSemipMInfo().setS1Duration(ecgInterfaceAll.waveData.getS1Duration());
		ecgFile110.getmSemipMInfo().setS2Duration(ecgInterfaceAll.waveData.getS2Duration());
		ecgFile110.getmSemipMInfo().setTDuration(ecgInterfaceAll.waveData.getTDuration());
		ecgFile110.getmSemipMInfo().setUWaveDuration(ecgInterfaceAll.waveData.getUWaveDuration());
	}

	/**
	 * Moves patient and report data into the file model ahead of a save. Writing the intervals
	 * comes before the diagnosis fields, and the device fields depend on fileExists.
	 */
	private void writeExamInfo(EcgFile110 ecgFile) {
		ecgFile.getmPatInfo().setPatientName(ReportUtils.passThrough(patientInfo.getFullName()));
		ecgFile.getmPatInfo().setSex(ReportUtils.toGenderLabel(patientInfo.getGender()));
		ecgFile.getmPatInfo().setPatientID(patientInfo.getPatientId());
		ecgFile.getmPatInfo().setPatBirthDate(patientInfo.getBirthDate());

		ecgFile.getmExamInfo().setPacemaker(report.getPacemaker());
		ecgFile.getmEcgDataInfo().setSamplingFrequency(report.getSamplingFrequency());
		ecgFile.getmEcgDataInfo().setSamplingPeriod(report.getSamplingPeriod());
		ecgFile.getmExamInfo().setDiagnostician(report.getDiagnostician());
		ecgFile.getmExamInfo().setTechnician(report.getTechnician());
		ecgFile.getmExamInfo().setReferringPhysician(report.getReferringPhysician());
		ecgFile.getmExamInfo().setReferringDepartment(report.getReferringDepartment());
		ecgFile.getmExamInfo().setAcquiringDepartment(report.getAcquiringDepartment());
		ecgFile.getmExamInfo().setSickbedNumber(report.getSickbedNumber());
		ecgFile.getmExamInfo().setExaminationStatus(report.getExaminationStatus());
		ecgFile.getmExamInfo().setReferringID(report.getReferringID());
		ecgFile.getmExamInfo().setExaminationID(report.getExaminationID());
		ecgFile.getmExamInfo().setHeight(report.getHeight());
		ecgFile.getmExamInfo().setHeightUnit(report.getHeightUnit());
		ecgFile.getmExamInfo().setWeight(report.getWeight());
		ecgFile.getmExamInfo().setWeightUnit(report.getWeightUnit());
		ecgFile.getmExamInfo().setPriority(report.getPriority());

		String bpUnit = report.getBPUnit();
		// Blood pressure values are copied only together with a non-empty unit, so a report
		// without a unit leaves any pressure already in the file untouched.
		if(!TextUtils.isEmpty(bpUnit)) {
			ecgFile.getmExamInfo().setSystolicBP(report.getSystolicBP());
			ecgFile.getmExamInfo().setDiastolicBP(report.getDiastolicBP());
			ecgFile.getmExamInfo().setBPUnit(bpUnit);
		}

		ecgFile.getmExamInfo().setDrugsTaken(report.getDrugsTaken());
		ecgFile.getmExamInfo().setEDAN_ExtraInfoTitle(report.getExtraInfoTitle());
		ecgFile.getmExamInfo().setEDAN_ExtraInfoContent(report.getExtraInfoContent());
		ecgFile.getmPatInfo().setRace(report.getRace());

		writeIntervals(ecgFile);

		ecgFile.getmDiagResultInfo().setDiagnosis(report.getDiagnosis());
		// Converts the sampling period into a sample index for the diagnosis marker: periods of 10
		// or less give 0, otherwise the position is (period - 10) * frequency, e.g. period 15 at
		// 500 gives 2500. The same value feeds both diagnosis position fields.
		int nPos = report.getSamplingPeriod();
		short syncDate = report.getSamplingFrequency();
		if (nPos <= 10)
			nPos = 0;
		else
			nPos = (nPos - 10) * syncDate;
		ecgFile.getmDiagResultInfo().setDiagnosePos(nPos + "");
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnosis(report.getDiagnosis());
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnoePosition(nPos + "");
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnoseTime(report.getExaminationDate());
		ecgFile.getmDiagResultInfo().setNormalorRhythmDiagnostician(report.getDiagnostician());
		ecgFile.getmDiagResultInfo().setNormalorRhythmExaminationStatus(report.getExaminationStatus());
		ecgFile.getmExamInfo().setExaminationDate(report.getExaminationDate());
		ecgFile.getmExamInfo().setAge(report.getAge() + "");
		ecgFile.getmExamInfo().setAgeUnit(report.getAgeUnit());
		ecgFile.getmEcgDataInfo().setLeadI(report.getLeadI());
		ecgFile.getmEcgDataInfo().setLeadII(report.getLeadII());
		ecgFile.getmEcgDataInfo().setLeadIII(report.getLeadIII());
		ecgFile.getmEcgDataInfo().setLeadAVR(report.getLeadAVR());
		ecgFile.getmEcgDataInfo().setLeadAVL(report.getLeadAVL());
		ecgFile.getmEcgDataInfo().setLeadAVF(report.getLeadAVF());
		ecgFile.getmEcgDataInfo().setLeadV1(report.getLeadV1());
		ecgFile.getmEcgDataInfo().setLeadV2(report.getLeadV2());
		ecgFile.getmEcgDataInfo().setLeadV3(report.getLeadV3());
		ecgFile.getmEcgDataInfo().setLeadV4(report.getLeadV4());
		ecgFile.getmEcgDataInfo().setLeadV5(report.getLeadV5());
		ecgFile.getmEcgDataInfo().setLeadV6(report.getLeadV6());
		// The baseline filter is stored through gainForCode while the other filters are written as
		// plain numbers, so the read side parses a float here but integers for the rest.
		ecgFile.getmDevSettingInfo().setBaselineFilterFrequency(gainForCode(report.getBaselineFilter()) + "");
		ecgFile.getmDevSettingInfo().setNotchFilterFrequency(report.getNotchFilter() + "");
		ecgFile.getmDevSettingInfo().setLowPassFilterFrequency(report.getLowPassFilter() + "");
		ecgFile.getmDevSettingInfo().setMyoelectricityFilterFrequency(report.getMyoelectricityFilter() + "");
		ecgFile.getmDevSettingInfo().setLowPassFilterFrequencyTime("0");
		ecgFile.getmDevSettingInfo().setMyoelectricityFilterFrequencyTime("0");
		ecgFile.getmDeviceInfo().setAcquiringDeviceID(report.getAcquiringDeviceID());
		// The device, channel layout and version fields are written only for a file that did not
		// exist when the path was last set, so re-saving a loaded file keeps the values it was
		// recorded with.
		if (!fileExists) {
			ecgFile.getmDeviceInfo().setSoftwareInformation(ReportUtils.getAppNameVersion(context));
			ecgFile.getmDeviceInfo().setAcquiringDeviceIPAddress(ReportUtils.getMacAddress(context));
			ecgFile.getmDeviceInfo().setAcquiringDeviceModel(DeviceModel.D_SE_601.getModel());
			ecgFile.getmDeviceInfo().setAcquiringDeviceSampleBoard(ReportType.DX12.getValue());
			ecgFile.getmVersionInfo().setFileGUID(report.getFileGUID());
			ecgFile.getmDevSettingInfo().setSmapleChannelCount("12");
			ecgFile.getmDevSettingInfo().setChannelSequence("0" + "/" + "1" + "/" + "2" + "/" + "3" + "/" + "4" + "/" + "5" + "/" + "6" + "/" + "7" + "/" + "8" + "/" + "9" + "/" + "10" + "/" + "11");
			ecgFile.getmDevSettingInfo().setChannelSequenceName(LeadType.Standard_12lead.getLabel());
			ecgFile.getmDevSettingInfo().setLeadNames("I" + "/" + "II" + "/" + "III" + "/" + "aVR" + "/" + "aVL" + "/" + "aVF" + "/" + "V1" + "/" + "V2" + "/" + "V3" + "/" + "V4" + "/" + "V5" + "/" + "V6");
			ecgFile.getmExamInfo().setInstitution(AppSettings.getInstance().getInstitution());
			ecgFile.getmSemipMInfo().setAvgWaveformCount("12");
			ecgFile.getmSemipMInfo().setAvgSamplingFrequency(report.getSamplingFrequency() + "");
			ecgFile.getmSemipMInfo().setAvgWaveformSamplingPeriod("1200");
		}
	}

	private void writeIntervals(EcgFile110 ecgFile) {
		ecgFile.getmSemipMInfo().setHR(report.getWholeParameters().heartRate + "");
		ecgFile.getmSemipMInfo().setPAxis(report.getWholeParameters().pAxis + "");
		ecgFile.getmSemipMInfo().setPALLDuration(report.getWholeParameters().pDuration + "");
		ecgFile.getmSemipMInfo().setPRInterval(report.getWholeParameters().prInterval + "");
		ecgFile.getmSemipMInfo().setQRSAxis(report.getWholeParameters().qrsAxis + "");
		ecgFile.getmSemipMInfo().setQRSDuration(report.getWholeParameters().qrsDuration + "");
		ecgFile.getmSemipMInfo().setQTcbAllInterval(report.getWholeParameters().qtcInterval + "");
		ecgFile.getmSemipMInfo().setQTInterval(report.getWholeParameters().qtInterval + "");
		ecgFile.getmSemipMInfo().setTAxis(report.getWholeParameters().tAxis + "");
		ecgFile.getmSemipMInfo().setRV5(report.getWholeParameters().rv5Amplitude + "");
		ecgFile.getmSemipMInfo().setRV6(report.getWholeParameters().rv6Amplitude + "");
		ecgFile.getmSemipMInfo().setSV1(report.getWholeParameters().sv1Amplitude + "");
		ecgFile.getmSemipMInfo().setSV2(report.getWholeParameters().sv2Amplitude + "");
		// The RR interval field is carried in the reserved slot of WholeParameters; toMeasureData
		// reads it back into the same slot.
		ecgFile.getmSemipMInfo().setRRInterval(report.getWholeParameters().reserved + "");
	}

	/**
	 * Rebuilds the whole-record parameters from the text fields; each value is parsed and narrowed
	 * to short, so numbers outside the short range wrap around.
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
		measureData.reserved = (short) ReportUtils.parseIntValue(ecgFile.getmSemipMInfo().getRRInterval());
		return measureData;
	}

	/**
	 * Must run again whenever the path changes, since writeExamInfo uses fileExists to choose
	 * between first-save and re-save behaviour.
	 */
	private void checkFileExists(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			fileExists = true;
		else
			fileExists = false;
	}

	/**
	 * Fills patient and report data from a parsed file. It is the reverse of writeExamInfo, though
	 * not every field is converted back in the same form.
	 */
	protected void fillEcgData(EcgFile110 ecgFile) {
		patientInfo.setNames(ReportUtils.asIs(ecgFile.getmPatInfo().getPatientName()));
		patientInfo.setGender(ReportUtils.parseGenderCode(ecgFile.getmPatInfo().getSex()));
		patientInfo.setPatientId(ecgFile.getmPatInfo().getPatientID());
		patientInfo.setBirthDate(ReportUtils.parseBirthDate(ecgFile.getmPatInfo().getBirthDate()));
		report.setLeadI(ecgFile.getmEcgDataInfo().getLeadI());
		report.setLeadII(ecgFile.getmEcgDataInfo().getLeadII());
		report.setLeadV1(ecgFile.getmEcgDataInfo().getLeadV1());
		report.setLeadV2(ecgFile.getmEcgDataInfo().getLeadV2());
		report.setLeadV3(ecgFile.getmEcgDataInfo().getLeadV3());
		report.setLeadV4(ecgFile.getmEcgDataInfo().getLeadV4());
		report.setLeadV5(ecgFile.getmEcgDataInfo().getLeadV5());
		report.setLeadV6(ecgFile.getmEcgDataInfo().getLeadV6());
		report.setLeadIII(ecgFile.getmEcgDataInfo().getLeadIII());
		report.setLeadAVR(ecgFile.getmEcgDataInfo().getLeadAVR());
		report.setLeadAVL(ecgFile.getmEcgDataInfo().getLeadAVL());
		report.setLeadAVF(ecgFile.getmEcgDataInfo().getLeadAVF());
		// The file's sampling period is divided by 1000 with integer division, so 10999 becomes
		// 10; writeExamInfo writes the divided value back, not the original.
		report.setSamplingPeriod(ReportUtils.parseIntValue(ecgFile.getmEcgDataInfo().getSamplingPeriod()) / 1000);
		report.setChannelCount((short)ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getSmapleChannelCount()));
		report.setSamplingFrequency((short)ReportUtils.parseIntValue(ecgFile.getmEcgDataInfo().getSamplingFrequency()));

		report.setDiagnostician(ecgFile.getmExamInfo().getDiagnostician());
		report.setTechnician(ecgFile.getmExamInfo().getTechnician());
		report.setReferringPhysician(ecgFile.getmExamInfo().getReferringPhysician());
		report.setReferringDepartment(ecgFile.getmExamInfo().getReferringDepartment());
		report.setAcquiringDepartment(ecgFile.getmExamInfo().getAcquiringDepartment());
		report.setSickbedNumber(ecgFile.getmExamInfo().getSickbedNumber());
		report.setReferringID(ecgFile.getmExamInfo().getReferringID());
		NoOpSink.ignore("--申请号--" + ecgFile.getmExamInfo().getReferringID());
		report.setExaminationStatus(ecgFile.getmExamInfo().getExaminationStatus());
		report.setHeight(ecgFile.getmExamInfo().getHeight());
		report.setWeight(ecgFile.getmExamInfo().getWeight());
		report.setHeightUnit(ecgFile.getmExamInfo().getHeightUnit());
		report.setWeightUnit(ecgFile.getmExamInfo().getWeightUnit());
		String bpUnit = ecgFile.getmExamInfo().getBPUnit();
		// Same rule as on write: pressure values come across only with a non-empty unit, so the
		// report keeps its previous values otherwise.
		if(!TextUtils.isEmpty(bpUnit)) {
			report.setSystolicBP(ecgFile.getmExamInfo().getSystolicBP());
			report.setDiastolicBP(ecgFile.getmExamInfo().getDiastolicBP());
			report.setBPUnit(bpUnit);
		}

		report.setRace(ecgFile.getmPatInfo().getRace());
		report.setDrugsTaken(ecgFile.getmExamInfo().getDrugsTaken());
		report.setExtraInfoTitle(ecgFile.getmExamInfo().getEDAN_ExtraInfoTitle());
		report.setExtraInfoContent(ecgFile.getmExamInfo().getEDAN_ExtraInfoContent());
		report.setPriority(ecgFile.getmExamInfo().getPriority());
		report.setDiagnosis(ecgFile.getmDiagResultInfo().getDiagnosis());

		WholeParameters iparam = toMeasureData(ecgFile);
		report.setWholeParameters(iparam);
		// Date and time are stored as separate fields and joined with no separator before parsing.
		String examinationDate = ecgFile.getmExamInfo().getExaminationDate() + ecgFile.getmExamInfo().getExaminationTime();
		report.setExaminationDate(ReportUtils.parseDateTime(examinationDate));
		report.setAge((short) ReportUtils.parseIntValue(ecgFile.getmExamInfo().getAge()));
		report.setAgeUnit(ecgFile.getmExamInfo().getAgeUnitToShort());
		report.setExaminationID(ecgFile.getmExamInfo().getExaminationID());

		report.setAcquiringDeviceID(ecgFile.getmDeviceInfo().getAcquiringDeviceID());
		report.setMeasureResult(iparam.toMeasureResult());
		report.setBaselineFilter(ReportUtils.parseFloatValue(ecgFile.getmDevSettingInfo().getBaselineFilterFrequency()));
		report.setNotchFilter((short) ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getNotchFilterFrequency()));
		report.setLowPassFilter(ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getLowPassFilterFrequency()));
		// Narrowing to short before widening back to int makes values outside the short range
		// wrap, matching how the other filter fields are held.
		report.setMyoelectricityFilter((int) (short) ReportUtils.parseIntValue(ecgFile.getmDevSettingInfo().getMyoelectricityFilterFrequency()));
		report.setPacemaker((short) ReportUtils.parseIntValue(ecgFile.getmExamInfo().getPacemaker()));
		report.setFileGUID(ecgFile.getmVersionInfo().getFileGUID());
	}

	/**
	 * Runs the diagnosis algorithm on the raw samples, stores the measurements and parameters in
	 * the report, and copies the detailed wave measurements into the file model. Nothing is saved
	 * to disk here.
	 */
	@Override
	public void generateDiagnosis(boolean isEnglish, short[] ecgData,
			short dataStart, PatientAge age, short sampleRate) {
		fileData = new EcgRecord();
		fileData.reset();
		ECGDiag diagAlgorithm = new ECGDiag();
		diagAlgorithm.EcgDiag(ecgData, dataStart, sampleRate, age);

		ConvertDiagToEcgStruct.convertDiagToMeasureInfo(fileData, diagAlgorithm);
		report.setMeasureResult(formatMeasures(fileData));
		report.setWholeParameters(fileData.waveData.wholeParameters);
		// Points the record back at the same parameters object the report now holds, so later
		// edits through either one stay shared.
		fileData.waveData.wholeParameters = report.getWholeParameters();
		// Reserves a fixed 3000-byte buffer for the diagnosis text before conversion fills it.
		fileData.report.diagnosisBytes = new byte[3000];
		// Diagnosis text is produced and stored only for English; otherwise the report keeps its
		// earlier diagnosis, while the measurements are still updated.
		if (isEnglish) {
			ConvertDiagToEcgStruct.convertDiagToDiagStr(context, fileData, diagAlgorithm);
			report.setDiagnosis(new String(fileData.report.diagnosisBytes));
		}

		writeMeasurements(fileData, ecgFile);
	}

	/**
	 * Returns false when the path is empty, the file is missing or parsing fails; the report is
	 * filled only after a successful read.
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
	 * Writes to the given path, not the stored one, and does not refresh fileExists for it.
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
	 * Keeps fileExists in step with the new path.
	 */
	@Override
	public void setFilePath(String filePath) {
		super.setFilePath(filePath);
		checkFileExists(filePath);
	}

	/**
	 * Saves to the current path in the native format; returns false for an empty path.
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
