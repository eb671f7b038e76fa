package com.dallatec.analysis;

import android.text.TextUtils;

import com.dallatec.data.WholeParameters;
import com.dallatec.util.NoOpSink;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class EcgReportInfo {
	/** Audit Trail File GUID */
	private String fileGuid;
	/** Channel data. */
	private short[] data;
	/** channel 0 data */
	private short[] channel0;
	/** channel 1 data */
	private short[] channel1;
	/** channel 2 data */
	private short[] channel2;
	/** channel 3 data */
	private short[] channel3;
	/** channel 4 data */
	private short[] channel4;
	/** channel 5 data */
	private short[] channel5;
	/** channel 6 data */
	private short[] channel6;
	/** channel 7 data */
	private short[] channel7;
	/** channel 8 data */
	private short[] channel8;
	/** channel 9 data */
	private short[] channel9;
	/** channel 10 data */
	private short[] channel10;
	/** channel 11 data */
	private short[] channel11;

	/** Export channel to file name */
	private String exportName;
	/** Export file path */
	private String exportPath;
	/** Archive path, where to archive this record */
	private String archivePath;

	/** Whole parameter set, created on first access. */
	private WholeParameters wholePara;

	/** Data length of collected time (unit: s). */
	private int eachLength = 10;

	/** Number of testing channels. */
	private short leadNum = 8;

	/** Sampling frequency. */
	private short sampleFrequence = 500;

	/** Case id. */
	private String caseId;

	/** Case time. */
	public Date caseTime = null;

	/** Patient age. */
	private short age = 0;

	/** Age unit. */
	private short ageUnit = 1;

	/** Order ID. */
	private String orderId = "";
	/** Department of Pateint in exam. */
	private String examDept = "";
	/** Referring physician. */
	private String refPhysician = "";
	/** Referred department. */
	private String refDept = "";
	/** technician. */
	private String tech = "";
	/** Attending physician. */
	private String physician = "";
	/** Hospital Room. */
	private String bedRoom = "";
	/** Exam request id. */
	private String requestId = "";
	/** Diagnosis conclusion. */
	private String diagInfo = "";
	/** Measurement conclusion. */
	private String measureInfo = "";
	/** Device No. */
	private String deviceNo = "";
	/** Default baseline filter. */
	private short baselineFilter = 25;
	/** Default EMG filter. */
	private short emgFilter = 0;
	/** Default Low Pass Filter. */
	private short lowPassFilter = 41;
	/** Default PowerLine Filter Frequence. */
	private short powerlineFilterFrequence = 50;

	/** @name Patient Parameter, total 11 */
    /**@{*/
	/** Height of Patient */
	private String patHeight = "";
	/** Weight of Patient */
	private String patWeight = "";
	/** Uint of Height of Patient */
	private String patHeightUnit = "";
	/** Uint of Weight of Patient */
	private String patWeightUnit = "";
	/** Blood Pressure (High) of Patient */
	private String patHighBloodPressure = "";
	/** Blood Pressure (Low) of Patient */
	private String patLowBloodPressure = "";
	/** Uint of Blood Pressure */
	private String patBloodPressureUnit = "";
	/** Race of Patient */
	private String patRace = "";
	/** Pharmacy of Patient */
	private String patPharmacy = "";
	/** User Custom Field of Patient's Label */
	private String patUserCustomLabel = "";
	/** User Custom Field of Patient's Value */
	private String patUserCustomValue = "";
    /**@}*/

	/** Baseline Filter, from Patient Parameter */
	private float baseFilter110;
	/** EMG (myoelectric) filter, from Patient Parameter */
	private int mFilter110;
	/** Low-pass Filter, from Patient Parameter */
	private int lowPassFilter110;

	/** Pacemaker use */
	private short pacemaker = 0;

	/** Study ID */
	private String studyId;

	
	/** Returns an empty string if the paramter is null or empty. */
	private String emptyIfNull(String str)
	{
		// Null and "" are treated alike, so fields set through this helper are never null.
		if (TextUtils.isEmpty(str))
		{
			return "";
		}
		
		return str;
	}
	
	/** 
	 * Trim NUL after end of a string. 
	 * @param str<br/>
	 * String to be trim.
	 * @return Trimed string.
	 */
	public static String trimAtNull(String str){
		// Cuts at the first NUL, so "AB\0CD" becomes "AB" and a leading NUL gives "". A null input
		// is returned as null.
		if (str != null){
			for (int i = 0; i < str.length(); i++){
				 //read each char of  string
				if (str.charAt(i) == '\0'){
					str = str.substring(0, i);
					break;
				}
			}
		}
		return str;
	}

	/**
	 * 设置name值 Set name.
	 * 
	 * @param name
	 * the name to set
	 */
	public void setExportName(String name) {
		this.exportName = name;
	}
	
	
	/**
	 * 获取channel6 get channel6
	 * 
	 * @return short[] the channel6
	 */
	public short[] getChannel6() {
		return channel6;
	}

	/**
	 * 设置exportPath值 Set export path.
	 * 
	 * @param exportPath
	 * the path to set
	 */
	public void setExportPath(String exportPath) {
		this.exportPath = exportPath;
	}
	
	/* (non-Javadoc)
	* get the channel7
	 */
	public short[] getChannel7() {
		return channel7;
	}
	
	/**
	 * 设置archivePath值
	 * 
	 * @param archivePath
	 * the path to set
	 */
	public void setArchivePath(String archivePath) {
		this.archivePath = archivePath;
	}
	
	/**
	 * 获取channel8 get channel8
	 * 
	 * @return short[] the data of channel8
	 */
	public short[] getChannel8() {
		return channel8;
	}

	/**
	 * 获取channel9 get channel9
	 * 
	 */
	public short[] getChannel9() {
		return channel9;
	}

	public short[] getChannel10() {
		return channel10;
	}

	public short[] getChannel11() {
		return channel11;
	}

	/** get channel2. */
	public short[] getChannel2() {
		return channel2;
	}
	
	/**获取channel3 get channel3
	 * 
	 * @return short[] the channel3
	 */
	public short[] getChannel3() {
		return channel3;
	}
	
	public short[] getChannel4() {
		return channel4;
	}
	
	public short[] getChannel5() {
		return channel5;
	}

	/* (non-Javadoc) 
	 * Get Low Pass Filter, from Patient Parameter
	 * @return the lowPassFilter110
	 */
	public int getLowPassFilter110() {
		return lowPassFilter110;
	}

	/* (non-Javadoc)
	 * Get EMG (myoelectric) filter, from Patient Parameter
	 * @return the mFilter110
	 */
	public int getMFilter110() {
		return mFilter110;
	}
	
	/** Get FileGUID */
	public String getFileGuid() {
		return fileGuid;
	}
	
	/** Get the height of patient */
	public String getPatHeight() {
		return patHeight;
	}

	/** Get the weight of patient */
	public String getPatWeight() {
		return patWeight;
	}
	
	/** Get unit of height of patient */
	public String getPatHeightUnit() {
		return patHeightUnit;
	}
	
	/** Get unit of weight of patient */
	public String getPatWeightUnit() {
		return patWeightUnit;
	}
	
	/** Get high blood pressure of patient */
	public String getPatHighBloodPressure() {
		return patHighBloodPressure;
	}
	
	/** Get low blood pressure of patient */
	public String getPatLowBloodPressure() {
		return patLowBloodPressure;
	}
		
	/** Get blood pressure unit */
	public String getPatBloodPressureUnit() {
		return patBloodPressureUnit;
	}
	
	/** Get Race of patient */
	public String getPatRace() {
		return patRace;
	}
	
	/** Get Pharmacy of patient */
	public String getPatPharmacy() {
		return patPharmacy;
	}
	
	/** Get patUserCustomLabel of patient */
	public String getPatUserCustomLabel() {
		return patUserCustomLabel;
	}
	
	/** Get patUserCustomValue of patient */
	public String getPatUserCustomValue() {
		return patUserCustomValue;
	}
	
	/** get study id. */
	public String getStudyId() {
		return studyId;
	}
	
	
	/** get archive path. */
	public String getArchivePath() {
		return archivePath;
	}
	
	
	/**
	 * @return wholePara
	 */
	public WholeParameters getWholePara() {
		// Created on first read; after setWholePara(null) the next read creates a fresh instance.
		if (wholePara == null) {
			wholePara = new WholeParameters();
		}
		return wholePara;
	}
	
	
	/** Set Baseline Filter, from Patient Parameter. */
	public void setBaseFilter110(float baseFilter110) {
		// Each accepted cutoff is matched within 0.01 and stored together with its filter code, so
		// 0.66 gives code 25. Values matching no entry leave both fields unchanged. The ranges do
		// not overlap, so the order of the checks does not matter.
		if (Math.abs(baseFilter110 - 0.05) < 0.01) {
			baselineFilter = 20;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 0.32) < 0.01) {
			baselineFilter = 24;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 0.67) < 0.01) {
			baselineFilter = 25;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 0.0F) < 0.01) {
			baselineFilter = 100;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 1.0F) < 0.01) {
			baselineFilter = 110;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 2.0F) < 0.01) {
			baselineFilter = 120;
			this.baseFilter110 = baseFilter110;
		}
		else if (Math.abs(baseFilter110 - 0.16) < 0.01) {
			baselineFilter = 130;
			this.baseFilter110 = baseFilter110;
		}
	}
	
	/** Set Low-pass Filter, from Patient Parameter. */
	public void setLowPassFilter110(int lowPassFilter110) {
		// Values other than 75, 100, 150 and 180 leave both fields unchanged. For 180,
		// lowPassFilter110 is stored as 0 and the code is set to 43.
		if (lowPassFilter110 == 75) {
			this.lowPassFilter110 = lowPassFilter110;
			lowPassFilter = 40;
		}
		else if (lowPassFilter110 == 100) {
			this.lowPassFilter110 = lowPassFilter110;
			lowPassFilter = 41;
		}
		else if (lowPassFilter110 == 150) {
			this.lowPassFilter110 = lowPassFilter110;
			lowPassFilter = 42;
		}
		else if (lowPassFilter110 == 180) {
			this.lowPassFilter110 = 0;
			lowPassFilter = 43;
		}
	}

	/** Set Case starting time; the year is counted from 2000. */
	public void setCaseTime(int year, int month, int day, int hour,
			int minute, int second) {
		if (caseTime == null) {
			caseTime = new Date();
		}
		NoOpSink.ignore("\u4ee5\u4fdd\u5b58\u7684\u5e74\u4efd:--------->" + year);
		// Starts from the current time and MILLISECOND is never set, so the result keeps the
		// current milliseconds. Calendar is lenient by default, so an out-of-range month or day
		// rolls over into the next month or year instead of failing.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year + 2000);
		calendar.set(Calendar.MONTH, month - 1);// zero-based
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		caseTime = calendar.getTime();
	}
	
	/* (non-Javadoc) 
	 * @param wholePara the wholePara to set
	 */
	public void setWholePara(WholeParameters wholePara) {
		this.wholePara = wholePara;
	}
	
	/** get Device No. */
	public String getDeviceNo() {
		return deviceNo;
	}

	/** Set Device No. */
	public void setDeviceNo(String deviceNo) {
		// trimAtNull passes null through, so fields set this way can become null despite their ""
		// defaults.
		this.deviceNo = deviceNo;
		this.deviceNo = trimAtNull(this.deviceNo);
	}

	/**
	 * Set sampling time.
	 * 
	 * @param caseTime<br/>
	 * sampling time.
	 */
	public void setCaseTime(Date caseTime) {
		this.caseTime = caseTime;
	}

	/**
	 * Set pacermaker may
	 * 
	 * @param value<br/>
	 * whether to start pacermaker detcet
	 */
	public void setPacemaker(short value) {
		this.pacemaker = value;
	}
	
	/**
	 * Set the source data.
	 * 
	 * @param data<br/>
	 * Raw data of all channels.
	 */
	public void setData(short[] data){
		this.data = data;
	}
	
	/**
	 * Get pacermaker state
	 * 
	 * @return isPacemaker
	 */
	public short getPacemaker(){
		return pacemaker;
	}

	/* (non-Javadoc)
	 * @param mFilter110 the mFilter110 to set
	 * Set EMG (myoelectric) filter, from Patient Parameter
	 */
	public void setMFilter110(int mFilter110) {
		// Only 0, 25, 35 and 45 are accepted. Anything else leaves mFilter110 and emgFilter
		// unchanged.
		if (mFilter110 == 0) {
			this.mFilter110 = mFilter110;
			emgFilter = 30;
		}
		else if (mFilter110 == 25) {
			this.mFilter110 = mFilter110;
			emgFilter = 31;
		}
		else if (mFilter110 == 35) {
			this.mFilter110 = mFilter110;
			emgFilter = 32;
		}
		else if (mFilter110 == 45) {
			this.mFilter110 = mFilter110;			
			emgFilter = 33;
		}
	}
	

	/**
	 * set case id
	 * 
	 * @param mCaseId
	 * caseId
	 */
	public void setCaseId(String mCaseId) {
		this.caseId = mCaseId;
		this.caseId = trimAtNull(this.caseId);
	}

	/**
	 * Set PowerLine value.
	 * 
	 * @param value<br/>
	 * powerline filter frequence.
	 */
	public void setPowerlineFilterFrequence(short value) {
		this.powerlineFilterFrequence = value;
	}
	
	/**
	 * set lead 0
	 * 
	 * @param channel0
	 * data of lead 0
	 */
	public void setChannel0(short[] channel0) {
		this.channel0 = channel0;
	}
	
	/**
	 * get powerline Filter Frequence
	 * 
	 * @return powerlineFilterFrequence
	 */
	public short getPowerlineFilterFrequence() {
		return powerlineFilterFrequence;
	}
	
	 /**
	 * Set Record length.
	 * 
	 * @param eachLength<br/>
	 * record length.
	 */
	public void setEachLength(int eachLength) {
		// getChannelData reads this value on each call; changing it changes both the result length
		// and the raw-data offsets.
		this.eachLength = eachLength;
	}

	/**
	 * Set exam department.
	 * 
	 * @param examDept<br/>
	 * ExamDept.
	 */
	public void setExamDept(String examDept) {
		this.examDept = examDept;
		this.examDept = trimAtNull(this.examDept);
	}

	 /**
	 * Set unit of age.
	 * 
	 * @param ageUnit<br/>
	 * age unit.
	 */
	public void setAgeUnit(short ageUnit) {
		this.ageUnit = ageUnit;
	}
		
	/**
	 * set lead 1
	 * 
	 * @param channel1
	 * data of lead 1
	 */
	public void setChannel1(short[] channel1) {
		this.channel1 = channel1;
	}
	
	/**
	 * get Low Pass Filter
	 * 
	 * @return lowPassFilter
	 */
	public short getLowPassFilter() {
		return lowPassFilter;
	}
	
	/**
	 * get lead data.
	 * 
	 * @param channel
	 * channel index, 0-11.
	 * @return collected data.
	 */
	public short[] getChannelData(int channel) {
		// Default result is a zero-filled array of eachLength * sampleFrequence samples, 10 * 500
		// = 5000 with the defaults. It is dropped whenever a stored channel is returned, and that
		// stored array is returned without copying, so callers that write into it change this
		// record.
		short[] data = new short[eachLength * sampleFrequence];
		// An unset channel 6 to 10 falls through to the raw-data copy in case 11.
		switch (channel) {
		case 0:
			if (channel0 != null)
			{
				data = channel0;
			}
			break;
		case 1:
			if (channel1 != null)
			{
				data = channel1;
			}
			break;
		case 2:
			if (channel2 != null) {
				data = channel2;
			}
			break;
		case 3:
			if (channel3 != null) {
				data = channel3;
			}
			break;
		case 4:
			if (channel4 != null) {
				data = channel4;
			}
			break;
		case 5:
			if (channel5 != null) {
				data = channel5;
			}
			break;
		case 6:
			if (channel6 != null) {
				data = channel6;
				break;
			}
		case 7:
			if (channel == 7 && channel7 != null) {
				data = channel7;
				break;
			}
		case 8:
			if (channel == 8 && channel8 != null) {
				data = channel8;
				break;
			}
		case 9:
			if (channel == 9 && channel9 != null) {
				data = channel9;
				break;
			}
		case 10:
			if (channel == 10 && channel10 != null) {
				data = channel10;
				break;
			}
		case 11:
			if (channel == 11 && channel11 != null) {
				data = channel11;
			}
			else{

				if (this.data!=null){
					//copy the channel out of the raw data.
					for (int i = 0; i < eachLength * sampleFrequence; i++) {
						// Reached only for channels 6 to 11 when the requested stored channel
						// is null. The offset uses the requested channel,
						// so raw data is read as consecutive blocks of eachLength *
						// sampleFrequence samples. With 10 s at 500 Hz, channel 7 copies
						// data[35000..39999]. data must hold at least (channel + 1) blocks or the
						// copy throws ArrayIndexOutOfBoundsException.
						data[i] = this.data[channel * eachLength * sampleFrequence + i];
					}
				}
			}
		// Case 11 falls into default, which only breaks.
		default:
			break;

		}

		return data;

	}
	
	/**
	 * get Emg Filter
	 * 
	 * @return emgFilter
	 */
	public short getEmgFilter() {
		return emgFilter;
	}	

	/**
	 * Set referred physician.
	 * 
	 * @param refPhysician<br/>
	 * Referred physician.
	 */
	public void setRefPhysician(String refPhysician) {
		this.refPhysician = refPhysician;
		this.refPhysician = trimAtNull(this.refPhysician);
	}

	/** Set the number of testing channels. */
	public void setLeadNum(short leadNum) {
		// getChannelData does not check the channel index against this count.
		this.leadNum = leadNum;
	}

	/** Set channel 6. */
	public void setChannel6(short[] channel6) {
		this.channel6 = channel6;
	}

	/**
	 * Set referred department.
	 * 
	 * @param refDept<br/>
	 * Referred department.
	 */
	public void setRefDept(String refDept) {
		this.refDept = refDept;
		this.refDept = trimAtNull(this.refDept);
	}
	 
	/** set sampling frequency. */
	public void setSampleFrequence(short sampleFrequence) {
		// Like eachLength, this sets the length of each channel block that getChannelData reads
		// from the raw data.
		this.sampleFrequence = sampleFrequence;
	}
	 
	/**
	 * set channel 7
	 * 
	 * @param channel7
	 * data of channel 7
	 */
	public void setChannel7(short[] channel7) {
		this.channel7 = channel7;
	}
	
	/**
	 * get Baseline Filter
	 * 
	 * @return baselineFilter
	 */
	public short getBaselineFilter() {
		return baselineFilter;
	}
	
	/** Set technician. */
	public void setTech(String tech) {
		this.tech = tech;
		this.tech = trimAtNull(this.tech);
	}
	
	/** Set Patient age. */
	public void setAge(short age) {
		this.age = age;
	}

	/** Set data of channel 8. */
	public void setChannel8(short[] channel8) {
		this.channel8 = channel8;
	}
	
	/** get attending physician. */
	public String getPhysician() {
		return physician;
	}

	/** Set Attending physician. */
	public void setPhysician(String physician) {
		this.physician = physician;
		this.physician = trimAtNull(this.physician);
	}

	/** Set data of channel 9. */
	public void setChannel9(short[] channel9) {
		this.channel9 = channel9;
	}
	
	/**
	 * get age unit.
	 */
	public short getAgeUnit() {
		return ageUnit;
	}
	
	/** Set Hospital - Room. */
	public void setBedRoom(String bedRoom) {
		this.bedRoom = bedRoom;
		this.bedRoom = trimAtNull(this.bedRoom);
	}
	
	/** Set data of channel 10. */
	public void setChannel10(short[] channel10) {
		this.channel10 = channel10;
	}
	 
	/** get Record length. */
	public int getEachLength() {
		return eachLength;
	}
	
	/**
	 * Set exam request id.
	 * 
	 * @param requestId<br/>
	 * RequestId.
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
		this.requestId = trimAtNull(this.requestId);
	}
	
	/** Set data of channel 11. */
	public void setChannel11(short[] channel11) {
		this.channel11 = channel11;
	}
	
	/**get the number of testing channels */
	public short getLeadNum() {
		return leadNum;
	}
	
	/**
	 * set Exam Diag Info.
	 * 
	 * @param diagInfo<br/>
	 */
	public void setDiagInfo(String diagInfo) {
		this.diagInfo = diagInfo;
		this.diagInfo = trimAtNull(this.diagInfo);
	}
	
	/** Set data of channel 2. */
	public void setChannel2(short[] channel2) {
		this.channel2 = channel2;
	}
	
	/**
	 * Get sampling frequency.
	 * @return Sampling frequency.
	 */
	public short getSampleFrequence() {
		return sampleFrequence;
	}
	
	/**
	 * Set exam measure info.
	 * @param measureInfo Measureément Information.
	 */
	public void setMeasureInfo(String measureInfo) {
		this.measureInfo = measureInfo;
		this.measureInfo = trimAtNull(this.measureInfo);
	}
	
	/** Set channel 3. */
	public void setChannel3(short[] channel3) {
		this.channel3 = channel3;
	}
	
	/** 
	 * Get source data.
	 * @return Raw data of all channels.
	 */
	public short[] getData(){
		return data;
	}

	public void setChannel4(short[] channel4) {
		this.channel4 = channel4;
	}

	/**
	 * 获取采集时间
	 * 
	 * @return caseTime
	 */
	public Date getCaseTime() {
		// The first read of an unset case time fixes it to that moment, and later reads return the
		// same value.
		if (caseTime == null) {
			caseTime = new Date();
		}
		return caseTime;
	}

	/** Set FileGUID. */
	public void setFileGuid(String FileGuid) {
		this.fileGuid = FileGuid;
	}	
	
	
	/**
	 * 设置channel5
	 * 
	 * @param channel5
	 * the data to set
	 */
	public void setChannel5(short[] channel5) {
		this.channel5 = channel5;
	}
	
	/** get age. */
	public short getAge() {
		return age;
	}
	
	/** Set height of Patient */
	public void setPatHeight(String patHeight) {
		this.patHeight = emptyIfNull(patHeight);
	}

	/** get case id. */
	public String getCaseId() {
		return caseId;
	}
	
	/** Set Weight of Patient */
	public void setPatWeight(String patWeight) {
		this.patWeight = emptyIfNull(patWeight);
	}

	/** get exam dept. */
	public String getExamDept() {
		return examDept;
	}

	/** Set unit of Height. */
	public void setPatHeightUnit(String patHeightUnit) {
		this.patHeightUnit = emptyIfNull(patHeightUnit);
	}
	
	/** get refPhysician. */
	public String getRefPhysician() {
		return refPhysician;
	}
	
	/** Set unit of Weight. */
	public void setPatWeightUnit(String patWeightUnit) {
		this.patWeightUnit = emptyIfNull(patWeightUnit);
	}

	/** get referred dept. */
	public String getRefDept() {
		return refDept;
	}
	
	/** Set unit of Weight. */
	public void setPatWeightUnit2(String patWeightUnit) {
		// Writes the same field as setPatWeightUnit.
		this.patWeightUnit = emptyIfNull(patWeightUnit);
	}
	
	/** get technician. */
	public String getTech() {
		return tech;
	}
	
	/** Set Blood pressure high of Patient */
	public void setPatHighBloodPressure(String patHighBloodPressure) {
		this.patHighBloodPressure = emptyIfNull(patHighBloodPressure);
	}
	
	/** Set Blood pressure low of Patient */
	public void setPatLowBloodPressure(String patLowBloodPressure) {
		this.patLowBloodPressure = emptyIfNull(patLowBloodPressure);
	}
	
	/** get hospital - room. */
	public String getBedRoom() {
		return bedRoom;
	}
	
	/** Set Blood Preseure uint */
	public void setPatBloodPressureUnit(String patBloodPressureUnit) {
		this.patBloodPressureUnit = emptyIfNull(patBloodPressureUnit);
	}
	
	/** get exam request id */
	public String getRequestId() {
		return requestId;
	}
	
	/** Set Race of patient */
	public void setPatRace(String patRace) {
		this.patRace = emptyIfNull(patRace);
	}

	/** get Diag Info. */
	public String getDiagInfo() {
		return diagInfo;
	}
	
	/** Set Pharmarcy of patient */
	public void setPatPharmacy(String patPharmacy) {
		this.patPharmacy = emptyIfNull(patPharmacy);
	}

	/** get Measure info. */
	public String getMeasureInfo() {
		return measureInfo;
	}

	/** Set User Custom Field */
	public void setPatUserCustomLabel(String patUserCustomLabel) {
		this.patUserCustomLabel = emptyIfNull(patUserCustomLabel);
	}

	/** get data of channel 0. */
	public short[] getChannel0() {
		return channel0;
	}

	/** Set User Custom Field */
	public void setPatUserCustomValue(String patUserCustomValue) {
		this.patUserCustomValue = emptyIfNull(patUserCustomValue);
	}

	/** get data of channel 1. */
	public short[] getChannel1() {
		return channel1;
	}

	/** Set Study ID */
	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}

	/** 检查医生、检查项目、检查类型、设备型号、报告状态、优先级（来自申请单） */
	private String performedName, examItem, examClass, deviceModel, resultStatus, priority;

	public void setPerformedName(String performedName) {
		this.performedName = performedName;
	}

	public void setExamItem(String examItem) {
		this.examItem = examItem;
	}

	public void setExamClass(String examClass) {
		this.examClass = examClass;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPriority() {
		return priority;
	}

	public String getPerformedName() {
		return performedName;
	}

	/** 检查状态、备注、采集方式 */
	private String examinationStatus, comment;
	private byte acquisitionMode;

	public String getExaminationStatus() {
		return examinationStatus;
	}

	public void setExaminationStatus(String examinationStatus) {
		this.examinationStatus = examinationStatus;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public byte getAcquisitionMode() {
		return acquisitionMode;
	}

	public void setAcquisitionMode(byte acquisitionMode) {
		this.acquisitionMode = acquisitionMode;
	}

	@Override
	public String toString() {
		// Prints every raw sample, so the text grows with record length: 8 channels of 5000
		// samples give 40000 values.
		return "CaseDataModel [mData=" + Arrays.toString(data)
				+ ", mEachLength=" + eachLength + ", mLeadNum=" + leadNum
				+ ", mSampleFrequence=" + sampleFrequence + ", mCaseId="
				+ caseId + ", mCaseTime=" + caseTime + ", mAge=" + age
				+ ", mAgeUnit=" + ageUnit + ", mOrderID=" + orderId
				+ ", mExamDept=" + examDept + ", mRefPhysician=" + refPhysician
				+ ", mRefDept=" + refDept + ", mTech=" + tech
				+ ", mPhysician=" + physician + ", mBedRoom=" + bedRoom
				+ ", mRequestId=" + requestId + ", mDiagInfo=" + diagInfo
				+ ", mMeasureInfo=" + measureInfo + ", mDeviceNo=" + deviceNo
				+ ", mBaselineFilter=" + baselineFilter + ", mEMGFilter="
				+ emgFilter + ", mLowPassFilter=" + lowPassFilter
				+ ", mPowerlineFilterFrequence=" + powerlineFilterFrequence
				+ ", mWholePara=" + wholePara + ", baseFilter110="
				+ baseFilter110 + ", lowPassFilter110=" + lowPassFilter110
				+ ", MFilter110=" + mFilter110 + ", FileGUID="+fileGuid
				+ ", patHeight=" + patHeight + ", patWeight="
				+ patWeight + ", patHeightUnit=" + patHeightUnit
				+ ", patWeightUnit=" + patWeightUnit + ", patHighBloodPresure="
				+ patHighBloodPressure + ", patLowBloodPresure="
				+ patLowBloodPressure + ", patBloodPresureUnit="
				+ patBloodPressureUnit + ", patRace=" + patRace
				+ ", patPharmarcy=" + patPharmacy + ", patUserCustomLable="
				+ patUserCustomLabel + ", patUserCustomValue="
				+ patUserCustomValue + ", mPacemaker=" + pacemaker + "]";
	}
	
}
