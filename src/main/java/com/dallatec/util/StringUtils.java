/*
 * Static helpers for patient-form input. Validity checks return true or false for names, ages,
 * pressures, codes and addresses, and formatters handle ages and names split by
 * EcgConstants.NAME_SEPARATOR. Other helpers clean or trim strings. Most checks accept null input.
 * Byte lengths use the platform default charset, so a multi-byte character counts more than once.
 * One helper also writes the next automatic patient number into AppSettings.
 */
package com.dallatec.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.dallatec.R;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.setting.PatientSettings;

import java.util.Date;

/**
 * 字符串检验工具类
 * 
 */
public class StringUtils {

	/**
	 * Returns an empty string for a null or zero age or a blank unit; otherwise it appends the
	 * unit string at the parsed index. Index 4 is shown as index 3 with age 1, so age 5 with a
	 * unit that parses to 4 prints 1 followed by the index-3 unit.
	 */
	public static String formatWithUnit(TypedArray agesUnit, Integer age, String unitNumber) {
		String result = "";
		if (age != null && age != 0 && !isBlank(unitNumber)) {
			int unitDigit = ReportUtils.parseAgeUnitIndex(unitNumber);
			int age2 = age;
			if (unitDigit == 4) {
				unitDigit = 3;
				age2 = 1;
			}
			result = age2 + agesUnit.getString(unitDigit);
		}
		return result;
	}

	public static String joinNameParts(String first, String second) {
		// Joins the parts with the separator even when only one part is present, treating a null
		// part as empty; only two blank parts give an empty string.
		return (isBlank(first) && isBlank(second)) ? "" : (((first == null ? "" : first) + EcgConstants.NAME_SEPARATOR) + (second == null ? "" : second));
	}

	public static boolean isValidAgeOrBirthDate(Context context, String ageOrBirthDate) {
		boolean legal = true;
		// Blank input is accepted. Input taken as a date is rejected when it lies after the
		// current time, input taken as a number is rejected outside 0 to 220, and anything else is
		// rejected.
		if (ageOrBirthDate != null && !"".equals(ageOrBirthDate.trim())) {
			if ((!ageOrBirthDate.startsWith("") && ageOrBirthDate.contains("")) || ageOrBirthDate.contains("")) {
				Date date = DateUtil.parseDateForSetting(context, ageOrBirthDate);
				if (date.after(new Date())) {
					legal = false;
				}
			} else if (ageOrBirthDate.matches("")) {
				long ageLong = Long.parseLong(ageOrBirthDate);
				if (ageLong > 220 || ageLong < 0) {
					legal = false;
				}
			} else {
				legal = false;
			}
		}
		return legal;
	}

	/**
	 * 判断病人姓名是否在60位内
	 * 
	 * @param sb
	 * @param patientName
	 * @return
	 */
	public static boolean validatePatientName(Context context, StringBuilder sb, String patientName) {
		boolean pass = true;
		if (patientName != null && !"".equals(patientName.trim())) {
			boolean patientNumberLegal = true;
			if (patientName.contains(EcgConstants.NAME_SEPARATOR)) {
				// With the separator present the limit is 61 bytes instead of 60, and the
				// patient-number check is skipped; the error text is appended to sb for display.
				if (patientName.getBytes().length > 61) {
					sb.append(context.getResources().getString(R.string.newOrder_error_pName)).append("\r\n");
					return false;
				}
			} else {
				if (patientName.getBytes().length > 60) {
					sb.append(context.getResources().getString(R.string.newOrder_error_pName)).append("\r\n");
					patientNumberLegal = false;
				} else {
					// A name within 60 bytes must also pass isValidPatientNumber, and a different
					// message is appended when it fails.
					pass = isValidPatientNumber(patientName);
					if (!pass) {
						sb.append(context.getResources().getString(R.string.newOrder_error_pName1)).append("\r\n");
					}

				}
				if(!patientNumberLegal){
					pass = patientNumberLegal;
				}
			}

		}
		return pass;

	}

	public static boolean isValidBloodPressure(PatientSettings patientSettings, String pressure) {
		boolean legal = true;
		String pressureUnit = patientSettings.getBloodPressureUnit();
		if (!isBlank(pressureUnit)) {
			// The parsed value is truncated to a whole number before either comparison, so 350.9
			// passes the 350 limit as 350 and 46.95 passes the 46.9 limit as 46. A blank unit
			// setting rejects every pressure.
			float pressureValue = (int) Float.parseFloat(pressure);
			if (pressureUnit.trim().equals("")) {
				int pressureInt = (int) pressureValue;
				if (pressureInt > 350) {
					legal = false;
				}
			} else {
				boolean pass = pressureValue > 46.9f;
				if (pass) {
					legal = false;
				}
			}
		} else {
			legal = false;
		}
		return legal;
	}

	public static boolean isValidShortName(String inputShortPatientName) {
		boolean legal = inputShortPatientName != null && !"".equals(inputShortPatientName.trim());
		if (legal) {
			// More than 30 characters fails; this limit counts chars, not bytes.
			if (inputShortPatientName.length() > 30) {
				legal = false;
			} else {
				legal = inputShortPatientName.matches("");
			}
		}
		return legal;
	}

	public static boolean isValidCode(String inputIdentifier) {
		boolean legal = inputIdentifier == null || "".equals(inputIdentifier.trim());
		if (!legal) {
			// Null or blank input passes; any other input must match the pattern and have at most
			// 10 characters.
			legal = inputIdentifier.matches("") && inputIdentifier.length() <= 10;
		}
		return legal;
	}

	public static boolean isWithin30BytesOrBlank(String orgName) {
		return orgName == null || "".equals(orgName.trim()) || orgName.getBytes().length <= 30;
	}

	public static boolean isWithin60BytesOrBlank(String marital) {
		return marital == null || "".equals(marital.trim()) || marital.getBytes().length <= 60;
	}

	public static boolean isValidIdentifier(String inputIdentifier) {
		boolean legal = true;
		// Only null or exactly empty input skips the check. Whitespace-only input is trimmed and
		// then tested, and the 30-byte limit applies to the trimmed text.
		if (inputIdentifier != null && !"".equals(inputIdentifier)) {
			inputIdentifier = inputIdentifier.trim();

			if (inputIdentifier.getBytes().length > 30) {
				legal = false;
			} else {
				if (!inputIdentifier.matches("")) {
					legal = false;
				}
			}
		}
		return legal;
	}

	/**
	 * 
	 * @param age
	 * @return 空或者空白返回true
	 */
	public static boolean isBlank(String age) {
		return age == null || "".equals(age.trim());
	}

	/**
	 * 自动生成申请单编号
	 * 
	 * @param date
	 */
	public static void formatAndStoreSerial(String date) {
		// The last four characters must be digits, so a value ending in 0042 gives sn 42; a
		// shorter or non-numeric value throws. A zero number stores 0000 instead.
		int sn = Integer.parseInt(date.substring(date.length() - 4, date.length()));
		if (sn != 0) {
			String autoId = Integer.toString(sn);
			String autoPatId = DateUtil.formatNow("");
			String autoPatId2 = DateUtil.formatNow("");
			String autoPatId3 = DateUtil.formatNow("");
			StringBuffer sb = new StringBuffer();
			// Only the first current-date prefix the value starts with is kept, and no prefix is
			// added if none matches. The loop then runs 4 minus the digit count times, for example
			// twice for 42, before the number is appended.
			if (date.startsWith(autoPatId)) {
				sb.append(autoPatId);
			} else if (date.startsWith(autoPatId2)) {
				sb.append(autoPatId2);
			} else if (date.startsWith(autoPatId3)) {
				sb.append(autoPatId3);
			}
			for (int i = 0; i < (4 - autoId.length()); i++) {
				sb.append("");
			}
			sb.append(autoId);
			AppSettings.getInstance().setAutoPatId(sb.toString());
		} else {
			AppSettings.getInstance().setAutoPatId("0000");
		}
	}

	public static boolean isValidPatientNumber(String patientNumber) {
		boolean numberLegal = false;
		// Blank input counts as valid; non-blank input must pass both pattern checks.
		if (!isBlank(patientNumber)) {
			if (!patientNumber.contains("")
					&& !patientNumber.matches("")
			) {
				numberLegal = true;
			}
		} else {
			numberLegal = true;
		}
		return numberLegal;
	}

	/**
	 * 
	 * @param fore
	 * @return true-不以该前缀开头
	 */
	public static boolean doesNotStartWithPrefix(String fore) {
		return !fore.startsWith("");
	}

	/**
	 * 替换掉字符串中的指定字符
	 * 
	 * @param info
	 * @return
	 */
	public static String stripInvalidChars(String info) {
		// Null and empty strings come back unchanged; any other string goes through the five
		// replaceAll passes in order.
		if (info == null) {
			info = null;
		} else {
			if (info.length() == 0) {
				// skip
			} else {
				info = info.replaceAll("", "").replaceAll("", "").replaceAll("", "").replaceAll("", "").replaceAll("", "");
			}
		}
		return info;
	}

	public static String reorderNameParts(String patName) {
		String name = "";
		if (!isBlank(patName)) {
			name = patName.trim();
			String encrypt = "" + EcgConstants.NAME_SEPARATOR;
			if (name.contains(encrypt)) {
				// 交换分隔符两边的顺序
				if (!LocaleUtil.isChinese()) {
					String[] names = name.split(encrypt);
					name = names[names.length - 1] + encrypt + names[0];
				}
				// 将分隔符转换成空格
				name = name.replaceAll(encrypt, " ");
			}
		}
		return name;
	}

	public static boolean isValidIpAddress(String address) {
		boolean valid = false;
		// After the overall pattern matches, each piece must be numeric and between 0 and 255, and
		// the first piece that fails returns false.
		if (address != null && address.matches("")) {
			String[] split = address.split("");
			for (int i = 0; i < split.length; i++) {
				String check = split[i];
				if (!check.matches("")) {
					return valid;
				}
				int c = Integer.parseInt(check);
				if (c > 255 || c < 0) {
					return valid;
				}
			}
			return true;
		}
		return valid;
	}

	public static boolean isPatternValid(String orderNumber) {
		return orderNumber != null && orderNumber.matches("");
	}

	public static boolean isEmptyOrWithin30Bytes(String sex) {
		return isBlank(sex) || sex.getBytes().length <= 30;
	}

	public static String normalizeLineBreaks(String allergic) {
		return !isBlank(allergic) ? allergic.replaceAll("", "\r\n") : "";
	}

	/**
	 * 将姓名分为名和姓
	 * 
	 * @param patName
	 * @return [0]-名 [1]-姓
	 */
	public static String[] splitNameAndSurname(String patName) {
		// Both slots start empty, so callers never get a null element. With a separator, the text
		// before it goes to [1] and the text after it to [0]. A trailing separator leaves one
		// part, which fills only [1], and parts beyond the second are ignored.
		String[] names = new String[2];
		for (int i = 0; i < names.length; i++) {
			names[i] = "";
		}
		if (!isBlank(patName)) {
			if (patName.contains(EcgConstants.NAME_SEPARATOR)) {
				String[] patNames = patName.split("" + EcgConstants.NAME_SEPARATOR);
				if (patNames.length == 1) {
					names[0] = "";
					names[1] = patNames[0];
				} else {
					names[0] = patNames[1];
					names[1] = patNames[0];
				}
			} else {
				names[0] = patName;
				names[1] = "";
			}
		}
		return names;
	}

	/**
	 * 删除姓名分隔符
	 * 
	 * @param name
	 * @return
	 */
	public static String stripFirstSeparator(String name) {
		String firstName;
		if (isBlank(name)) {
			firstName = "";
		} else {
			if (name.contains(EcgConstants.NAME_SEPARATOR)) {
				// Removes only the first separator; replaceFirst treats the separator as a regular
				// expression.
				firstName = name.replaceFirst("" + EcgConstants.NAME_SEPARATOR, "");
			} else {
				firstName = name;
			}
		}
		return firstName;
	}

	/**
	 * 插入姓名分隔符
	 * 
	 * @param name
	 * @return
	 */
	public static String insertSeparator(String name) {
		String firstName;
		if (isBlank(name)) {
			firstName = "";
		} else {
			if (name.contains("")) {
				firstName = name.replaceFirst("", EcgConstants.NAME_SEPARATOR);
			} else {
				firstName = name;
			}
		}
		return firstName;
	}

	public static boolean isPatternMatched(String pat) {
		return pat.matches("");
	}

	/**
	 * 去除首尾的指定字符
	 * 
	 * @param ageOrBirthDate
	 * @return
	 */

	public static String trimEdges(String ageOrBirthDate) {
		if (!isBlank(ageOrBirthDate)) {
			char[] value = ageOrBirthDate.toCharArray();
			int count = ageOrBirthDate.length() - 1;
			int len = count;
			int st = 0;
			// 判断st
			for (st = 0; st <= len; st++) {
				if ((Character.toString(value[st])).toString().equals(new String(new byte[] {}))) {
					continue;
				} else
					break;
			}
			// 判断len
			while ((len >= st) && (Character.toString(value[len])).toString().equals(new String(new byte[] {}))) {
				len--;
			}
			if (st != 0 || len != count) {
				ageOrBirthDate = new String(value, st, (len - st) + 1);
			}
		}
		return ageOrBirthDate;
	}

}
