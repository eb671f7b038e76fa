/*
 * Finds the sampling box among the adapter's bonded devices and exposes it as the connection; this
 * class opens no socket itself. stop only clears the running flag, so a later resume does nothing
 * until start runs again.
 */
package com.dallatec.Activity.usb;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dallatec.Activity.AEcgActivity;

/**
 * Bluetooth link: picks the paired box whose name contains "DX12" and reports 303 (found, the
 * receiver then opens the socket) or 305 (not found); 306 while searching.
 */
public class BluetoothConnector extends BaseConnector {
	private final AEcgActivity activity;
	private final BluetoothAdapter adapter;
	private BluetoothDevice device;
	private boolean running;

	public BluetoothConnector(AEcgActivity activity, BluetoothAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void start() {
		running = true;
		activity.handler.sendEmptyMessage(306);
		// Cleared first so that when no box is found, getConnection, getDeviceAddress and
		// getDeviceName return null. The first matching name wins, and devices with a null name
		// are skipped.
		device = null;
		for (BluetoothDevice d : adapter.getBondedDevices()) {
			String name = d.getName();
			if (name != null && name.contains("DX12")) {
				device = d;
				break;
			}
		}
		activity.handler.sendEmptyMessage(device != null ? 303 : 305);
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public void resume() {
		if (running)
			start();
	}

	@Override
	public Object getConnection() {
		return device;
	}

	@Override
	public Object getInEndpoint() {
		return null;
	}

	@Override
	public String getDeviceAddress() {
		return device == null ? null : device.getAddress();
	}

	@Override
	public String getDeviceName() {
		return device == null ? null : device.getName();
	}
}
