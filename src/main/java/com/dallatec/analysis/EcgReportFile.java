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
		return fileData != null;
	}

	/**
	 * The set group, or else the exam file and the same-name exports beside it.
	 */
	public List<File> getFileGroup() {
		if (fileGroup == null && filePath != null && filePath.lastIndexOf(".") > 0) {
			File dat = new File(filePath);
			final String base = dat.getName().substring(0, dat.getName().lastIndexOf(".") + 1);
			File[] files = dat.getAbsoluteFile().getParentFile().listFiles();
			List<File> group = new ArrayList<File>();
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
	 * Maps a stored gain code to a gain factor. Any code not listed falls back to 0.67.
	 */
	protected float gainForCode(short gainCode)
	{
		switch (gainCode)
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
	 * PatientInfo setters cut off.
	 */
	protected void applyRecord(EcgRecord record)
	{

		patientInfo = new PatientInfo();
		patientInfo.setNames(new String(record.patient.name));
		patientInfo.setGender(record.patient.gender);
		patientInfo.setPatientId(new String(record.patient.patientId));
		patientInfo.setBirthDate(record.patient.birthDate.year, record.patient.birthDate.month, record.patient.birthDate.day);

		NoOpSink.ignore("from出生日期：year--------->" + record.patient.birthDate.year);
		NoOpSink.ignore("from出生日期：Month--------->" + record.patient.birthDate.month);
		NoOpSink.ignore("from出生日期：Date--------->" + record.patient.birthDate.day);

		report = new EcgReportInfo();
		report.setAcquisitionMode(record.acquisition.mode);
		report.setDuration(record.dataInfo.duration);
		report.setSampleRate(record.dataInfo.sampleRate);
		report.setLeadCount(record.dataInfo.leadCount);
		report.setReporterName(new String(record.patient.reporterName));
		report.setTechnicianName(new String(record.patient.technicianName));
		report.setPhysicianName(new String(record.patient.physicianName));
		report.setDepartmentName(new String(record.patient.departmentName));
		report.setPerformerName(new String(record.patient.performerName));
		report.setBedNumber(new String(record.patient.bedNumber));
		report.setDiagnosisText(new String(record.diagnosis.text));
		report.setMeasureInfo(record.measure.info);

		NoOpSink.ignore("103文件中的值：---------->" + record.transInfo.examTime.year);
		report.setExamTime(record.transInfo.examTime.year, record.transInfo.examTime.month, record.transInfo.examTime.day,
				record.transInfo.examTime.hour, record.transInfo.examTime.minute, record.transInfo.examTime.second);
		report.setAge(record.patient.age.value);
		report.setExamId(new String(record.transInfo.patientId));
		report.setComment(new String(record.transInfo.comment));
		report.setMeasureText(toInfoString(record));
		report.setGain(gainForCode(record.filter.gainCode));
		report.setModeCode(record.filter.modeCode);
		report.setSizeValue((int) mapSizeCode(record.filter.sizeCode));
		report.setOffset((int) mapCodeToOffset(record.filter.offsetCode));
		report.setTypeCode((short) record.patient.typeCode);
	}

	/**
	 * Runs the analysis on samples and writes the results into report; the diagnosis text in
	 * report changes only when withRhythm is true.
	 */
	public void generateDiagnosis(boolean withRhythm, short[] samples, short handleCode, PatientAge ageStruct, short annotate)
	{
		if (fileData == null)
		{
			fileData = new EcgRecord();
		}
		// The record is reset and refilled from patientInfo and report on every call, so edits
		// made to those objects since the last call reach the analyser; both must be non-null or
		// fillFillData throws.
		fileData.reset();
		fillFileData(this.fileData);

		ECGDiag diagAnalyser = new ECGDiag();
		diagAnalyser.EcgDiag(samples, handleCode, annotate, ageStruct);

		ConvertDiagToEcgStruct.convertDiagToMeasureInfo(this.fileData, diagAnalyser);
		report.setMeasureText(toInfoString(this.fileData));

		// The measure info produced by the analysis is pushed into report and then read back, so
		// fileData and report end up holding the same measure value.
		report.setMeasureInfo(this.fileData.measure.info);
		this.fileData.measure.info = report.getMeasureInfo();

		// The diagnosis text is replaced by an empty 3000-byte buffer even when withRhythm is
		// false, which leaves fileData without the diagnosis text it had before.
		fileData.diagnosis.text = new byte[3000];
		if (withRhythm)
		{
			ConvertDiagToEcgStruct.convertDiagToDiagStr(context, this.fileData, diagAnalyser);
			report.setDiagnosisText(new String(this.fileData.diagnosis.text));
		}
	}

	public void copyBytes(byte[] src, byte[] dest)
	{
		// Clears every byte of dest first, so a shorter src leaves zeros after its copy rather
		// than bytes from the previous value. src longer than dest is cut at dest.length; for
		// example 10 source bytes into a 6-byte field copy only the first 6.
		System.arraycopy(new byte[dest.length], 0, dest, 0, dest.length);
		int bytesCopied = dest.length;
		if (src.length < dest.length)
		{
			bytesCopied = src.length;
		}
		System.arraycopy(src, 0, dest, 0, bytesCopied);
	}

	/**
	 * Always replaces fileData with a new record; patientInfo and report are rebuilt only when the
	 * file is accepted.
	 */
	public boolean loadFile()
	{
		boolean bRet = false;

		this.fileData = new EcgRecord();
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
	


	/**
	 * Joins the measurements in a fixed order, one per CRLF-separated line; readers of this text
	 * rely on that order.
	 */
	protected String toInfoString(EcgRecord record)
	{
		Object o = new StringBuilder(String.valueOf(record.measure.info.heartRate)).append("\r\n")
				.append(record.measure.info.pDuration).append("\r\n").append(record.measure.info.prInterval).append("\r\n")
				.append(record.measure.info.qrsDuration).append("\r\n").append(record.measure.info.rrInterval).append("\r\n")
				.append(record.measure.info.qtInterval).append("\r\n").append(record.measure.info.pAxis).append("\r\n")
				.append(record.measure.info.qtcInterval).append("\r\n").append(record.measure.info.rv5PlusSv1).append("\r\n")
				.append(record.measure.info.qrsAxis).append("\r\n").append(record.measure.info.tAxis).append("\r\n")
				.append(record.measure.info.rv5).append("\r\n").append(record.measure.info.sv1).toString();

		return (String) o;
	}

	/**
	 * Maps a stored size code to a size value; codes other than 40, 41 and 42 give 180.
	 */
	protected short mapSizeCode(short sizeCode) {
	    switch (sizeCode) {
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

	/**
	 * Returns false without writing anything when no record has been loaded or analysed yet. An
	 * existing file at filePath is deleted before the write, so a failed write leaves no file
	 * there.
	 */
	public boolean saveFile()
	{
		File newFile = null;
		boolean bRet = false;

		if (fileData != null)
		{
			fillFileData(this.fileData);
			newFile = new File(this.filePath);
			if (newFile.exists())
			{
				newFile.delete();
			}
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
	 * Maps a stored offset code to an offset; codes other than 30, 31 and 33 give 35.
	 */
	protected short mapCodeToOffset(short offsetCode) {
	    switch (offsetCode) {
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

	/**
	 * Copies patientInfo and report into record. Blank names, comment and similar text fields are
	 * skipped, so the record keeps the bytes it already held for them.
	 */
	protected void fillFileData(EcgRecord record)
	{
		if (!StringUtils.isBlank(patientInfo.getFullName()))
			copyBytes(patientInfo.getFullName().getBytes(), record.patient.name);
		record.patient.gender = (byte) patientInfo.getGender();

		copyBytes(patientInfo.getPatientId().getBytes(), record.patient.patientId);
		copyBytes(patientInfo.getPatientId().getBytes(), record.transInfo.patientId);

		if (patientInfo.getBirthDate() != null)
		{
			Date birthDate = patientInfo.getBirthDate();

			Calendar c = Calendar.getInstance();
			c.setTime(birthDate);

			record.patient.birthDate.year = (short) c.get(Calendar.YEAR);
			// Calendar months start at 0 and the record stores months from 1.
			record.patient.birthDate.month = (byte) (c.get(Calendar.MONTH) + 1);
			record.patient.birthDate.day = (byte) c.get(Calendar.DAY_OF_MONTH);

			c.clear();
		}

		NoOpSink.ignore("出生日期：year--------->" + record.patient.birthDate.year);
		NoOpSink.ignore("出生日期：Month--------->" + record.patient.birthDate.month);
		NoOpSink.ignore("出生日期：Date--------->" + record.patient.birthDate.day);

		record.patient.typeCode = (byte) report.getTypeCode();

		record.dataInfo.sampleRate = report.getSampleRate();
		record.dataInfo.leadCount = report.getLeadCount();
		record.dataInfo.duration = report.getDuration();

		if (!StringUtils.isBlank(report.getReporterName()))
			copyBytes(report.getReporterName().getBytes(), record.patient.reporterName);
		if (!StringUtils.isBlank(report.getTechnicianName()))
			copyBytes(report.getTechnicianName().getBytes(), record.patient.technicianName);
		if (!StringUtils.isBlank(report.getPhysicianName()))
			copyBytes(report.getPhysicianName().getBytes(), record.patient.physicianName);
		if (!StringUtils.isBlank(report.getDepartmentName()))
			copyBytes(report.getDepartmentName().getBytes(), record.patient.departmentName);
		if (!StringUtils.isBlank(report.getPerformerName()))
			copyBytes(report.getPerformerName().getBytes(), record.patient.performerName);
		if (!StringUtils.isBlank(report.getBedNumber()))
			copyBytes(report.getBedNumber().getBytes(), record.patient.bedNumber);

		record.measure.info = report.getMeasureInfo();
		copyBytes(report.getDiagnosisText().getBytes(), record.diagnosis.text);

		Date dateTime = report.getExamTime();

		NoOpSink.ignore("检查时间：————————————>" + dateTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		// The exam year is stored relative to 2000, so 2023 is written as 23. A null exam time
		// makes setTime throw.
		record.transInfo.examTime.year = (short) ((calendar.get(Calendar.YEAR)) - 2000);
		record.transInfo.examTime.month = (short) (calendar.get(Calendar.MONTH) + 1);
		record.transInfo.examTime.day = (short) calendar.get(Calendar.DATE);
		record.transInfo.examTime.hour = (short) calendar.get(Calendar.HOUR_OF_DAY);
		record.transInfo.examTime.minute = (short) calendar.get(Calendar.MINUTE);
		record.transInfo.examTime.second = (short) calendar.get(Calendar.SECOND);

		calendar.clear();

		NoOpSink.ignore("year:-->" + record.transInfo.examTime.year);
		NoOpSink.ignore("month:-->" + record.transInfo.examTime.month);
		NoOpSink.ignore("iSecond:-->" + record.transInfo.examTime.second);

		record.patient.age.value = report.getAge();
		record.patient.age.unit = (byte) report.getAgeUnit();

		// The buffer holds leadCount × sampleRate × duration entries; 12 leads at 500 Hz for 10 s
		// gives 60000. The product is computed in int and can overflow for very large values.
		record.setBufferSize(record.dataInfo.leadCount * record.dataInfo.sampleRate * record.dataInfo.duration);
		record.allocateBuffer();

		record.acquisition.mode = report.getAcquisitionMode();

		record.dataInfo.leadCount = report.getLeadCount();
		record.filter.gainCode = report.getGainCode();
		record.filter.modeCode = report.getModeCode();
		record.filter.sizeCode = report.getSizeCode();
		record.filter.offsetCode = report.getOffsetCode();

		if (!StringUtils.isBlank(report.getComment()))
			copyBytes(report.getComment().getBytes(), record.transInfo.comment);
	}

	/**
	 * Creates an empty PatientInfo on first access, so callers never receive null.
	 */
	public PatientInfo getPatientInfo()
	{

		if (patientInfo == null)
		{
			patientInfo = new PatientInfo();
		}

		return patientInfo;
	}

	/**
	 * Creates an empty report on first access, so callers never receive null.
	 */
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
