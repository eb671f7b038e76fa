/*
 * Finds the raw resource id of the diagnosis template named by a string resource. It does this by
 * scanning the declared fields of RawResourceIds by name, and falls back to R.raw.diagnose_en_rus
 * when no field matches.
 */
package com.dallatec.util;

import android.content.Context;

import com.dallatec.R;
import com.dallatec.RawResourceIds;

import java.lang.reflect.Field;

public class DiagnoseResources {
	public static String templatePrefix = "diagnose";

	public static int getDiagnoseResId(Context mContext) throws IllegalAccessException {
		String name = mContext.getResources().getString(R.string.diagnose_templete);
		// Removes the last four characters, so "name.ext" becomes "name". A shorter string throws
		// StringIndexOutOfBoundsException.
		name = name.substring(0, name.length() - 4);
		Field[] fields = RawResourceIds.class.getDeclaredFields();

		for (Field field : fields) {
			if (field.getName().equals(name)) {
				// For a static field the object argument is ignored. A non-int field throws
				// IllegalArgumentException.
				return field.getInt(RawResourceIds.class);
			}
		}
		return R.raw.diagnose_en_rus;
	}

	public static String getDiagnoseTemplate(Context context) {
		return context.getResources().getString(R.string.diagnose_templete);
	}
}
