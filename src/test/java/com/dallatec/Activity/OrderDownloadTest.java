/*
 * Checks the refresh button of EcgOrderActivity against a DiagServerStandIn. With orders on the
 * server they are downloaded and listed, and without an address or a reachable server the matching
 * error toast appears. setUp runs async tasks inline and sets a signed-in user. refresh builds the
 * screen, clicks refresh and drains the main looper, so the adapter and the toast reflect the
 * finished download.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.server.DiagServerStandIn;
import com.dallatec.util.AppSettings;
import com.dallatec.util.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** In local mode (700) the refresh button downloads orders from the TCP order server. */
@RunWith(HostRunner.class)
public class OrderDownloadTest {
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
	}

	private static EcgOrderActivity refresh() {
		EcgOrderActivity screen = Robolectric.buildActivity(EcgOrderActivity.class).setup().get();
		screen.findViewById(R.id.main_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void refreshDownloadsAndStoresTheServersOrders() throws Exception {
		// try-with-resources closes the server even when an assertion fails.
		try (DiagServerStandIn server = new DiagServerStandIn()) {
			for (String id : new String[] { "S1", "S2" }) {
				// Each order is a field map; LinkedHashMap keeps the fields in insertion order.
				Map<String, String> order = new LinkedHashMap<String, String>();
				order.put("SerialNO", id);
				order.put("PatientID", "P" + id);
				order.put("PatientName", "Pat " + id);
				order.put("RequestDate", "2024-05-06 07:08:09");
				server.orders.add(order);
			}
			// The remote address setting is where refresh looks for the server.
			AppSettings.getInstance().putDefaultValue("setremoteip_key", server.address());
			EcgOrderActivity screen = refresh();
			// Both server orders end up in the list adapter.
			assertEquals(2, screen.orderAdapter.getCount());
			// The database starts empty, so both orders count as new: 2 received, 0 updated, 2
			// new.
			assertEquals("Received 2 orders, 0 updated, 2 new", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshNeedsTheServerAddressAndAServer() throws Exception {
		// No address is set yet, so the first refresh fails on the missing address.
		EcgOrderActivity screen = refresh();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_noremoteip_error),
				ShadowToast.getTextOfLatestToast());
		// Nothing is listening on port 1 of the loopback address here, so the second attempt fails
		// to connect.
		AppSettings.getInstance().putDefaultValue("setremoteip_key", "127.0.0.1:1");
		screen.findViewById(R.id.main_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_not_conn),
				ShadowToast.getTextOfLatestToast());
	}
}
