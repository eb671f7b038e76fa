/*
 * Tests the entry gate in local mode with Bluetooth permitted and on. The gate lets the user on to
 * the login screen when an exam is stored or a DX12 sample box is found. After a scan that finds
 * another device, it shows the password field and refuses a wrong password. The discover helper
 * plays a scan by sending the found-device and discovery-finished broadcasts, and next reads which
 * activity the gate started.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.device.SampleBoxStandIn;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The entry gate in local mode: stored exams or a "DX12" Bluetooth box let the user on; else the gate password. */
@RunWith(HostRunner.class)
public class EntryGateTest {

	@Before
	public void setUp() {
		// Without these permissions the gate cannot scan, so no device would be found.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	private static EcgAuthorityActivity openGate() {
		EcgAuthorityActivity gate = Robolectric.buildActivity(EcgAuthorityActivity.class).setup().get();
		// Idling one second lets the gate's delayed work run before the test checks where it went.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return gate;
	}

	/**
	 * A null name skips the found-device broadcast, which plays a scan that finds nothing.
	 */
	private static void discover(EcgAuthorityActivity gate, String deviceName) {
		if (deviceName != null) {
			BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
			shadowOf(device).setName(deviceName);
			gate.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		gate.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String next(EcgAuthorityActivity gate) {
		Intent intent = shadowOf(gate).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void storedExamLetsTheUserOn() throws Exception {
		Order_form exam = new Order_form();
		exam.setExam_id("X1");
		exam.setPatient_id("P1");
		exam.setResult_status(2);
		// A stored order with result status 2 counts as a stored exam for the gate.
		RepositoryFactory.createOrderRepository(RuntimeEnvironment.getApplication()).updateOrder(exam);
		assertEquals(AEcgLoginActivity.class.getName(), next(openGate()));
	}

	@Test
	public void dx12BoxLetsTheUserOn() throws Exception {
		// The sample box is created before the gate opens, so its scan can find it.
		new SampleBoxStandIn(75, 1);
		EcgAuthorityActivity gate = openGate();
		// The extra 200 ms gives the box connection time to finish before the next activity is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(AEcgLoginActivity.class.getName(), next(gate));
	}

	@Test
	public void otherBoxAsksForTheGatePasswordAndRefusesAWrongOne() {
		EcgAuthorityActivity gate = openGate();
		discover(gate, "Headset");
		assertEquals(View.VISIBLE, gate.passwordLayout.getVisibility());
		assertEquals(View.GONE, gate.progressLayout.getVisibility());
		((EditText) gate.findViewById(R.id.ecg_authority_edit)).setText("guess");
		gate.findViewById(R.id.authority_ok).performClick();
		TextView error = (TextView) gate.findViewById(R.id.ecg_authority_edit_error);
		assertEquals(gate.getString(R.string.error_password), error.getText().toString());
		// A wrong password starts no activity.
		assertEquals(null, next(gate));
	}
}
