package com.dallatec.Activity.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

/**
 * Rescans when a USB device is attached and reports 404 when it is detached.
 */
class UsbAttachReceiver extends BroadcastReceiver {
	private final UsbSampleBoxConnector connector;

	UsbAttachReceiver(UsbSampleBoxConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
			connector.resume();
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
			connector.sendMessage(404);
		}
	}
}
