/*
 * Reports whether the ecg database can be used. The copy in the app's internal databases directory
 * counts first. Otherwise an external-storage copy counts only if FileUtils.restoreDatabase
 * returns true.
 */
package com.dallatec.util;

import java.io.File;

/**
 * the full database name is /data/data/com.dallatec/databases/ecg
 * 
 */
public class DatabaseChecker {
	/**
	 * /data/data/com.dallatec/databases/ecg
	 */
	public boolean isInternalDbPresent() {
		String internalDbPath = "/data/data/com.dallatec/databases/ecg";
		File internalDb = new File(internalDbPath);
		return internalDb.exists();
	}

	public boolean isExternalDbPresent() {
		// Returning false on null keeps getPath below from being called on a missing directory.
		if (FileUtils.getExternalStorageDir() == null) {
			return false;
		}
		String externalDbPath = FileUtils.getExternalStorageDir().getPath()
				+ "/" + "acmemed/com/data/" + "ecg";
		File externalDb = new File(externalDbPath);
		return externalDb.exists();
	}

	public boolean isDbAvailable() {
		if (this.isInternalDbPresent()) {
			return true;
		}
		if (this.isExternalDbPresent()) {
			// restore external db
			boolean restored = FileUtils.restoreDatabase();
			if (restored)
				return true;
		}
		return false;
	}
}
