package com.dallatec.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Age from a birth date, in the largest whole unit: years, else months, weeks, days (the
 * AgeUnit ordinals 0 to 3).
 */
public class AgeCalculator {

	/** Returns {age, unit}; without a birth date the given age and unit come back unchanged. */
	public static int[] computeAge(Integer age, int ageUnit, Date birthDate) {
		if (birthDate == null) {
			return new int[] { age == null ? 0 : age, ageUnit };
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthDate);
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		if (months >= 12) {
			return new int[] { months / 12, 0 };
		}
		if (months >= 1) {
			return new int[] { months, 1 };
		}
		int days = (int) ((now.getTimeInMillis() - birth.getTimeInMillis()) / 86400000L);
		return days >= 7 ? new int[] { days / 7, 2 } : new int[] { Math.max(days, 0), 3 };
	}
}
