/*
 * Static helpers for an ECG data app. They pick a storage root (primary external storage, or a
 * second volume found through reflective StorageManager calls) and build "ecgdata/<type>"
 * directories, file names and paths under it. They also delete a record file together with its
 * sibling .xml, .pdf or .dat files and empty parent folders, copy the database to and from a
 * backup folder, build day-based ids with a four-digit counter, and switch the system auto-rotate
 * setting. The class has no fields: the state it reads or changes lives in the AppSettings
 * singleton, on disk and in system settings. backupDatabase writes the exact path that
 * restoreDatabase reads, and restoreAutoRotation undoes disableAutoRotation by writing back the
 * orientation stored in AppSettings.
 */
package com.dallatec.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dallatec.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FileUtils {
	
	public static float round(float f, int i) {
		// The float becomes a BigDecimal of its exact binary value before rounding with HALF_DOWN,
		// so only a value that is exactly halfway rounds down: 0.125f is exact and round(0.125f,
		// 2) gives 0.12, while 1.23456f to 3 places gives 1.235.
		return new BigDecimal(f).setScale(i, BigDecimal.ROUND_HALF_DOWN).floatValue();
	}

	public static File getExternalStorageDir() {
		// Returns the primary root only when its state is exactly MEDIA_MOUNTED; in every other
		// state the result is null, so callers must expect null.
		boolean externalStorageAvailable = Environment
				.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (externalStorageAvailable) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	public static File getSecondaryStorageDir(Context context) {
		// The second entry of the hidden getVolumePaths list is taken as the secondary volume; its
		// mount state is not checked here, which is why resolveDataDir calls isSecondaryMounted
		// first.
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		// 获取SD路径的方法
		try {
			// getDeclaredMethod searches only the concrete StorageManager class, so a missing
			// method throws and lands in the catch, which falls back to the primary root (itself
			// possibly null).
			Method getVolumePathsMethod = storageManager.getClass().getDeclaredMethod("getVolumePaths");
			// 调用方法
			String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
			if (paths.length >= 2) {
				// 外置
				return new File(paths[1]);
			}else {
				return getExternalStorageDir();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return getExternalStorageDir();
		}
	}

	public static File getDataDirectory(Context context, String type) {
		// resolveDataDir already tries mkdirs; if creation fails, the File is still returned and
		// the failure only shows when a caller writes into it.
		File dir = resolveDataDir(context, type);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	public static String getDataFilePath(Context context, String type,
			String fileName) {
		// Example: type "raw" and fileName "a" give "<root>/ecgdata/raw/a.dat"; the directory is
		// created as a side effect of building the path.
		String dir = getDataDirectory(context, type).getAbsolutePath() + File.separator
				+ fileName;
		return dir + ".dat";
	}

	public static String formatFloat(float f) {
		// Chinese locale symbols fix the decimal separator to '.', whatever the device locale is,
		// so 2.5f always formats as "2.500".
		DecimalFormatSymbols dfs = DecimalFormatSymbols
				.getInstance(Locale.CHINESE);
		DecimalFormat formatter = new DecimalFormat("0.000", dfs);
		return formatter.format(FileUtils.round(f, 3));
	}

	public static String getDateDirPath(Date date) {
		String f1 = DateUtil.formatDate(date, "yyyy_MM_dd");
		// The "yyyy_MM_dd" text becomes three nested directory names, four-digit year, then
		// two-digit month and day, joined by the platform separator.
		f1 = f1.replaceAll("_", File.separator);
		return f1;
	}

	public static String buildTimestampName(Date date, String deviceMark) {
		// The millisecond field keeps names made within the same second apart; deviceMark "A1"
		// yields "<yyyyMMdd_HHmmss_SSS>_{A1}".
		String f = DateUtil.formatDate(date, "yyyyMMdd_HHmmss_SSS");
		return f + "_{" + deviceMark + "}";
	}

	// 复制文件
	public static void copyRawResourceToFile(Context context, String filePath,
			int rawResId) {
		// The copy happens only when the target is missing, so an existing file, even one left
		// half-written by an earlier failed copy, is never replaced. Errors are printed and
		// swallowed, so the caller cannot tell whether the copy succeeded, and a missing parent
		// directory makes FileOutputStream throw into that same catch.
		File file = new File(filePath);
		if (!file.exists()) {
			InputStream is = context.getResources().openRawResource(rawResId);

			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int i = 0;

				while ((i = is.read(buf)) != -1) {
					fos.write(buf, 0, i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFileAndParent(File file) {
		// Removes the file, then its direct parent only if that directory is now empty; nothing
		// above the parent is touched.
		if (file.exists()) {
			File parent = file.getParentFile();

			file.delete();

			if (parent.exists()) {
				String[] dirFiles = parent.list();
				if (dirFiles.length == 0) {
					parent.delete();
				}
			}
		}
	}

	public static void deletePathAndParent(String path) {
		// A blank path does nothing. After the file is deleted, an empty parent is passed to
		// deleteFileAndParent, which deletes it and then its own parent if that is empty too, so
		// up to two directory levels go. For a/b/c/f.dat, where c holds only f.dat and b holds
		// only c, the calls remove f.dat, c and b but keep a.
		if (StringUtils.isBlank(path)) {
			return;
		}

		File file = new File(path);

		if (file.exists()) {
			File parent = file.getParentFile();

			file.delete();

			if (parent.exists()) {
				String[] dirFiles = parent.list();
				if (dirFiles.length == 0) {
					deleteFileAndParent(parent.getAbsoluteFile());
				}
			}
		}
	}

	public static void deleteFiles(List<String> paths) {
		// Each path is handled on its own, so one path that is missing or already deleted does not
		// stop the rest.
		for (String path : paths) {
			deletePathAndParent(path);
		}
	}

	/**
	 * 获取sd可用空间大小
	 */
	public static long getExternalAvailableMb() {
		// Space is measured on the primary root even when it is unmounted. Block count and block
		// size are held as long before multiplying, and the two integer divisions floor the
		// result: 3000 blocks of 4096 bytes are 12,288,000 bytes, which becomes 11 MB.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// 单位M
		return availableBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 获取sd可用空间大小
	 */
	public static long getSecondaryAvailableMb(Context context) {
		// Unlike getSecondaryStorageDir, nothing falls back to primary storage here: fewer than
		// two volumes, or any reflection failure, returns 0 MB.
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		File resourceFile = null;
		// 获取SD路径的方法
		try {
			Method getVolumePathsMethod = storageManager.getClass().getDeclaredMethod("getVolumePaths");
			// 调用方法
			String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
			if (paths.length >= 2) {
				// 外置
				File sdDir = new File(paths[1]);
				resourceFile = sdDir;
			}else {
				resourceFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resourceFile = null;
		}
		
		long dataSize = 0;
		if (resourceFile != null) {
			StatFs stat = new StatFs(resourceFile.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// 单位M
			dataSize = availableBlocks * blockSize / 1024 / 1024;
		}
		return dataSize;
	}

	/**
	 * The secondary volume is used only when the store type is not 0 and isSecondaryMounted is
	 * true; every other case uses the primary root. If that root is null because storage is
	 * unmounted, new File(null, child) becomes the relative path "ecgdata/<type>".
	 */
	private static File resolveDataDir(Context context, String type) {
		File dir = null;
		if (AppSettings.getInstance().getStoreType() == 0) {
			dir = new File(getExternalStorageDir(), "ecgdata/"
					+ type);
		} else if (isSecondaryMounted(context)) {
			File externalDir = getSecondaryStorageDir(context);
			if (externalDir != null) {
				dir = new File(externalDir, "ecgdata/" + type);
			}else {
				dir = new File(getExternalStorageDir(), "ecgdata/"
						+ type);
			}
		}else {
			dir = new File(getExternalStorageDir(), "ecgdata/"
					+ type);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static void deleteFileAndEmptyDir(String filename) {
		// The path must contain '/'; otherwise lastIndexOf returns -1 and substring throws before
		// anything is deleted. The containing directory is removed only if it ends up empty.
		String commonName = filename.substring(0, filename.lastIndexOf("/"));
		File file = new File(commonName);
		File file2 = new File(filename);
		if (file2.exists()) {
			file2.delete();
		}
		if (file.exists() && file.isDirectory()) {
			String[] dirFiles = file.list();
			if (dirFiles.length == 0) {
				file.delete();
			}
		}
	}

	public static void deleteFileGroup(List<File> fileList) {
		if (fileList != null && fileList.size() > 0) {
			// All paths are derived from the first file. Splitting on every dot cuts at the first
			// '.' anywhere in the absolute path, not only at the extension.
			String itemFileName = fileList.get(0).getAbsolutePath();
			System.out.println("--------itemFileName----------" + itemFileName);
			String datFileName = itemFileName.split("\\.")[0] + ".dat";
			System.out.println("--------acme110FileName----------"
					+ datFileName);
			String commonName = itemFileName.substring(0,
					itemFileName.lastIndexOf("/"));
			boolean is110File = false;
	
			// Names are matched on "dat" without a dot. If any listed file matches, only the
			// listed files are deleted; otherwise the derived .dat sibling is deleted as well.
			for (File f : fileList) {
				if (f.getName().endsWith("dat")) {
					is110File = true;
					break;
				}
			}
			if (is110File) {
				for (File f : fileList) {
					f.delete();
				}
			} else {
	
				for (File f : fileList) {
					f.delete();
				}
				File file3 = new File(datFileName);
				if (file3.exists()) {
					file3.delete();
				}
			}
			File file = new File(commonName);
			// Afterwards the first file's directory is removed if it is empty. A null or empty
			// list skips everything.
			if (file.exists() && file.isDirectory()) {
				String[] dirFiles = file.list();
				if (dirFiles.length == 0) {
					file.delete();
				}
			}
		}
	}
	
	
	public static boolean isFileExisting(File file) {
		// Null-safe: a null File counts as missing instead of throwing.
		return file != null && file.exists();
	}
	
	

	public static void deleteRecordFiles(String filename) {
		// Needs both '/' and '.' in the name. The extension is swapped for ".xml", so "/x/r1.dat"
		// deletes "/x/r1.dat" and "/x/r1.xml", then "/x" if it is empty.
		String commonName = filename.substring(0, filename.lastIndexOf("/"));
		String xmlFileName = filename.substring(0, filename.lastIndexOf("."))
				+ ".xml";
		File xmlFile = new File(xmlFileName);
		File file2 = new File(filename);
		if (file2.exists()) {
			file2.delete();
		}
		if (xmlFile.exists()) {
			xmlFile.delete();
		}
		File file = new File(commonName);
		if (file.exists() && file.isDirectory()) {
			String[] dirFiles = file.list();
			if (dirFiles.length == 0) {
				file.delete();
			}
		}
	}
	
	
	/* external storage is low or not exists */
	public static boolean isExternalStorageLow() {
		// The check is strictly below 5 MB, so exactly 5 MB available does not count as low.
		return Long.valueOf(FileUtils.getExternalAvailableMb()) < 5;
	}

	public static boolean isSecondaryStorageLow(Context context) {
		// Because getSecondaryAvailableMb returns 0 when no second volume is found, a missing
		// secondary volume also reports as low.
		return Long.valueOf(FileUtils.getSecondaryAvailableMb(context)) < 5;
	}


	public static int nextSerialNumber() {
		// With getDemo() equal to 0 the value comes from getCellectTool(); otherwise it is
		// getDemo() + 1. Nothing is written back, so repeated calls return the same number until
		// AppSettings changes.
		int serialNum = 0;
		if (AppSettings.getInstance().getDemo() == 0) {
			serialNum = AppSettings.getInstance().getCellectTool();
		} else {
			serialNum = AppSettings.getInstance().getDemo() + 1;
		}
		return serialNum;
	}

	public static void clearLegacyPreferences(Context context) {
		// *********old setting file path:*****************
		String oldSettingFilePath = File.separator + "data" + File.separator
				+ "data" + File.separator + "com.dallatec" + File.separator
				+ "shared_prefs" + File.separator + "com.dallatec_preferences.xml";
		// The three legacy preference files are located by fixed absolute paths under the app's
		// shared_prefs folder, not through the Context.
		File oldSettingFile = new File(oldSettingFilePath);
		NoOpSink.ignore(oldSettingFile.getAbsolutePath());

		// *********summary file path:*****************
		String oldSummaryFilePath = File.separator + "data" + File.separator
				+ "data" + File.separator + "com.dallatec" + File.separator
				+ "shared_prefs" + File.separator + "summary.xml";
		File oldSummaryFile = new File(oldSummaryFilePath);

		// *********persist file path:*****************
		String persistFilePath = File.separator + "data" + File.separator
				+ "data" + File.separator + "com.dallatec" + File.separator
				+ "shared_prefs" + File.separator + "persist.xml";
		File persistFile = new File(persistFilePath);

		// delete file
		// 1.delete and reload the summary preferences
		if (oldSummaryFile.exists()) {
			// Each store is handled the same way: delete its file, clear the matching
			// SharedPreferences with a synchronous commit, then reload so AppSettings reads the
			// emptied store.
			oldSummaryFile.delete();
			context.getSharedPreferences("summary", Context.MODE_PRIVATE).edit().clear().commit();
			AppSettings.getInstance().reloadSummary();
		}
		// 2.delete and reload defaultSharedPreferences
		if (oldSettingFile.exists()) {
			oldSettingFile.delete();
			// setDefaultValues runs with readAgain true, so every default from R.xml.setting is
			// written again into the just-cleared default preferences.
			PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
			// reset default settings
			PreferenceManager.setDefaultValues(context, R.xml.setting, true);
		}
		// 3.delete and reload the persist preferences
		if (persistFile.exists()) {
			persistFile.delete();
			context.getSharedPreferences("persist", Context.MODE_PRIVATE).edit().clear().commit();
			AppSettings.getInstance().reloadPersist();
		}

	}
	
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if(file != null && file.exists()) {
			// Children are deleted before their directory because File.delete removes only empty
			// directories; a missing path does nothing.
			if(file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i].getAbsolutePath());
				}
				file.delete();
			}else {
				file.delete();
			}
		}
	}
	
	public static boolean restoreDatabase() {
		FileInputStream is = null;
		FileOutputStream fos = null;
		// The live database file is the copy target; its databases folder is created first so
		// FileOutputStream can open it.
		File olddb = new File("/data/data/com.dallatec/databases/ecg");
		if (!new File("/data/data/com.dallatec/databases").exists()) {
			new File("/data/data/com.dallatec/databases").mkdirs();
		}
		// 下面是将sd卡的备份复制到 data/data/.../databases下面
		File sdcardFile = FileUtils.getExternalStorageDir();
		if (sdcardFile == null) {
			// Returns false only when primary storage is not mounted or the copy throws; when no
			// backup file exists it still returns true.
			return false;
		}
		boolean esists = false;
		// This is the same backup path that backupDatabase writes.
		String sdname = sdcardFile.getPath() + "/" + "acmemed/com/data/" + "ecg";
		File newdb = new File(sdname);
		if (newdb.exists()) {
			try {
				fos = new FileOutputStream(olddb);
				is = new FileInputStream(newdb);
				byte[] b = new byte[1024];
				int i = 0;
				while ((i = is.read(b)) != -1) {
					fos.write(b, 0, i);
				}
				esists = true;
			} catch (Exception e) {
				esists = false;
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 没有备份时也视为成功
			esists = true;
		}
		return esists;
	}

	public static boolean isSecondaryMounted(Context context) {
		// Any failure, including a missing hidden method, returns false without printing. Only the
		// second listed volume is checked, against MEDIA_MOUNTED.
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method getVolumePathsMethod = storageManager.getClass().getDeclaredMethod("getVolumePaths");
			// 调用方法
			String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
			if (paths.length >= 2) {
				// 外置
				String path = paths[1];
				Method getVolumeStateMethod = storageManager.getClass().getDeclaredMethod("getVolumeState",String.class);
				String status = (String) getVolumeStateMethod.invoke(storageManager, path);
				return Environment.MEDIA_MOUNTED.equals(status);
			}else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isPathValid(String path) {
		// Returns true only for a non-empty path that names an existing file or directory.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file != null && file.exists();
	}

	/**
	 * 获取当前病患
	 * **/
	public static String generateRecordId(Context context) {
		// Ids are defaultPatId plus the compact date plus a four-digit counter. A stored auto id
		// of four characters or fewer, one without the defaultPatId prefix, or one not dated today
		// restarts the counter at 0000.
		String currentPatId = "";
		// stendAlone：测量时的自增型
		String autoPatId = AppSettings.getInstance().getAutoPatId();
		String defaultPatId = AppSettings.getInstance().getDefaultPatId();
		if (autoPatId.length() <= 4) {
			currentPatId = defaultPatId
					+ DateUtil.formatDateCompact(context, new Date())
					+ "0000";
		} else {
			if (autoPatId.startsWith(defaultPatId)) {
				String oldPatId = autoPatId.substring(defaultPatId.length());
				int length = oldPatId.length();
				// The last four characters are the counter, and text that is not digits makes
				// Integer.valueOf throw NumberFormatException. A stored id counts as today's when
				// its remainder starts with today in yyyyMMdd, ddMMyyyy or MMddyyyy order.
				String oldNum = oldPatId.substring(length - 4, length);
				String currentDate1 = DateUtil.formatNow("yyyyMMdd");
				String currentDate2 = DateUtil.formatNow("ddMMyyyy");
				String currentDate3 = DateUtil.formatNow("MMddyyyy");
				if (oldPatId.startsWith(currentDate1)
						|| oldPatId.startsWith(currentDate2)
						|| oldPatId.startsWith(currentDate3)) {
					int oldNum2 = Integer.valueOf(oldNum);
					int newNum2 = oldNum2 + 1;
					String newNum = "";
					StringBuffer tempbf = new StringBuffer();
					// Zero-padding to four digits: 7 becomes "0007", 42 becomes "0042", 512
					// becomes "0512". At 10000 the else branch adds no padding, so the counter
					// grows to five digits.
					if (newNum2 < 10) {
						tempbf.append(0).append(0).append(0).append(newNum2);
					} else if (newNum2 >= 10 && newNum2 < 100) {
						tempbf.append(0).append(0).append(newNum2);
					} else if (newNum2 >= 100 && newNum2 < 1000) {
						tempbf.append(0).append(newNum2);
					} else {
						tempbf.append(newNum2);
					}
					newNum = tempbf.toString();
					currentPatId = defaultPatId
							+ DateUtil.formatDateCompact(context, new Date())
							+ newNum;
				} else {
					currentPatId = defaultPatId
							+ DateUtil.formatDateCompact(context, new Date())
							+ "0000";
				}
			} else {
				currentPatId = defaultPatId
						+ DateUtil.formatDateCompact(context, new Date())
						+ "0000";
			}
		}

		// Nothing is stored here; the counter advances only if the returned id later becomes the
		// stored auto id.
		return currentPatId;
	}


	public static List<File> listRecordFiles(String filePath) {
		// Only working mode 700 uses the suffix list; every other mode lists the file with its
		// .xml and .pdf siblings.
		if (AppSettings.getInstance().getWorkingMode() == 700) {
			return listRecordFilesBySuffix(filePath);
		} else {
			return listRecordFilesLegacy(filePath);
		}
	}

	public static void backupDatabase() {
		FileInputStream is = null;
		FileOutputStream bo = null;
		// 数据库所在位置
		File olddb = new File("/data/data/com.dallatec/databases/ecg");
		// 将获取到的数据库放到sd卡下的备份目录下
		File sdcard = FileUtils.getExternalStorageDir();
		if (sdcard == null) {
			return;
		}
		// 新建文件夹,用来存放备份的数据库
		File f = new File(sdcard.getPath() + "/" + "acmemed/com/data");
		if (!f.exists()) {
			f.mkdirs();
		}
		String sdname = sdcard.getPath() + "/" + "acmemed/com/data/" + "ecg";
		File newdb = new File(sdname);
		try {
			bo = new FileOutputStream(newdb);
			is = new FileInputStream(olddb);
			byte[] b = new byte[1024];
			int i = 0;
			while ((i = is.read(b)) != -1) {
				bo.write(b, 0, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bo != null) {
					bo.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据网络设定 获取当前病患的id
	 */
	public static String generateSequenceId(Context context) {
		String currentPatId = "";
		// Same counter scheme as generateRecordId, but the prefix is the device MAC and the stored
		// id is the offline auto id. The MAC is part of the date comparison, so an id from another
		// device restarts at 0000.
		String mac = new NetworkUtil(context).getDeviceMac();
		String autoPatId = AppSettings.getInstance().getOfflineAutoPatId();
		if (autoPatId.length() <= 4) {
			currentPatId = mac
					+ DateUtil.formatDateCompact(context, new Date())
					+ "0000";
		} else {
			String oldPatId = autoPatId;
			int length = oldPatId.length();
			String oldNum = oldPatId.substring(length - 4, length);
			String currentDate1 = mac + DateUtil.formatNow("yyyyMMdd");
			String currentDate2 = mac + DateUtil.formatNow("ddMMyyyy");
			String currentDate3 = mac + DateUtil.formatNow("MMddyyyy");
			if (oldPatId.startsWith(currentDate1)
					|| oldPatId.startsWith(currentDate2)
					|| oldPatId.startsWith(currentDate3)) {
				int oldNum2 = Integer.valueOf(oldNum);
				int newNum2 = oldNum2 + 1;
				String newNum = "";
				StringBuffer tempbf = new StringBuffer();
				if (newNum2 < 10) {
					tempbf.append(0).append(0).append(0).append(newNum2);
				} else if (newNum2 >= 10 && newNum2 < 100) {
					tempbf.append(0).append(0).append(newNum2);
				} else if (newNum2 >= 100 && newNum2 < 1000) {
					tempbf.append(0).append(newNum2);
				} else {
					tempbf.append(newNum2);
				}
				newNum = tempbf.toString();
				currentPatId = mac
						+ DateUtil.formatDateCompact(context, new Date())
						+ newNum;
			} else {
				currentPatId = mac
						+ DateUtil.formatDateCompact(context, new Date())
						+ "0000";
			}
		}
		return currentPatId;
	}

	public static List<File> listRecordFilesBySuffix(String filePath) {
		if (!StringUtils.isBlank(filePath)) {
			List<File> fileList = new ArrayList<File>();

			// filePath must contain '.', or substring throws; a blank path returns null instead of
			// a list.
			String commonName = filePath.substring(0, filePath.lastIndexOf("."));
			TypedArray arr = AppSettings.getInstance().obtainArray(R.array.sample_stop_suffix);
			// Each suffix in R.array.sample_stop_suffix is tried on the shared base name, and only
			// existing files are added, in array order.
			for(int i = 0; i < arr.length(); i++) {
				String fileName = commonName + "." + arr.getString(i);

				File file = new File(fileName);
				if (FileUtils.isFileExisting(file)) {
					fileList.add(file);
				}
			}

			Set<String> sets = AppSettings.getInstance().getSampleStopSet();
			// An empty or missing sample-stop set discards the suffix matches and returns only the
			// given file, if it exists.
			if(sets == null || sets.size() == 0) {
				fileList.clear();
				File file = new File(filePath);
				if (FileUtils.isFileExisting(file)) {
					fileList.add(file);
				}
			}
			
			return fileList;
		} else {
			return null;
		}
	}
	
	/**
	 * @return 获取当前应用配置的大小/屏幕的宽度的割度
	 */
	public static int getAvailableRatio(Context context) {
    	ScreenMetrics screenMetrics = new ScreenMetrics(context);
    	// The cast truncates toward zero: a display width of 1280 with a unit width of 300 gives
    	// 4.
    	return (int) (screenMetrics.getDisplayWidth() / screenMetrics.getUnitWidth());
	}


	public static List<File> listRecordFilesLegacy(String filePath) {
		// The order is the given file, then its .xml sibling, then its .pdf sibling; missing ones
		// are skipped, and a blank path returns null.
		if (!StringUtils.isBlank(filePath)) {
			List<File> fileList = new ArrayList<File>();
			File file = new File(filePath);
			if (FileUtils.isFileExisting(file)) {
				fileList.add(file);
			}
			// 前面是.dat 后面是.xml
			String commonName = filePath.substring(0, filePath.lastIndexOf("."));
			String xmlFileName = commonName + ".xml";
			// 得到110心电数据的xml文件
			File xmlFile = new File(xmlFileName);
			// 如果存在将xmlfile放到列表里
			if (FileUtils.isFileExisting(xmlFile)) {
				fileList.add(xmlFile);
			}
			
			String pdfPath = commonName + ".pdf";
			File pdfFile = new File(pdfPath);
			if (FileUtils.isFileExisting(pdfFile)) {
				fileList.add(pdfFile);
			}
			
			return fileList;
		} else {
			return null;
		}
	}

	public static Date cleanExpiredData(Context context) {
		Calendar cal = Calendar.getInstance();
		// 储存时间
		String last = AppSettings.getInstance().getLastDay();
		// The stored last day marks the oldest day not yet cleaned. Nothing happens until it is
		// more than 30 days old.
		Date old = DateUtil.parseDate(last, DateUtil.DATE_COMPACT_FORMAT);
		cal.setTime(old);
		cal.add(Calendar.DATE, 30);
		// 30天以前
		if (cal.getTime().before(new Date())) {
			String subPath = "/ecgdata/" + DateUtil.formatDate(old, DateUtil.DATE_SLASH_FORMAT) + "/";
			File extRoot = FileUtils.getSecondaryStorageDir(context);
			File inRoot = FileUtils.getExternalStorageDir();
			// Returns null without advancing the last day if either root is null. The secondary
			// lookup may fall back to the primary root, in which case both paths are the same and
			// the second delete finds nothing.
			if (extRoot == null || inRoot == null) {
				return null;
			}
			String extRootPath = extRoot.getAbsolutePath() + subPath;
			String inRootPath = inRoot.getAbsolutePath() + subPath;

			NoOpSink.ignore("extRootPath:"+ extRootPath);
			NoOpSink.ignore("inRootPath:" + inRootPath);
			
			FileUtils.deleteRecursively(extRootPath);
			FileUtils.deleteRecursively(inRootPath);

			// Each call removes at most one day's folder and moves last day forward by one. A day
			// 40 days old is cleaned and the next day, now 39 days old, is saved, so N overdue
			// days take N calls.
			cal.setTime(old);
			cal.add(Calendar.DATE, 1);
			AppSettings.getInstance().setLastDay(
					DateUtil.formatDate(cal.getTime(),
							DateUtil.DATE_COMPACT_FORMAT));
			return old;
		}
		return null;
	}

	public static List<String> listRecordPaths(String filePath) {
		// Mirrors listRecordFilesLegacy but returns absolute path strings in the same order, and
		// null for a blank path.
		if (!StringUtils.isBlank(filePath)) {
			List<String> pathList = new ArrayList<String>();
			File file = new File(filePath);
			if (FileUtils.isFileExisting(file)) {
				pathList.add(file.getAbsolutePath());
			}
			// 前面是.dat 后面是.xml
			String commonName = filePath.substring(0, filePath.lastIndexOf("."));
			String xmlFileName = commonName + ".xml";
			// 得到110心电数据的xml文件
			File xmlFile = new File(xmlFileName);
			// 如果存在将xmlfile放到列表里
			if (FileUtils.isFileExisting(xmlFile)) {
				pathList.add(xmlFile.getAbsolutePath());
			}
			
			String pdfPath = commonName + ".pdf";
			File pdfFile = new File(pdfPath);
			if (FileUtils.isFileExisting(pdfFile)) {
				pathList.add(pdfFile.getAbsolutePath());
			}
			
			return pathList;
		} else {
			return null;
		}
	}

	public static boolean hasPrinterApp(Context context) {
		boolean printerEnabled = false;
		// 先判断是否是三星的wifi打印
		Intent printerIntent = new Intent(Intent.ACTION_MAIN, null);
		printerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> printerList = pm.queryIntentActivities(
				printerIntent, 0);
		for (ResolveInfo resolveInfo : printerList) {
			String packageName = resolveInfo.activityInfo.packageName;
			NoOpSink.ignore("---resolveInfo---" + packageName);
			if (packageName.contains("com.sec.print.mobileprint")) {
				// 如果有三星的wifi打印就直接跳过其他判断
				printerEnabled = true;
				return printerEnabled;
			}
		}
		return printerEnabled;
	}
	
	
	/* 
	 * 如果是在，就关闭自动
	 * 
	 * 禁用系统自动旋转
	 * 
	 * **/
	
	public static void disableAutoRotation(Context context){
		 // An unset ACCELEROMETER_ROTATION reads as 0. When rotation is on, 0 is written as a
		 // name/value row into the system settings provider; the previous value is not saved here.
		 int systemAccelerometerRotation = Settings.System.getInt(context.getContentResolver(), 
	                Settings.System.ACCELEROMETER_ROTATION, 0);  
	     
		 if ( systemAccelerometerRotation != 0 ) {  
				ContentValues values = new ContentValues();
				ContentResolver localContentResolver = context.getContentResolver();
				Uri localUri = Uri.parse("content://settings/system");
				values.put(Settings.System.NAME, Settings.System.ACCELEROMETER_ROTATION);  
				values.put(Settings.System.VALUE,Integer.toString(0));
				localContentResolver.insert(localUri, values);
		 }  
	}
	
	/* 
	 * 禁用之后需要恢复系统设置
	 * 
	 * **/
	public static void restoreAutoRotation(Context context){
		// The AppSettings orientation is written verbatim into ACCELEROMETER_ROTATION whenever it
		// differs from the current system value, whatever value disableAutoRotation found earlier.
		int systemAccelerometerRotation = Settings.System.getInt(context.getContentResolver(), 
				Settings.System.ACCELEROMETER_ROTATION, 0);  
		int AutoRotation = AppSettings.getInstance().getOrientation();
		if ( AutoRotation != systemAccelerometerRotation) {  
			ContentValues values = new ContentValues();
			ContentResolver localContentResolver = context.getContentResolver();
			Uri localUri = Uri.parse("content://settings/system");
			values.put(Settings.System.NAME, Settings.System.ACCELEROMETER_ROTATION);  
			values.put(Settings.System.VALUE,Integer.toString(AutoRotation));
			localContentResolver.insert(localUri, values);
		}  
	}
}
