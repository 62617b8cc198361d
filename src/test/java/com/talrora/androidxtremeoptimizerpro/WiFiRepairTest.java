/*
 * Checks that the WiFiRepair screen turns WiFi off and back on, and that it tracks an unfinished
 * repair in the wifirepairing flag of the BatSaver.prefName preferences. The tests cover a repair
 * in progress, closing the screen and reopening it.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiRepairTest {

	private WifiManager wifi;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		prefs = app.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);
	}

	@Test
	public void repairCyclesWifiAndDismissStoresFalse() {
		wifi.setWifiEnabled(true);
		WiFiRepair screen = Robolectric.buildActivity(WiFiRepair.class).setup().get();
		TextView status = (TextView) screen.findViewById(R.id.repair_status);
		screen.findViewById(R.id.btn_repair).performClick();
		assertFalse(wifi.isWifiEnabled());
		assertTrue(prefs.getBoolean("wifirepairing", false));
		assertEquals("Repairing WiFi...", status.getText().toString());

		// Nine seconds of looper time lets the delayed step turn WiFi back on and post the
		// finished status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(wifi.isWifiEnabled());
		assertEquals("WiFi repaired", status.getText().toString());

		// The flag is set again so that the false read after closing can only come from the close.
		prefs.edit().putBoolean("wifirepairing", true).commit();
		AndroidXtremeMainTest.pressBackAndConfirm(screen);
		assertFalse(prefs.getBoolean("wifirepairing", true));
	}

	@Test
	public void reopeningAfterACutShortRepairTurnsWifiOn() {
		wifi.setWifiEnabled(false);
		// A true flag with WiFi off stands for a repair that was cut short, and the screen is
		// expected to turn WiFi on as it starts.
		prefs.edit().putBoolean("wifirepairing", true).commit();
		Robolectric.buildActivity(WiFiRepair.class).setup();
		assertTrue(wifi.isWifiEnabled());
	}
}
