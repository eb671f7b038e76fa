/*
 * Formats and parses java.util.Date values, either with fixed SimpleDateFormat patterns or with
 * the date format chosen in system settings. The setting-based methods all read
 * Settings.System.DATE_FORMAT. Outside a Chinese locale they turn its dashes into slashes. When
 * the setting is blank they reach the platform's getDateFormatForSetting through reflection.
 * normalizeDate reduces a formatted date to digits, and formatDateCompact feeds the setting-based
 * formatter into it.
 */
package com.dallatec.util;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String DATETIME_SLASH_FORMAT = "yyyy/MM/dd HH:mm:ss";
	public static String DATE_FORMAT = "yyyy-MM-dd";

	public static String DATE_COMPACT_FORMAT = "yyyyMMdd";
	public static String DATE_SLASH_FORMAT = "yyyy/MM/dd";

	/**
	 * Returns "" for a null date; if the reflective fallback fails, the exception is printed and
	 * null is returned instead.
	 */
	public static String formatDateForSetting(Context context, Date date) {
		String format = null;
		if (date == null) {
			return "";
		}
		String settingDateFormat = Settings.System.getString(context
				.getContentResolver(), Settings.System.DATE_FORMAT);

		// Only a non-blank setting is rewritten, so a null setting never reaches contains; for
		// example "yyyy-MM-dd" becomes "yyyy/MM/dd".
		if (!LocaleUtil.isChinese() && !StringUtils.isBlank(settingDateFormat)
				&& settingDateFormat.contains("-")) {
			settingDateFormat = settingDateFormat.replaceAll("-", "/");
		}

		if (StringUtils.isBlank(settingDateFormat)) {
			DateFormat defaultDateFormat = null;
			try {
				// The method is found by name with a (Context, String) signature and invoked as
				// static with a null second argument; any lookup, invoke or cast failure lands in
				// the catch below.
				Class cls = Class.forName("android.text.format.DateFormat");
				Method mtd = cls.getMethod("getDateFormatForSetting",
						Context.class, String.class);
				defaultDateFormat = (DateFormat) mtd.invoke(null, context, null);
				format = defaultDateFormat.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(settingDateFormat);
			format = sdf.format(date);
		}
		return format;
	}

	public static String formatNow(String dateFormate) {
		SimpleDateFormat sf = new SimpleDateFormat(dateFormate);
		return sf.format(new Date());
	}

	/**
	 * Null yields null here, while formatDate yields "" for the same input.
	 */
	public static String formatDateTime(Date date) {
		if (date == null)
			return null;
		SimpleDateFormat sf = new SimpleDateFormat(DATETIME_FORMAT);
		return sf.format(date);
	}

	public static String formatDate(Date date, String dateFormat) {
		if (date == null)
			return "";
		SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
		return sf.format(date);
	}

	/**
	 * Flag 2 goes back one day, 3 two days and 4 six days (today plus the six before it). Flag 0
	 * returns null, and any other flag keeps today. Hours, minutes and seconds are then set to
	 * zero; run at 15:40 on 2014-03-12 with flag 4, it gives 2014-03-06 00:00:00.
	 */
	public static Date getDateByOffset(int flag) {
		Calendar calendar = Calendar.getInstance();
		switch (flag) {
		case 2:
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case 3:
			calendar.add(Calendar.DAY_OF_MONTH, -2);
			break;
		case 4:
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			break;
		case 0:
			return null;
		}
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return calendar.getTime();
	}

	/**
	 * result starts as the current time, so a failed parse returns now rather than null, unlike
	 * parseDate.
	 */
	public static Date parseDateForSetting(Context context, String dateStr) {
		DateFormat defaultDateFormat = null;
		Date result = new Date();
		String settingDateFormat = Settings.System.getString(context
				.getContentResolver(), Settings.System.DATE_FORMAT);

		if (!LocaleUtil.isChinese() && !StringUtils.isBlank(settingDateFormat)
				&& settingDateFormat.contains("-")) {
			settingDateFormat = settingDateFormat.replaceAll("-", "/");
		}

		if (StringUtils.isBlank(settingDateFormat)) {
			try {
				Class cls = Class.forName("android.text.format.DateFormat");
				Method mtd = cls.getMethod("getDateFormatForSetting",
						Context.class, String.class);
				defaultDateFormat = (DateFormat) mtd.invoke(null, context, null);
				result = defaultDateFormat.parse(dateStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(settingDateFormat);
			try {
				result = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Blank input or a parse failure gives null; the failure is only printed.
	 */
	public static Date parseDate(String dateStr, String dateFormat) {
		Date result = null;
		if (!(StringUtils.isBlank(dateStr))) {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			try {
				result = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Appends a time to the setting-based date. With a blank setting the time is always
	 * "HH:mm:ss". Otherwise the system 24-hour preference picks " HH:mm:ss" through
	 * SimpleDateFormat or " h:mm:ssaa" through Android's DateFormat. A null date gives "" only on
	 * the non-blank path.
	 */
	public static String formatDateTimeForSetting(Context context, Date date) {
		String settingDateFormat = Settings.System.getString(context
				.getContentResolver(), Settings.System.DATE_FORMAT);

		if (!LocaleUtil.isChinese() && !StringUtils.isBlank(settingDateFormat)
				&& settingDateFormat.contains("-")) {
			settingDateFormat = settingDateFormat.replaceAll("-", "/");
		}
		String formateDate = null;
		if (StringUtils.isBlank(settingDateFormat)) {
			try {
				Class cls = Class.forName("android.text.format.DateFormat");
				Method mtd = cls.getMethod("getDateFormatForSetting",
						Context.class, String.class);
				DateFormat defaultDateFormat = (DateFormat) mtd.invoke(null,
						context, null);
				formateDate = defaultDateFormat.format(date);
				String timeFormat = "HH:mm:ss";
				String timeString = android.text.format.DateFormat
						.format(timeFormat, date).toString();
				formateDate = formateDate + " " + timeString;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (date == null) {
				formateDate = "";
			} else {
				if (android.text.format.DateFormat.is24HourFormat(context)) {
					settingDateFormat += (" " + "HH:mm:ss");
					SimpleDateFormat sdf = new SimpleDateFormat(settingDateFormat);
					formateDate = sdf.format(date);
				} else {
					settingDateFormat += (" " + "h:mm:ssaa");
					CharSequence cf = android.text.format.DateFormat.format(settingDateFormat, date);
					formateDate = cf.toString();
				}
			}
		}
		return formateDate;

	}

	/**
	 * Input must match DATETIME_FORMAT, such as "2012-10-30 10:15:20"; anything else gives null.
	 */
	public static Date parseDateTime(String dateTime) {
		return parseDate(dateTime, DATETIME_FORMAT);
	}

	/**
	 * Digit order follows the user's setting: with "M/d/yyyy", 5 March 2014 formats as "3/5/2014"
	 * and comes back as "03052014".
	 */
	public static String formatDateCompact(Context context, Date date) {
		String dateString = formatDateForSetting(context, date);
		return normalizeDate(dateString);
	}

	/**
	 * Pads each part to two digits, e.g. "2014/3/5" gives "20140305". Input with neither "/" nor
	 * "-" is split on dots or whitespace.
	 */
	public static String normalizeDate(String dateString) {
		StringBuffer result = new StringBuffer("");
		if (!StringUtils.isBlank(dateString)) {
			String[] splitDate = null;
			// Slash is tried before dash, so a string is split on only one kind of separator.
			if (dateString.contains("/")) {
				splitDate = dateString.split("/");
			} else if (dateString.contains("-")) {
				splitDate = dateString.split("-");
			} else {
				splitDate = dateString.split("[.\\s]+");
			}
			
			// Only one-character parts get a leading zero; longer parts are copied as they are, so
			// "2014.3.15" gives "20140315".
			for (String s : splitDate) {
				if (s.length() == 1) {
					result.append("0").append(s);
				} else {
					result.append(s);
				}
			}
		}
		return result.toString();
	}

}
