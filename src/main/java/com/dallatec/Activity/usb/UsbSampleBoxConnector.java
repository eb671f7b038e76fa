package com.dallatec.Activity.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Message;

import com.dallatec.Activity.AEcgActivity;
import com.dallatec.device.CommandBytes;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UsbSampleBoxConnector extends BaseConnector {

	private List<String> log = new ArrayList<String>();

	/** Activity reference. */
	private AEcgActivity activity = null;

	/** Usb manager. */
	private UsbManager usbManager = null;

	/** includes the selected usb device. */
	private UsbDevice device = null;

	/** Usb connecton. */
	private UsbDeviceConnection connection = null;

	/** usb interface. */
	private UsbInterface usbInterface = null;

	/** Usb output point. */
	private UsbEndpoint outEndpoint = null;

	/** Usb input point. */
	private UsbEndpoint inEndpoint = null;

	/** Broadcast messages can be received for Usb broadcast messages. */
	private BroadcastReceiver attachReceiver = null;

	/** running status. */
	private int running = 0;

	/** Constructor. */
	public UsbSampleBoxConnector(Context context) {
		// The context must be an AEcgActivity, or this cast throws ClassCastException.
		activity = (AEcgActivity) context;
	}

	/** 
	 * Connect USB Device. 
	 * @param device
	 *            USBDevice object to be connected.
	 * @return Whether the connection succeed.
	 */
	private boolean openDevice(UsbDevice device) {
		boolean result = false;
		// Search the interface for communication with ECG module.
		usbInterface = findInterface(device);

			// Search input and output point.
			for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
				UsbEndpoint end = usbInterface.getEndpoint(i);
				// Only bulk endpoints are kept. If several share a direction, the last one found
				// wins.
				if (end.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (end.getDirection() == UsbConstants.USB_DIR_OUT) { // Intr Out
						outEndpoint = end;
					} else { // Intr In
						inEndpoint = end;
					}
				}
			}

			// the selected device to be connected.
			this.device = device;

			// Close if the connection already exists, and release resources.
			if (connection != null) {
				// When a connection is already open, this block closes it and then restores
				// usbInterface and this.device, so the open step below reconnects the device.
				if (usbInterface != null) {
					connection.releaseInterface(usbInterface);
					usbInterface = null;
				}

				connection.close();
				this.device = null;
				connection = null;
				usbInterface = findInterface(device);
				this.device = device;
			}

			if (this.device != null) {
				// set connection.
				if (usbInterface != null) {
					UsbDeviceConnection connection = usbManager.openDevice(device);
					if (connection != null) {
						// claim to interface
						if (connection.claimInterface(usbInterface, true)) {
							this.connection = connection;
							// send handshake cammond.
							if (sendInitCommand()) {
								sendMessage(403);
								// Record logs.
								logInfo("USB Conn to SampleBox");
								result = true;
							}
						} else {
							connection.close();
							sendMessage(402);
							logInfo("CANNOT_CONNECT_USB_SAMPLEBOX");
						}
					} else {
						sendMessage(402);
						logInfo("CANNOT_CONNECT_USB_SAMPLEBOX");
					}
				}
			}
		return result;
	}

	/** Search the interface for connection with ECG module. */
	private UsbInterface findInterface(UsbDevice device) {
		int count = device.getInterfaceCount();
		UsbInterface usbInterface = null;
		
		log.add(count + "  InterfaceCount   ");
		
		// Returns null only when the device reports no interfaces; otherwise it returns the last
		// interface.
		for (int i = 0; i < count; i++) {
			usbInterface = device.getInterface(i);
			// The protocol is read but not checked; the last interface is returned.
			if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM
					&& usbInterface.getInterfaceSubclass() == 0) {
				usbInterface.getInterfaceProtocol();
			}
		}

		return usbInterface;
	}

	/** Search the available Usb device. */
	private void scanDevices() {
		// openDevice relies on usbManager set here, so it is reached only through scanDevices.
		usbManager = (UsbManager) activity
				.getSystemService(Context.USB_SERVICE);

		// see if the SampleBox exists fist.
		if (usbManager.getDeviceList().size() == 0) {
			// send message.
			sendMessage(401);
			// record log.
			logInfo("No SampleBox");
		} else {
			Collection<UsbDevice> devices = usbManager.getDeviceList().values();
			Iterator<UsbDevice> itor = devices.iterator();
			// include available usb device, until connection succeed.
			while (itor.hasNext()) {	
				UsbDevice device = itor.next();
				// Connect the USB device we found.
				if (openDevice(device)) {
					break;
				}
			}
		}
	}

	/** Send shaking hands commands. */
	private boolean sendInitCommand() {
		// Establish USB request object.
		UsbRequest request = new UsbRequest();
		// Needs this.connection and outEndpoint set, so it must run after the assignment in
		// openDevice.
		request.initialize(connection, outEndpoint);

		// Generate ByteBuffer (4 bytes).
		ByteBuffer buffer = ByteBuffer.allocate(4);
		for (int i = 0; i < 4; i++){
			// Absolute put leaves the buffer position at 0.
			buffer.put(i, CommandBytes.commandBytes[i]);
		}
	
		// True means the request was queued, not that the device received it.
		return request.queue(buffer, 4);
	}

	@Override
	public void start() {
		// Listen to USB_DEVICE_ATTACHED/DETACHED to see if the device is unplugged.
		attachReceiver = new UsbAttachReceiver(this);
		IntentFilter deviceFilter = new IntentFilter();
		deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		deviceFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		activity.registerReceiver(attachReceiver, deviceFilter);

		// Set before scanning so resume() rescans only between start() and stop().
		running = 1;

		scanDevices();
	}

	@Override
	public void stop() {
		// release receiver
		if (attachReceiver != null) {
			activity.unregisterReceiver(attachReceiver);
		}

		running = 0;	
	}

	@Override
	public void resume() {
		if (running == 1) {
			scanDevices();
		}
	}
	
	/**
	 * Send SampleBox related messages.
	 * @param type<br/>
	 * Message type.
	 */
	public void sendMessage(int type) {
		Message msg = new Message();
		msg.what = type;
		// Delivered on the thread of the activity's handler.
		activity.handler.sendMessage(msg);
	}
	
	/** Logging is disabled; does nothing. */
	public void logInfo(String info){
	}

	
	@Override
	public Object getConnection() {
		return connection;
	}

	@Override
	public Object getInEndpoint() {
		return inEndpoint;
	}

}
