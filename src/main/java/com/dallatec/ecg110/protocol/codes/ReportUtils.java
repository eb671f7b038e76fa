/*
 * Converts between the text codes of order forms and report files and the numeric codes and labels
 * the app stores, and wraps a few Android lookups and export-path rules. Enum codes are ordinals,
 * so the declaration order of Gender, AgeUnit, FlagType, Race and ReportStatus is part of the
 * stored data. Every enum parser and label lookup falls back to a default instead of throwing.
 * writeOrderToFile uses parseGenderCode and parseAgeUnitIndex while copying an order form into a
 * report file.
 */
package com.dallatec.ecg110.protocol.codes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dallatec.analysis.EcgFileFactory;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Order_form;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.StringUtils;

import java.io.File;
import java.util.Date;

public class ReportUtils {
	/**
	 * valueOf needs the exact constant name; blank or unknown text keeps Gender.O's ordinal, the
	 * exception only being printed.
	 */
	public static int parseGenderCode(String raw){
		int genderCodeValue = Gender.O.ordinal();
		try{
			if ( !StringUtils.isBlank(raw)
					){
				genderCodeValue = Gender.valueOf(raw).ordinal();
				// 序号3按序号2处理
				if(genderCodeValue == 3) {
					genderCodeValue = 2;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return genderCodeValue;
	}

	/**
	 * A negative or too-large code throws inside the try, so Gender.O's label comes back.
	 */
	public static String toGenderLabel(int genderCode){
		Gender[] genders = Gender.values();
		String label = Gender.O.getLabel();
		try{
			label =genders[genderCode].getLabel();
		}catch(Exception e){
			e.printStackTrace();
		}
		return label;
	}
	public static Date parseBirthDate(String raw){
		return TextUtils.isEmpty(raw)?null:DateUtil.parseDate(raw, "yyyyMMdd");
	}
	/**
	 * Ordinals run Y=0 to H=4, so "W" gives 2; blank, unknown or lower-case input such as "w"
	 * gives 0.
	 */
	public static int parseAgeUnitIndex(String raw){
		int indexValue = AgeUnit.Y.ordinal();
		try{
			if(!StringUtils.isBlank(raw)){
				indexValue = AgeUnit.valueOf(raw).ordinal();
			}
		}catch(Exception e){}
		return indexValue;
	}
	/**
	 * Index 4 gives "H"; anything outside 0..4 gives "Y".
	 */
	public static String toAgeUnitLabel(int indexValue){
		AgeUnit[] ageUnit = AgeUnit.values();
		String label = AgeUnit.Y.getValue();
		try{
			label =ageUnit[indexValue].getValue();
		}catch(Exception e){
			e.printStackTrace();
		}
		return label;
	}
	/**
	 * Null makes valueOf throw and is caught like an unknown name, so anything but "E" (ordinal 1)
	 * yields 0.
	 */
	public static int parseFlagTypeIndex(String raw){
		int indexValue = FlagType.R.ordinal();
		try{
			indexValue = FlagType.valueOf(raw).ordinal();
		}catch(Exception e){e.printStackTrace();}
		return indexValue;
	}
	/**
	 * "CHINESE" gives 9; "chinese", null or unknown text gives UNKNOWN's 0.
	 */
	public static int parseRaceIndex(String raw){
		int indexValue = Race.UNKNOWN.ordinal();
		try{
			indexValue = Race.valueOf(raw).ordinal();
		}catch(Exception e){e.printStackTrace();}
		return indexValue;
	}
	public static String toRaceLabel(int indexValue){
		String label = Race.UNKNOWN.getLabel();
		try{
			label =Race.values()[indexValue].getLabel();
		}catch(Exception e){
			e.printStackTrace();
		}
		return label;
	}
	/**
	 * Only decimals with an optional leading minus match, so "1e2" gives 0; "12.9" truncates to 12
	 * and "-3" stays -3.
	 */
	public static int parseIntValue(String raw){
		int iVal = 0;
		if (!TextUtils.isEmpty(raw)) {
			// "12." matches and gives 12, ".5" gives 0; the float step turns "16777217" into
			// 16777216 and clamps "9999999999" to 2147483647.
			if(raw.matches("-?([0-9]+)\\.?([0-9]+)?")) 
			    iVal = (int) Float.parseFloat(raw);

		}else{
		    iVal = 0;
		}
		return iVal;
	}
	/**
	 * "-5" and "12.0" give 0; a digit string past the int range such as "3000000000" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int parseIntOrZero(String raw){
		if(!StringUtils.isBlank(raw)&&raw.matches("[0-9]+")){
			return Integer.parseInt(raw);
		}else {
			return 0;
		}
	}
	//解析数值，非数字时按 Off/d/D 取值
	public static float parseFloatValue(String raw){
		float fRet = 0;
		if (!TextUtils.isEmpty(raw)) {
			// No minus sign is allowed, so "-1", "off" and other text fall through every branch
			// and give 0.
			if(raw.matches("([0-9]+)\\.?([0-9]+)?")) 
				fRet = Float.parseFloat(raw);
			else if(raw.equals("Off"))
				fRet = 0;
			else if(raw.equals("d"))
				fRet = 1; 
			else if(raw.equals("D"))
				fRet = 2;
		}else{
			fRet = 0; 
		}
		return fRet;
	}
	//解析日期时间
	public static Date parseDateTime(String raw){
		return TextUtils.isEmpty(raw)?null:DateUtil.parseDate(raw, "yyyyMMddHHmmss");
	}
	/**
	 * Returns the same reference, null included.
	 */
	public static String passThrough(String raw){
		return raw;
	}
	public static String asIs(String raw) {
		return raw;
	}
	/**
	 * Divides by 1000 only when the trimmed unit is "pa" in any case, e.g. "13300" gives "13.3",
	 * shown with toDisplayPressureUnit's "Kpa"; other units keep the value, a missing argument
	 * gives "", and non-numeric text throws NumberFormatException.
	 */
	public static String toPaValue(String paUnit,String paValue){
		String pressPaValue = paValue;
		if(TextUtils.isEmpty(paUnit)||TextUtils.isEmpty(paValue)){
			pressPaValue = "";
		}else{
			if(paUnit.trim().equalsIgnoreCase("pa")){
				float iValue = Float.parseFloat(paValue);
				iValue /= 1000.0f;
				pressPaValue = iValue+"";
			}
		} 
		return pressPaValue;
	}
	/**
	 * Only "kpa" in any case becomes "pa", the unit of toKpaValue's result; other units come back
	 * untrimmed.
	 */
	public static String toStoredPressureUnit(String unit){
		if(TextUtils.isEmpty(unit)){
			return "";
		}else if(unit.trim().equalsIgnoreCase("kpa")){
			return "pa";
		}
		return unit;
	}
	public static String toDisplayPressureUnit(String unit){
		if(TextUtils.isEmpty(unit)){
			return "";
		}else if(unit.trim().equalsIgnoreCase("pa")){
			return "Kpa";
		}
		return unit;
	}
	/**
	 * Multiplies by 1000 and truncates to int only for unit "kpa", e.g. "13.3" gives "13300" and
	 * "1.2345" gives "1234"; a missing argument gives "".
	 */
	public static String toKpaValue(String paUnit,String paValue){
		String kpaValue = paValue;
		if(TextUtils.isEmpty(paUnit)||TextUtils.isEmpty(paValue)){
			kpaValue = "";
		}else if(paUnit.trim().equalsIgnoreCase("kpa")){
			int iValue = (int) (Float.parseFloat(paValue) * 1000.0f);
			kpaValue = iValue+"";
		}

		return kpaValue;
	}

	/**
	 * Out-of-range codes clamp to the last constant, NULL, so 3 gives "DIAGNOSED" but -1 or 9 give
	 * null.
	 */
	public static String toReportStatusLabel(int reportStatus) {
		ReportStatus[] orderStatus = ReportStatus.values();
		int orderLabelCount = orderStatus.length;
		reportStatus = (reportStatus < 0 || reportStatus > (orderLabelCount-1) )?(orderLabelCount - 1):reportStatus;
		return orderStatus[reportStatus].getLabel();
	}

	/**
	 * 获取上下文中的mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// String concatenation turns a null MAC into the text "null".
		return info == null ? "" : (info.getMacAddress() + "");
	}

	/**
	 * 获取应用版本名称
	 * @param context
	 * @return
	 */
	public static String getAppNameVersion(Context context) {

		PackageManager packageMg = context.getPackageManager();
		PackageInfo pi = null;
		String nameVersion = "";

		try {
			ApplicationInfo applicationInfo = packageMg.getApplicationInfo(
					context.getPackageName(), 0);
			int labelRes = applicationInfo.labelRes;
			nameVersion = context.getResources().getString(labelRes);

			pi = packageMg.getPackageInfo(context.getPackageName(), 0);
			// Appended with no separator, e.g. "App" and "1.0" give "App1.0"; if a lookup throws
			// NameNotFoundException the text built so far is returned.
			nameVersion += pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return nameVersion;
	}

	/**
	 * 根据返回不同的生成的url或file路径
	 * @param pathOrUrl 要生成的路径或者url
	 * @param suffix 后缀
	 * @param type:file（Click the menu to export to the file.）, email（export the email file ）,print（export the print file）
	 */
	public static String getExportPath(String pathOrUrl, String suffix, PrintOutputType type){
		File dir;
		String outPath=null;
		// The file case swaps the extension after the last dot, e.g. "/r/a.xml" and "pdf" give
		// "/r/a.pdf"; other types or an empty path leave null.
		switch(type){
			case FILE_TYPRE:
				if(!TextUtils.isEmpty(pathOrUrl)){
					outPath =  pathOrUrl.subSequence(0, pathOrUrl.lastIndexOf(".")+1).toString()+suffix;
				}
				break;
			case EMAIL_TYPE:
				if(!TextUtils.isEmpty(pathOrUrl)){
					// Email and print outputs go to a subfolder of the source's directory, created
					// if missing, e.g. "/r/email/a.pdf".
					String folderPath=pathOrUrl.substring(0,pathOrUrl.lastIndexOf(File.separator))+"/email/";
					dir = new File(folderPath);
					if(!dir.exists()){
						dir.mkdirs();
					}
					outPath =  folderPath+
							pathOrUrl.subSequence(pathOrUrl.lastIndexOf(File.separator)+1, pathOrUrl.lastIndexOf(".")+1)+suffix;
				}
				break;
			case PRINT_TYPE:
				if(!TextUtils.isEmpty(pathOrUrl)){
					String folderPath=pathOrUrl.substring(0,pathOrUrl.lastIndexOf(File.separator))+"/print/";
					dir = new File(folderPath);
					if(!dir.exists()){
						dir.mkdirs();
					}
					outPath =  folderPath+
							pathOrUrl.subSequence(pathOrUrl.lastIndexOf(File.separator)+1, pathOrUrl.lastIndexOf(".")+1)+suffix;
				}
				break;
			default:
				break;
		} 
		return outPath;
	}

	/**
	 * 将检查单信息写入本地报告文件
	 */
	public static void writeOrderToFile(Context context, String reportPath, Order_form orderForm) throws Exception{
		// An invalid path returns silently, while a failed load throws before any field is set.
		if(!FileUtils.isPathValid(reportPath)) return;
		EcgReportFile reportFile = EcgFileFactory.create(context, reportPath);
		if( !reportFile.loadFile() ){
			throw new Exception("file write fail!");
		}
		reportFile.getPatientInfo().setNames(orderForm.getPatient_name());
		reportFile.getPatientInfo().setGender(parseGenderCode(orderForm.getSex()));
		String patientId = orderForm.getPatient_id();
		reportFile.getPatientInfo().setPatientId(patientId);
		reportFile.getPatientInfo().setBirthDate(orderForm.getDate_of_birth());
		// Age and age unit are written only when present; the unit letter is stored as its AgeUnit
		// ordinal, e.g. "M" as 1.
		if(orderForm.getAge()!=null)
			reportFile.getReport().setAge(orderForm.getAge().shortValue());
		if(orderForm.getAge_unit()!=null){
			Integer age_unit_index = ReportUtils.parseAgeUnitIndex(orderForm.getAge_unit());
			reportFile.getReport().setAgeUnit(age_unit_index.shortValue());
		}
		reportFile.getReport().setBedRoom(orderForm.getSickbed_no());
		reportFile.getReport().setPerformedName(orderForm.getPerformed_name());
		reportFile.getReport().setRefDept(orderForm.getReq_dept_name());
		reportFile.getReport().setRequestId(orderForm.getAppoint_id());
		reportFile.getReport().setPhysician(orderForm.getReporter());
		reportFile.getReport().setRefPhysician(orderForm.getReq_physician());
		reportFile.getReport().setTech(orderForm.getTechnician());
		reportFile.getReport().setPatHeight(orderForm.getBody_height());
		reportFile.getReport().setPatWeight(orderForm.getBody_weight());
		reportFile.getReport().setPatHeightUnit(orderForm.getBody_height_unit());
		reportFile.getReport().setPatWeightUnit(orderForm.getBody_weight_unit());
		String pressure_unit = orderForm.getPressure_unit();
		String systolic_pressure = orderForm.getSystolic_pressure();
		String diastolic_pressure = orderForm.getDiastolic_pressure();

		// Pressure values and unit are copied as given, without the pa/kpa conversions above.
		reportFile.getReport().setPatHighBloodPressure(systolic_pressure);
		reportFile.getReport().setPatLowBloodPressure(diastolic_pressure);
		reportFile.getReport().setPatBloodPressureUnit(pressure_unit);
		reportFile.getReport().setPatRace(orderForm.getRace());
		reportFile.getReport().setComment("");
		reportFile.getReport().setPatUserCustomValue(orderForm.getCustom_1_value());
		reportFile.getReport().setPatUserCustomLabel(orderForm.getCustom_1());
		reportFile.getReport().setPriority(orderForm.getPriority());
		reportFile.saveFile();
	} 
}
