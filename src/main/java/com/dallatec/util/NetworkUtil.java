/*
 * Answers connectivity questions through ConnectivityManager, using the Context passed to the
 * constructor. When the link is mobile, it copies the preferred APN's proxy host and port into
 * ApnProxy. It also rates the Wi-Fi signal and derives a device id from the Bluetooth adapter's
 * MAC, which it caches in AppSettings.
 */
package com.dallatec.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

	private Context context;
	public static final Uri APN_PROXY_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	// Reads proxy host and port of the preferred APN into ApnProxy
	public static void applyApnProxy(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(APN_PROXY_URI, null, null, null, null);
			// Only the first row is read; with no row, ApnProxy keeps its earlier values. The
			// cursor is closed in finally on every path.
			if (cursor != null && cursor.getCount() >= 1 && cursor.moveToFirst()) {
				ApnProxy.host = cursor.getString(cursor.getColumnIndex("proxy"));
				ApnProxy.port = cursor.getInt(cursor.getColumnIndex("port"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public NetworkUtil(Context context) {
		this.context = context;
	}

	private boolean isWifiConnected(ConnectivityManager connManager) {
		NetworkInfo.State currentState = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		return NetworkInfo.State.CONNECTED.ordinal() == currentState.ordinal();
	}

	private boolean isMobileConnected(ConnectivityManager connManager) {
		boolean result = false;
		NetworkInfo networkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null) {
			NetworkInfo.State state = networkInfo.getState();
			if (state != null && NetworkInfo.State.CONNECTED.equals(state)) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Wi-Fi is checked first and wins. Only when the connection is mobile is the APN proxy read
	 * into ApnProxy.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = true;
		if (!isWifiConnected(connectivityManager)) {
			if (!isMobileConnected(connectivityManager)) {
				result = false;
			} else {
				applyApnProxy(context);
			}
		}
		return result;
	}

	/**
	 * With Wi-Fi up, only signal quality counts, even if mobile is also connected. On mobile the
	 * answer comes from isMobileDataEnabled, which always returns true. With neither connected,
	 * the result is false.
	 */
	public boolean isNetworkReachable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		
		if (isWifiConnected(connectivityManager)) {
			result = isWifiSignalGood(context);
		} else {
			if (isMobileConnected(connectivityManager)) {
				result = isMobileDataEnabled(context);
			}
		}
		return result;
	}

	/**
	 * Uses the context argument, not the constructor's. Without connection info rssi stays -200
	 * and the result is false; otherwise RSSI must exceed -83 dBm and the 0-4 signal level must be
	 * at least 2.
	 */
	public boolean isWifiSignalGood(Context mContext) {
		boolean result = false;
		try {
			WifiManager wifiManager = null;
			int rssi = -200;
			int sigLevel = -1;
			if (mContext != null) {
				wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			}
			
			WifiInfo wifiInfo = null;
			if (wifiManager != null)
				wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				rssi = wifiInfo.getRssi();
				sigLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);			
			}
			
			result = (rssi > -83) && sigLevel >= 2;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;	
	}
	
	/**
	 * If the address is blank, Bluetooth is switched on and the address is polled until it is
	 * non-blank; colons are then stripped, leaving twelve hex characters.
	 */
	public String getBluetoothMac() {
		BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
		String mac = blueAdapter.getAddress();
		if (StringUtils.isBlank(mac)) {
			blueAdapter.enable();
			mac = blueAdapter.getAddress();
			while (StringUtils.isBlank(mac)) {
				mac = blueAdapter.getAddress();
			}
		}
		return mac.replaceAll(":", "");
	}
	
	public boolean isMobileDataEnabled(Context context) {
		return true;
	}
	
	/**
	 * The AppSettings device number comes first. Only when it is blank is the Bluetooth MAC read,
	 * stripped of colons and stored, so later calls skip Bluetooth.
	 */
	public String getDeviceMac(){
		String mac = AppSettings.getInstance().getDeviceNumber();
		if (StringUtils.isBlank(mac)) {
			BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
			mac = blueAdapter.getAddress();
			if (StringUtils.isBlank(mac)) {
				blueAdapter.enable();
				mac = blueAdapter.getAddress();
				while (StringUtils.isBlank(mac)) {
					mac = blueAdapter.getAddress();
				}
			}
			mac = mac.replaceAll(":", "");
			AppSettings.getInstance().setDeviceNumber(mac);
		}
		return mac;
	}
	
}
