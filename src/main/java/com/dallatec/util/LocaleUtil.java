package com.dallatec.util;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * will return the alpha-2 language code
	 */
	public static String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * @return true if the language is chinese
	 */
	public static boolean isChinese() {
		String lang = getLanguage2();
		// Compares only the language code, so every Chinese locale variant counts, whatever its
		// country or script.
		return lang.trim().equals("zh");
	}
}
