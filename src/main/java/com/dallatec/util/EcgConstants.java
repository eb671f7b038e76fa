/*
 * Holds shared constants: three orderings of the twelve ECG lead names, separator characters, FTP
 * connection defaults and a placeholder bitmap. It also has a helper that maps exceptions to
 * Message codes.
 */
package com.dallatec.util;

import android.graphics.Bitmap;
import android.os.Message;

import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;

public class EcgConstants {

	public static final String[] LEAD_ORDER_STANDARD = new String[] { "I",
			"II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5",
			"V6" };

	public static final String[] LEAD_ORDER_PAIRED = new String[] { "I", "V1",
			"II", "V2", "III", "V3", "aVR", "V4", "aVL", "V5", "aVF", "V6" };
	/**
	 * Laid out in rows of four; taking every fourth entry gives the groups I/II/III, aVR/aVL/aVF,
	 * V1/V2/V3 and V4/V5/V6.
	 */
	public static final String[] LEAD_ORDER_CHANNEL = new String[] { "I",
			"aVR", "V1", "V4", "II", "aVL", "V2", "V5", "III", "aVF", "V3",
			"V6" };

	public static String PLACEHOLDER_D = "^";
	public static String PLACEHOLDER_E = "^";
	public static String PLACEHOLDER_F = "^";
	public static String PLACEHOLDER_G = "^";
	/** Separators of the stored "^"-joined settings; they must match PLACEHOLDER_D..G. */
	public static final String FIELD_SEPARATOR = "^";
	public static final String SEPARATOR = "^";
	public static final String ftpLoginSeparator = "^";
	public static final String barcodeSeparator = "^";
	/** Between last and first name; used as a regular expression, so no metacharacter. */
	public static final String NAME_SEPARATOR = "#";
	public static int DEFAULT_FTP_PORT = 21;
	public static String DEFAULT_FTP_USER = "ACMEMEDDAT";
	public static String DEFAULT_FTP_PASSWORD = "ACMEMEDDAT";
	public static Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1,
			Bitmap.Config.RGB_565);

	/**
	 * NetConnectException sets what to 2 and SocketFailException sets it to 3; any other
	 * exception, or null, sets it to 1.
	 */
	public static void setMessageWhat(Exception e, Message msg) {
		if (e instanceof NetConnectException) {
			msg.what = 2;
		} else if (e instanceof SocketFailException) {
			msg.what = 3;
		} else {
			msg.what = 1;
		}
	}
}
