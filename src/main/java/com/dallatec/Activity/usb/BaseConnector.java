package com.dallatec.Activity.usb;

/**
 * A link to the sampling box (USB host or Bluetooth). It reports its state to the acquisition
 * screen's handler (401-404 USB, 302-307 Bluetooth).
 */
public abstract class BaseConnector {

	public abstract void start();

	public abstract void stop();

	public abstract void resume();

	/** The USB connection, or the Bluetooth socket once connected. */
	public abstract Object getConnection();

	/** The USB bulk IN endpoint; null for Bluetooth. */
	public abstract Object getInEndpoint();

	public String getDeviceAddress() {
		return null;
	}

	public String getDeviceName() {
		return null;
	}
}
