/*
 * Holds one ECG exam as a record plus two editable views of it, patientInfo and report, and moves
 * data between them. loadFile reads the file at filePath into an EcgRecord, and applyRecord
 * rebuilds both views from that record. fillFileData goes the other way and writes the views back
 * into the record's byte and number fields. generateDiagnosis refills the record from the views,
 * runs ECGDiag on the samples it is given, and copies the measurements and optional diagnosis text
 * back into report. saveFile refills the record again and writes it to filePath, so both views
 * must be set, by loading or through setters, before either call.
 */
package com.dallatec.analysis;

import android.content.Context;

import com.dallatec.data.EcgRecord;
import com.dallatec.ecg110.protocol.EcgFile110;
import com.dallatec.interpret.ConvertDiagToEcgStruct;
import com.dallatec.interpret.ECGDiag;
import com.dallatec.interpret.PatientAge;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 处理一次采样数据文件：读取、诊断分析和保存。
 */
public class EcgReportFile
{
	/**
	 * 病人检测基本数据信息
	 */
	public PatientInfo patientInfo = null;

	/**
	 * 报告生成信息
	 */
	public EcgReportInfo report = null;

	/**
	 * Activity传递的全局上下文
	 */
	public Context context = null;

	/**
	 * 备注
	 */
	protected String remark = "";

	/**
	 * 文件数据对象
	 */
	protected EcgRecord fileData = null;

	/**
	 * 格式转换器
	 */
	protected EcgFile110 ecgFile = null;

	/**
	 * 文件路径
	 */
	protected String filePath;

	/**
	 * 本次检查的文件组（.dat 及同名导出文件）
	 */
	protected List<File> fileGroup = null;

	/**
	 * True once generateDiagnosis has run on this exam.
	 */
	public boolean isAnalyzed() {
		// fileData is also created by loadFile, whether or not the file is accepted, so this is
		// true after any loadFile call as well.
		return fileData != null;
	}

	/**
	 * The set group, or else the exam file and the same-name exports beside it.
	 */
	public List<File> getFileGroup() {
		// When no group was set, the list comes from a directory scan on each call and is not
		// stored in fileGroup.
		if (fileGroup == null && filePath != null && filePath.lastIndexOf(".") > 0) {
			File dat = new File(filePath);
			// The prefix keeps the dot, so for exam.dat it is "exam.", which matches exam.dat,
			// exam.xml and exam.dcm but not exam2.dat.
			final String base = dat.getName().substring(0, dat.getName().lastIndexOf(".") + 1);
			File[] files = dat.getAbsoluteFile().getParentFile().listFiles();
			List<File> group = new ArrayList<File>();
			// listFiles can return null, for example on an I/O error, and the loop guard then
			// yields an empty group.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().startsWith(base))
					group.add(files[i]);
			}
			return group;
		}
		return fileGroup;
	}

	public void setFileGroup(List<File> fileGroup) {
		this.fileGroup = fileGroup;
	}

	public EcgReportFile(Context context, String fileName)
	{
		this.context = context;
		filePath = fileName;
	}

	/**
	 * Maps a stored baseline filter code to the baseline filter frequency in Hz. Any code not
	 * listed falls back to 0.67.
	 */
	protected float baselineFilterForCode(short filterCode)
	{
		// Worked example: code 24 gives 0.32 Hz and code 100 gives 0.0, while code 0 or any other
		// unlisted code falls through to the 0.67 default below.
		switch (filterCode)
		{
		case 20:
			return 0.05F;
		case 24:
			return 0.32F;
		case 100:
			return 0.0F;
		case 110:
			return 1.0F;
		case 130:
			return 0.16F;
		case 120:
			return 2.0F;
		default:
			break;
		}

		return 0.67F;
	}

	public void loadFileData(EcgReportInfo report)
	{
		this.report = report;
	}

	public void setPatientInfo(PatientInfo patientInfo)
	{
		this.patientInfo = patientInfo;
	}

	/**
	 * Rebuilds patientInfo and report from a loaded record, replacing any objects set before. Byte
	 * fields become Strings with the default charset and may still hold trailing NULs, which the
	 * PatientInfo setters cut off. The 103 blocks: patient = record.info, exam time and ids =
	 * record.params, data info = record.config, filter codes = record.setting.
	 */
	protected void applyRecord(EcgRecord record)
	{

		// Fresh objects are made here, so any PatientInfo or EcgReportInfo set earlier through the
		// setters is dropped, not merged.
		patientInfo = new PatientInfo();
		patientInfo.setNames(new String(record.info.leadNameA));
		patientInfo.setGender(record.info.sampleCount);
		patientInfo.setPatientId(new String(record.info.serialNumber));
		// Year, 1-based month and day come from the three statusInfo fields that fillFileData
		// fills; if all three are zero, the birth date stays null.
		patientInfo.setBirthDate(record.info.statusInfo.status, record.info.statusInfo.flag, record.info.statusInfo.mode);

		NoOpSink.ignore("from出生日期：year--------->" + record.info.statusInfo.status);
		NoOpSink.ignore("from出生日期：Month--------->" + record.info.statusInfo.flag);
		NoOpSink.ignore("from出生日期：Date--------->" + record.info.statusInfo.mode);

		report = new EcgReportInfo();
		report.setAcquisitionMode(record.info.modeInfo.flag);
		report.setEachLength(record.config.retryCount);
		report.setSampleFrequence(record.config.maxValue);
		report.setLeadNum(record.config.channelCount);
		report.setPhysician(new String(record.info.leadNameB));
		report.setTech(new String(record.info.leadNameC));
		report.setRefPhysician(new String(record.info.leadNameD));
		report.setExamDept(new String(record.info.leadNameE));
		report.setPerformedName(new String(record.info.operator));
		report.setBedRoom(new String(record.info.location));
		report.setDiagInfo(new String(record.report.payload));
		report.setWholePara(record.waveData.wholeParams);

		NoOpSink.ignore("103文件中的值：---------->" + record.params.timeInfo.offsetA);
		// The six time parts pass in as stored: fillFileData writes the year minus 2000, the
		// 1-based month, the day, hour, minute and second into offsetA to offsetF.
		report.setCaseTime(record.params.timeInfo.offsetA, record.params.timeInfo.offsetB, record.params.timeInfo.offsetC,
				record.params.timeInfo.offsetD, record.params.timeInfo.offsetE, record.params.timeInfo.offsetF);
		report.setAge(record.info.channelInfo.length);
		report.setCaseId(new String(record.params.deviceInfo));
		report.setComment(new String(record.params.descriptor));
		report.setMeasureInfo(toInfoString(record));
		// The four filter codes in record.setting are turned into frequencies here, while the
		// powerline value in timeout passes through unchanged.
		report.setBaseFilter110(baselineFilterForCode(record.setting.thresholdLow));
		report.setPowerlineFilterFrequence(record.setting.timeout);
		report.setLowPassFilter110((int) lowPassFilterForCode(record.setting.offset));
		report.setMFilter110((int) emgFilterForCode(record.setting.thresholdHigh));
		report.setPacemaker((short) record.info.reservedFlag);
	}

	public void generateDiagnosis(boolean withRhythm, short[] samples, short sampleRate, PatientAge ageStruct, short leadOff)
	{
		// The record is created only on the first call and is then reused by later calls and by
		// saveFile.
		if (fileData == null)
		{
			fileData = new EcgRecord();
		}
		// The record is reset and refilled from patientInfo and report on every call, so edits
		// made to those objects since the last call reach the analyser; both must be non-null or
		// fillFileData throws.
		fileData.reset();
		fillFileData(this.fileData);

		ECGDiag diagAnalyser = new ECGDiag();
		// ECGDiag runs on the caller's samples, not on any samples held in fileData; leadOff and
		// the age struct also come from the caller.
		diagAnalyser.EcgDiag(samples, sampleRate, leadOff, ageStruct);

		// The analyser's measurements land in fileData.waveData.wholeParams, which feeds the
		// measurement text and setWholePara below.
		ConvertDiagToEcgStruct.convertDiagToMeasureInfo(this.fileData, diagAnalyser);
		report.setMeasureInfo(toInfoString(this.fileData));

		report.setWholePara(this.fileData.waveData.wholeParams);
		// Reading the value back through report makes the record hold whatever report keeps after
		// setWholePara, so a later fillFileData writes the same parameters.
		this.fileData.waveData.wholeParams = report.getWholePara();

		// A fresh, zeroed 3000-byte buffer replaces the diagnosis text. When withRhythm is false
		// it stays empty in the record, while report keeps its previous diagInfo.
		fileData.report.payload = new byte[3000];
		if (withRhythm)
		{
			ConvertDiagToEcgStruct.convertDiagToDiagStr(context, this.fileData, diagAnalyser);
			report.setDiagInfo(new String(this.fileData.report.payload));
		}
	}

	public void copyBytes(byte[] src, byte[] dest)
	{
		// dest is zeroed first, so a shorter source leaves NUL padding after it, and a longer one
		// is cut at dest.length. For example, a 3-byte src copied into an 8-byte dest gives the 3
		// bytes followed by 5 zeros.
		System.arraycopy(new byte[dest.length], 0, dest, 0, dest.length);
		int bytesCopied = dest.length;
		if (src.length < dest.length)
		{
			bytesCopied = src.length;
		}
		System.arraycopy(src, 0, dest, 0, bytesCopied);
	}

	public boolean loadFile()
	{
		boolean bRet = false;

		// A new record replaces any earlier one even when the file is refused.
		this.fileData = new EcgRecord();
		// The views are rebuilt only when isSupported accepts the file; otherwise patientInfo and
		// report keep their previous objects.
		if (this.fileData.isSupported(new File(filePath)))
		{
			applyRecord(fileData);
			bRet = true;
		}

		return bRet;
	}

	/**
	 * 未实现，始终返回 false
	 */
	public boolean saveTo(String outPathName)
	{
		
		return false;
		
	}
	


	protected String toInfoString(EcgRecord record)
	{
		// Thirteen values are joined with CRLF, with no trailing separator: heartRate, pDuration,
		// prInterval, qrsDuration, rrInterval, qtInterval, pAxis, qtcInterval, the sum
		// rv5Amplitude + sv1Amplitude, qrsAxis, tAxis, rv5Amplitude and sv1Amplitude.
		return new StringBuilder(String.valueOf(record.waveData.wholeParams.heartRate)).append("\r\n")
				.append(record.waveData.wholeParams.pDuration).append("\r\n").append(record.waveData.wholeParams.prInterval).append("\r\n")
				.append(record.waveData.wholeParams.qrsDuration).append("\r\n").append(record.waveData.wholeParams.rrInterval).append("\r\n")
				.append(record.waveData.wholeParams.qtInterval).append("\r\n").append(record.waveData.wholeParams.pAxis).append("\r\n")
				.append(record.waveData.wholeParams.qtcInterval).append("\r\n").append(record.waveData.wholeParams.rv5Amplitude + record.waveData.wholeParams.sv1Amplitude).append("\r\n")
				.append(record.waveData.wholeParams.qrsAxis).append("\r\n").append(record.waveData.wholeParams.tAxis).append("\r\n")
				.append(record.waveData.wholeParams.rv5Amplitude).append("\r\n").append(record.waveData.wholeParams.sv1Amplitude).toString();
	}

	/**
	 * Maps a stored low-pass filter code to its cutoff in Hz; codes other than 40, 41 and 42 give
	 * 180.
	 */
	protected short lowPassFilterForCode(short filterCode) {
	    // Example: code 41 gives 100 Hz, and 0 or any unknown code gives 180.
	    switch (filterCode) {
	        case 40: {
	            return 75;
	        }
	        case 41: {
	            return 100;
	        }
	        case 42: {
	            return 150;
	        }
	        default: {
	            return 180;
	        }
	    }
	}

	
	
	/**
	 * 设置文件路径
	 */
	public void setFilePath(String fileName)
	{
		this.filePath = fileName;
	}

	public boolean saveFile()
	{
		File newFile = null;
		boolean bRet = false;

		if (fileData != null)
		{
			// The record is refilled from the views first, so edits made since loading or analysis
			// are written, and any file already at filePath is deleted before writing.
			fillFileData(this.fileData);
			newFile = new File(this.filePath);
			if (newFile.exists())
			{
				newFile.delete();
			}
			// Success is taken only from what isLegacy returns for the target file. A null
			// fileData means no load or analysis has run yet, and the method returns false without
			// touching the disk.
			if (this.fileData.isLegacy(newFile))
			{
				bRet = true;
			}
		}

		return bRet;
	}

	/**
	 * 获取文件路径
	 */
	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * 设置本次样本的注释
	 * 
	 * @param remark
	 */
	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	/**
	 * Maps a stored EMG (myoelectric) filter code to its cutoff in Hz; codes other than 30, 31
	 * and 33 give 35.
	 */
	protected short emgFilterForCode(short filterCode) {
	    // Example: code 30 gives 0, code 33 gives 45, and any other code gives 35.
	    switch (filterCode) {
	        case 30: {
	            return 0;
	        }
	        case 31: {
	            return 25;
	        }
	        case 33: {
	            return 45;
	        }
	        default: {
	            return 35;
	        }
	    }
	}

	protected void fillFileData(EcgRecord record)
	{
		// Blank text fields are skipped rather than cleared, so the record keeps whatever bytes
		// those fields already held.
		if (!StringUtils.isBlank(patientInfo.getFullName()))
			copyBytes(patientInfo.getFullName().getBytes(), record.info.leadNameA);
		// Gender, patient id and diagnosis text are written even when empty; getPatientId and
		// getDiagInfo must not return null, because getBytes is called on their results.
		record.info.sampleCount = (byte) patientInfo.getGender();

		copyBytes(patientInfo.getPatientId().getBytes(), record.info.serialNumber);
		if (!StringUtils.isBlank(report.getCaseId()))
			copyBytes(report.getCaseId().getBytes(), record.params.deviceInfo);

		// With no birth date, statusInfo keeps its previous values, for example those read by
		// loadFile.
		if (patientInfo.getBirthDate() != null)
		{
			Date birthDate = patientInfo.getBirthDate();

			Calendar c = Calendar.getInstance();
			c.setTime(birthDate);

			record.info.statusInfo.status = (short) c.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so January is stored as 1; setBirthDate(int, int, int)
			// takes the 1 off again.
			record.info.statusInfo.flag = (byte) (c.get(Calendar.MONTH) + 1);
			record.info.statusInfo.mode = (byte) c.get(Calendar.DAY_OF_MONTH);

			c.clear();
		}

		NoOpSink.ignore("出生日期：year--------->" + record.info.statusInfo.status);
		NoOpSink.ignore("出生日期：Month--------->" + record.info.statusInfo.flag);
		NoOpSink.ignore("出生日期：Date--------->" + record.info.statusInfo.mode);

		record.info.reservedFlag = (byte) report.getPacemaker();

		record.config.maxValue = report.getSampleFrequence();
		record.config.channelCount = report.getLeadNum();
		record.config.retryCount = report.getEachLength();

		if (!StringUtils.isBlank(report.getPhysician()))
			copyBytes(report.getPhysician().getBytes(), record.info.leadNameB);
		if (!StringUtils.isBlank(report.getTech()))
			copyBytes(report.getTech().getBytes(), record.info.leadNameC);
		if (!StringUtils.isBlank(report.getRefPhysician()))
			copyBytes(report.getRefPhysician().getBytes(), record.info.leadNameD);
		if (!StringUtils.isBlank(report.getExamDept()))
			copyBytes(report.getExamDept().getBytes(), record.info.leadNameE);
		if (!StringUtils.isBlank(report.getPerformedName()))
			copyBytes(report.getPerformedName().getBytes(), record.info.operator);
		if (!StringUtils.isBlank(report.getBedRoom()))
			copyBytes(report.getBedRoom().getBytes(), record.info.location);

		record.waveData.wholeParams = report.getWholePara();
		copyBytes(report.getDiagInfo().getBytes(), record.report.payload);

		Date dateTime = report.getCaseTime();

		NoOpSink.ignore("检查时间：————————————>" + dateTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		// The year is stored in a short as an offset from 2000, so a year of 2000 + n becomes n.
		// report.getCaseTime() must not return null here.
		record.params.timeInfo.offsetA = (short) ((calendar.get(Calendar.YEAR)) - 2000);
		record.params.timeInfo.offsetB = (short) (calendar.get(Calendar.MONTH) + 1);
		record.params.timeInfo.offsetC = (short) calendar.get(Calendar.DATE);
		record.params.timeInfo.offsetD = (short) calendar.get(Calendar.HOUR_OF_DAY);
		record.params.timeInfo.offsetE = (short) calendar.get(Calendar.MINUTE);
		record.params.timeInfo.offsetF = (short) calendar.get(Calendar.SECOND);

		calendar.clear();

		NoOpSink.ignore("year:-->" + record.params.timeInfo.offsetA);
		NoOpSink.ignore("month:-->" + record.params.timeInfo.offsetB);
		NoOpSink.ignore("iSecond:-->" + record.params.timeInfo.offsetF);

		record.info.channelInfo.length = report.getAge();
		record.info.channelInfo.type = (byte) report.getAgeUnit();

		// The buffer size is leads × sample rate × each-length, so 12 × 500 × 10 gives 60000, and
		// allocateBuffer is called right after the size is set.
		record.setBufferSize(record.config.channelCount * record.config.maxValue * record.config.retryCount);
		record.allocateBuffer();

		record.info.modeInfo.flag = report.getAcquisitionMode();

		record.config.channelCount = report.getLeadNum();
		record.setting.thresholdLow = report.getBaselineFilter();
		record.setting.timeout = report.getPowerlineFilterFrequence();
		record.setting.offset = report.getLowPassFilter();
		record.setting.thresholdHigh = report.getEmgFilter();

		if (!StringUtils.isBlank(report.getComment()))
			copyBytes(report.getComment().getBytes(), record.params.descriptor);
	}

	public PatientInfo getPatientInfo()
	{

		// Lazy creation lets callers such as ReportExporter fill in fields before any load;
		// fillFileData then uses this same object.
		if (patientInfo == null)
		{
			patientInfo = new PatientInfo();
		}

		return patientInfo;
	}

	public EcgReportInfo getReport()
	{

		if (report == null)
		{
			report = new EcgReportInfo();
		}

		return report;
	}

	public EcgFile110 getEcgFile() {
		return ecgFile;
	}

	
}
