package com.dallatec.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the DX12 sampling box, a paired Bluetooth device in range. Over its RFCOMM socket (the
 * host's Bluetooth shadows) it streams 500 frames a second of a synthetic ECG: a P-QRS-T beat at a set
 * heart rate on the leads I, II, V1..V6, in the frame layout stubs/native/fr.c decodes (type 0x11,
 * 8 x int16 little endian at 2.52 uV/LSB, counter, status, checksum; 22 bytes); once a second it sends
 * its lead-off (type 0x13) and alarm (type 0x21, low battery) frames, as device.DX12ECG reads them
 * (the state in byte 20). While the host's adapter is discovering, it reports the box as found and
 * then ends discovery.
 */
public class SampleBoxStandIn extends Thread {
	public static final String NAME = "DX12-0001";
	public static final String ADDRESS = "00:11:22:33:44:55";
	private static final int RATE = 500;
	/** mV of the beat on each lead relative to lead II. */
	private static final double[] LEAD_SCALE = { 0.6, 1, -0.6, -0.3, 0.3, 0.8, 1, 0.8 };
	/** The electrodes of the lead-off frame's bits 0..7; all bits set also means R is off. */
	private static final String[] ELECTRODES = { "L", "F", "C1", "C2", "C3", "C4", "C5", "C6" };

	/** The lead-off frame's byte 20. */
	private volatile int leadOff;
	/** The battery is low: the alarm frame's byte 20 is 1. */
	public volatile boolean lowBattery;

	private final OutputStream out;
	private final int bpm, speed;

	/** Pairs the box with the host and switches Bluetooth on; speed is a multiple of real time. */
	public SampleBoxStandIn(int bpm, int speed) throws IOException {
		this.bpm = bpm;
		this.speed = speed;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		out = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
		setDaemon(true);
		answerDiscovery(adapter, device);
	}

	/** Takes the named electrodes off (R, L, F, C1..C6); none puts them all back on. */
	public void setLeadOff(String... electrodes) {
		int bits = 0;
		for (String name : electrodes)
			bits |= name.equals("R") ? 0xFF : 1 << Arrays.asList(ELECTRODES).indexOf(name);
		leadOff = bits;
	}

	/** Looks every 100 ms on the main looper whether the adapter discovers, as a radio in range answers. */
	private void answerDiscovery(BluetoothAdapter adapter, BluetoothDevice device) {
		if (adapter.isDiscovering()) {
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
			adapter.cancelDiscovery();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}
		new Handler(Looper.getMainLooper()).postDelayed(() -> answerDiscovery(adapter, device), 100);
	}

	/** Header 0x68, then the checksum of bytes 0..20 as the last byte. */
	private void send(byte[] frame) throws IOException {
		frame[0] = 0x68;
		int sum = 0;
		for (int i = 0; i < 21; i++)
			sum += frame[i] & 0xFF;
		frame[21] = (byte) sum;
		out.write(frame);
	}

	/** A status frame of the type with its state in byte 20. */
	private static byte[] status(int type, int state) {
		byte[] frame = new byte[22];
		frame[1] = (byte) type;
		frame[20] = (byte) state;
		return frame;
	}

	private static double wave(double t, double at, double width, double mv) {
		return mv * Math.exp(-(t - at) * (t - at) / (2 * width * width));
	}

	@Override
	public void run() {
		double period = 60.0 / bpm;
		byte[] frame = new byte[22];
		try {
			for (int n = 0; !isInterrupted(); n++) {
				if (n % RATE == 0) {
					send(status(0x13, leadOff));
					send(status(0x21, lowBattery ? 1 : 0));
				}
				double t = (n / (double) RATE) % period;
				double mv = wave(t, 0.1, 0.02, 0.15) + wave(t, 0.19, 0.006, -0.1) + wave(t, 0.2, 0.008, 1.2)
						+ wave(t, 0.215, 0.006, -0.25) + wave(t, 0.45, 0.04, 0.3);
				frame[1] = 0x11;
				for (int i = 0; i < 8; i++) {
					int v = (int) Math.round(mv * LEAD_SCALE[i] * 1000 / 2.52);
					frame[2 + 2 * i] = (byte) v;
					frame[3 + 2 * i] = (byte) (v >> 8);
				}
				frame[18] = (byte) n;
				frame[19] = (byte) (n >> 8);
				send(frame);
				if (n % 25 == 24)
					Thread.sleep(50 / speed);
			}
		} catch (IOException | InterruptedException e) {
			// the host closed the link or the box was switched off
		}
	}
}
