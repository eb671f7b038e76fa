package com.dallatec.barCode;

import com.dallatec.bean.form.Order_form;
import com.dallatec.ecg110.protocol.codes.Gender;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.StringUtils;

import java.util.Calendar;

/**
 * A scanned code. parse() cuts a two-dimensional code into patient fields at the positions kept
 * by BarCodePreference: 1-based begin^end pairs for id, first name, last name, sex, birth year,
 * month and day (-1 = not in the code), then the male and female sex codes.
 */
public class BarCodeResult {
	private String format;
	private String content;
	private boolean valid;
	private Order_form parsedData;

	public void setFormat(String format) {
		this.format = format;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public Order_form getParsedData() {
		return parsedData;
	}

	public void parse(String code) {
		content = code;
		parsedData = new Order_form();
		String rule = AppSettings.getInstance().getBarcodeLogin();
		if (rule == null || code == null) {
			return;
		}
		String[] p = rule.split("\\" + EcgConstants.barcodeSeparator);
		parsedData.setPatient_id(cut(code, p, 0));
		String first = cut(code, p, 2);
		String last = cut(code, p, 4);
		if (first != null || last != null) {
			parsedData.setPatient_name(last == null ? first : StringUtils.joinNameParts(first, last));
		}
		String sex = cut(code, p, 6);
		if (sex != null && sex.equals(p[14])) {
			parsedData.setSex(Gender.M.getValue());
		} else if (sex != null && sex.equals(p[15])) {
			parsedData.setSex(Gender.F.getValue());
		}
		String year = cut(code, p, 8);
		if (year != null) {
			String month = cut(code, p, 10);
			String day = cut(code, p, 12);
			Calendar c = Calendar.getInstance();
			c.clear();
			try {
				c.set(Integer.parseInt(year), month == null ? 0 : Integer.parseInt(month) - 1,
						day == null ? 1 : Integer.parseInt(day));
			} catch (NumberFormatException e) {
				return;
			}
			parsedData.setDate_of_birth(c.getTime());
		}
		valid = true;
	}

	/** The text between the 1-based positions p[i] and p[i+1], or null when unset or out of range. */
	private static String cut(String code, String[] p, int i) {
		int begin = Integer.parseInt(p[i]);
		int end = Integer.parseInt(p[i + 1]);
		if (begin < 1 || end < begin || end > code.length()) {
			return null;
		}
		return code.substring(begin - 1, end).trim();
	}
}
