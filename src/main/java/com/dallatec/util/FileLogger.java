/*
 * Appends framed log entries to one text file per day under external storage. Each write first
 * recomputes the path from today's date and the storage state. It then creates the parent folder
 * if needed and appends a START line naming the level, the class, method, time and message, and an
 * END line. All state is static and shared by every caller. Exceptions are caught inside writeLog,
 * so log does not pass them on.
 */
package com.dallatec.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	private static String storageState = ""; // SD卡状态
	/**
	 * Starts empty and keeps its last value while storage is unmounted, so writes go to the
	 * previous mounted path.
	 */
	private static String logFilePath = ""; // 日志文件路径

	private static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Indexed by writeLog's logLevel, 0 for VERBOSE up to 4 for ERROR. The shown log method always
	 * passes 2, INFO.
	 */
	private static final String[] levelNames = { "VERBOSE", "DEBUG", "INFO",
			"WARN", "ERROR" };

	/**
	 * 设置日志的路径。日志路径的格式为：SD卡根目录/logs/年-月-日.txt
	 */
	private static void updateLogFilePath() {
		String separator = "/";
		String folderName = "/logs";

		// Builds "/logs/" plus the yyyy-MM-dd day plus ".txt", with a leading slash so it joins
		// straight onto the storage directory path.
		String logFileName = folderName + separator + dayFormat.format(new Date())
				+ ".txt";
		storageState = Environment.getExternalStorageState();
		// 如果当前SD卡状态为已装配，则设置日志路径为SD卡
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			logFilePath = Environment.getExternalStorageDirectory()
					+ logFileName;
		}

	}

	/**
	 * 检验日志文件的父目录是否存在，如果不存在则创建。
	 * 
	 * @param logFile
	 *            要检验的日志文件
	 */
	private static void ensureParentDir(File logFile) {
		// getParentFile gives null for the empty initial path, and the resulting
		// NullPointerException is caught in writeLog.
		if (!logFile.getParentFile().exists()) {
			logFile.getParentFile().mkdirs();
		}
	}

	/**
	 * 记录日志信息
	 * 
	 * @param clazz
	 *            记录日志所在的类
	 * @param logMethodName
	 *            日志所在类的方法名
	 * @param logInfo
	 *            日志信息
	 */
	public static void log(Class clazz, String logMethodName, String logInfo) {
		writeLog(clazz, logMethodName, logInfo, 2);
	}

	/**
	 * 将日志信息写入文件
	 * 
	 * @param clazz
	 *            记录日志所在的类
	 * @param logMethodName
	 *            日志所在类的方法名
	 * @param strInfo
	 *            日志信息
	 * @param logLevel
	 *            日志级别
	 */
	private static void writeLog(Class clazz, String logMethodName,
			String strInfo, int logLevel) {
		File logFile;
		FileOutputStream fosLog = null;
		try {
			// 每次写日志前更新路径（首次调用时路径为空，日期变化时换文件）
			updateLogFilePath();
			logFile = new File(logFilePath);
			ensureParentDir(logFile);
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
				}
			}
			// Opened in append mode, so earlier entries in the same day's file are kept.
			fosLog = new FileOutputStream(logFile, true);
			String printLine = "==========================================================START("
					+ levelNames[logLevel]
					+ ")===========================================\r\n";
			fosLog.write(printLine.getBytes());
			// Level 4 labels the message as exception info instead of log info.
			printLine = "日志类："
					+ clazz.getName()
					+ "\r\n"
					+ "日志方法名："
					+ logMethodName
					+ "\r\n"
					+ "日志时间："
					+ timeFormat.format(new Date())
					+ "\r\n"
					+ (logLevel == 4 ? "异常信息：" : "日志信息：")
					+ strInfo + "\r\n";
			fosLog.write(printLine.getBytes());
			printLine = "==========================================================END======================================================\r\n\r\n";
			fosLog.write(printLine.getBytes());
			fosLog.flush();
		} catch (Exception e) {

			// Only refreshes the path, and the failed entry is not retried.
			updateLogFilePath();
		} finally {
			// fosLog stays null if the failure came before the stream opened.
			if (fosLog != null) {
				try {
					fosLog.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
